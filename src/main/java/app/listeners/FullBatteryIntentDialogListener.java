package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Dialog button adapter that passes the stored intent and alarm to
 * FullBatteryAlarm.runFullScreenSettings.
 */
public final class FullBatteryIntentDialogListener implements DialogInterface.OnClickListener
{
	public final Intent               intent;
	public final FullBatteryAlarm alarm;
	
	/**
	 * Note the parameter order: the alarm comes first here, while the fields are declared with the
	 * intent first.
	 */
	public FullBatteryIntentDialogListener(FullBatteryAlarm alarm, Intent intent)
	{
		this.alarm = alarm;
		this.intent = intent;
	}
	
	/**
	 * This method will be invoked when a button in
	 * the dialog is clicked.
	 *
	 * @param dialog The dialog that received the
	 *               click.
	 * @param which  The button that was clicked (e.g.
	 *               {@link
	 *               DialogInterface#BUTTON1}) or the
	 *               position of the item clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The dialog and the button index are passed through untouched; which button acts is
		// decided by runFullScreenSettings.
		FullBatteryAlarm.runFullScreenSettings(this.alarm, this.intent, dialog, which);
	}
}

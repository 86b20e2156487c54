package app.listeners;

import android.content.DialogInterface;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

import callbacks.FullBatteryDialogCallback;

/**
 * Dialog button adapter that hands a FullBatteryDialogCallback to
 * FullBatteryAlarm.runCancelCallback, with no alarm instance.
 */
public final class FullBatteryDialogListener implements DialogInterface.OnClickListener
{
	public final FullBatteryDialogCallback fullBatteryDialogCallback;
	
	public FullBatteryDialogListener(FullBatteryDialogCallback fullBatteryDialogCallback)
	{
		this.fullBatteryDialogCallback =
				fullBatteryDialogCallback;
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
		// The callback given at construction is passed through unchanged; a null callback is only
		// discovered inside runCancelCallback.
		FullBatteryAlarm.runCancelCallback(this.fullBatteryDialogCallback, dialog, which);
	}
}

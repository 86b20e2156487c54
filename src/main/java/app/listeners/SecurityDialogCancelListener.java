package app.listeners;

import android.content.DialogInterface;

import androidx.preference.CheckBoxPreference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Dialog button adapter for the cancel path. It keeps only the check box and forwards it to
 * SecurityFragment.onPasswordCancel.
 */
public final class SecurityDialogCancelListener implements DialogInterface.OnClickListener
{
	public final CheckBoxPreference checkBox;
	
	public SecurityDialogCancelListener(CheckBoxPreference checkBox)
	{ this.checkBox = checkBox; }
	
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
	{ SettingsActivity.SecurityFragment.onPasswordCancel(this.checkBox, dialog, which); }
}

package app.listeners;

import android.content.DialogInterface;

import androidx.preference.CheckBoxPreference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Dialog button adapter that forwards the click, with the check box and fragment, to
 * SecurityFragment.onPasswordConfirm.
 */
public final class SecurityDialogClickListener implements DialogInterface.OnClickListener
{
	public final CheckBoxPreference                checkBox;
	public final SettingsActivity.SecurityFragment fragment;
	
	public SecurityDialogClickListener(
											   CheckBoxPreference checkBox, SettingsActivity.SecurityFragment fragment
									  )
	{
		this.checkBox = checkBox;
		this.fragment = fragment;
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
		// The argument order here, check box before fragment, differs from the constructor of
		// SecurityFragmentCheckTask. Keep it matched to onPasswordConfirm.
		SettingsActivity.SecurityFragment.onPasswordConfirm(
				this.checkBox, this.fragment, dialog, which
															   );
	}
}

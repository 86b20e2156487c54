package app.listeners;

import android.content.DialogInterface;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Dialog button adapter that forwards clicks to HeaderFragment.onPasswordDialogPositive.
 */
public final class HeaderFragmentDialogListener implements DialogInterface.OnClickListener
{
	public final SettingsActivity.HeaderFragment fragment;
	
	public HeaderFragmentDialogListener(
											   SettingsActivity.HeaderFragment fragment
									   )
	{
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
	{ SettingsActivity.HeaderFragment.onPasswordDialogPositive(this.fragment, dialog, which); }
}

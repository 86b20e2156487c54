/*
 * Runnable that captures a security fragment and a checkbox preference, then passes both to
 * SettingsActivity.SecurityFragment.onShowPasswordDialog when run.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SecurityFragmentCheckTask implements Runnable
{
	public final SettingsActivity.SecurityFragment fragment;
	public final CheckBoxPreference                checkBox;
	
	/**
	 * Takes the fragment first and the checkbox second, the reverse of
	 * SecurityDialogClickListener, so callers must not swap them.
	 */
	public SecurityFragmentCheckTask(
											 SettingsActivity.SecurityFragment fragment, CheckBoxPreference checkBox
									)
	{
		this.fragment = fragment;
		this.checkBox = checkBox;
	}
	
	@Override
	public final void run()
	{ SettingsActivity.SecurityFragment.onShowPasswordDialog(this.fragment, this.checkBox); }
}

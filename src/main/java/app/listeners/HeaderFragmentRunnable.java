/*
 * Runnable that calls the static SettingsActivity.HeaderFragment.onShowPasswordDialog with the
 * fragment captured at construction, so the call happens when run is invoked.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderFragmentRunnable implements Runnable
{
	public final SettingsActivity.HeaderFragment fragment;
	
	public HeaderFragmentRunnable(SettingsActivity.HeaderFragment fragment)
	{ this.fragment = fragment; }
	
	@Override
	public final void run()
	{ SettingsActivity.HeaderFragment.onShowPasswordDialog(this.fragment); }
}

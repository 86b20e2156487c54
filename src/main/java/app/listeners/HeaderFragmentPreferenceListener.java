package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that forwards to SettingsActivity.HeaderFragment.onOpenSection with the fragment
 * given at construction.
 */
public final class HeaderFragmentPreferenceListener implements Preference.OnPreferenceClickListener
{
	public final SettingsActivity.HeaderFragment fragment;
	
	/**
	 * The fragment is stored as given, with no null check, so a null only fails when a click
	 * arrives.
	 */
	public HeaderFragmentPreferenceListener(SettingsActivity.HeaderFragment fragment)
	{ this.fragment = fragment; }
	
	/**
	 * Called when a Preference has been clicked.
	 *
	 * @param preference The Preference that was
	 *                   clicked.
	 *
	 * @return True if the click was handled.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{ return SettingsActivity.HeaderFragment.onOpenSection(this.fragment, preference); }
}

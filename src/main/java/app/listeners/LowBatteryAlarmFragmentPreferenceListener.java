package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that forwards to LowBatteryAlarmFragment.onLowAlarmToggle with the stored
 * fragment.
 */
public final class LowBatteryAlarmFragmentPreferenceListener implements Preference.OnPreferenceClickListener
{
	public final SettingsActivity.LowBatteryAlarmFragment fragment;
	
	public LowBatteryAlarmFragmentPreferenceListener(
			SettingsActivity.LowBatteryAlarmFragment fragment
													)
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
	{
		// The returned boolean tells the preference framework whether the click was consumed.
		return SettingsActivity.LowBatteryAlarmFragment
				.onLowAlarmToggle(this.fragment, preference);
	}
}

package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that opens the low battery tone picker through
 * LowBatteryAlarmFragment.onOpenLowTonePicker.
 */
public final class LowBatteryAlarmFragmentClickListener implements Preference.OnPreferenceClickListener
{
	public final SettingsActivity.LowBatteryAlarmFragment fragment;
	
	public LowBatteryAlarmFragmentClickListener(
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
		// The result is returned unchanged and tells the preference framework whether the click
		// was consumed.
		return SettingsActivity.LowBatteryAlarmFragment
				.onOpenLowTonePicker(this.fragment, preference);
	}
}

package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that forwards to LowBatteryAlarmFragment.onDelayLowAlarmToggle with the stored
 * check box and fragment.
 */
public final class LowBatteryAlarmToggleListener implements Preference.OnPreferenceClickListener
{
	public final CheckBoxPreference               checkBox;
	public final SettingsActivity.LowBatteryAlarmFragment fragment;
	
	public LowBatteryAlarmToggleListener(
												 CheckBoxPreference checkBox,
												 SettingsActivity.LowBatteryAlarmFragment fragment
										)
	{
		this.checkBox = checkBox;
		this.fragment = fragment;
	}
	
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
		return SettingsActivity.LowBatteryAlarmFragment.onDelayLowAlarmToggle(
				this.checkBox, fragment, preference
																			 );
	}
}

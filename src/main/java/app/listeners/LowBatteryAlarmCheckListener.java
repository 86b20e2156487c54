package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Change adapter for low battery vibration, forwarding to
 * LowBatteryAlarmFragment.onLowVibrationChange.
 */
public final class LowBatteryAlarmCheckListener implements Preference.OnPreferenceChangeListener
{
	public final CheckBoxPreference               checkBox;
	public final SettingsActivity.LowBatteryAlarmFragment fragment;
	
	public LowBatteryAlarmCheckListener(
												CheckBoxPreference checkBox,
												SettingsActivity.LowBatteryAlarmFragment fragment
										   )
	{
		this.checkBox = checkBox;
		this.fragment = fragment;
	}
	
	/**
	 * Called when a Preference has been changed
	 * by the user. This is called before the state
	 * of the Preference is about to be updated and
	 * before the state is persisted.
	 *
	 * @param preference The changed Preference.
	 * @param newValue   The new value of the Preference.
	 *
	 * @return True to update the state of the
	 * Preference with the new value.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// The stored check box is passed separately from the changed preference. A false result
		// keeps the old value from being persisted.
		return SettingsActivity.LowBatteryAlarmFragment.onLowVibrationChange(
				this.checkBox, fragment, preference, newValue
																			);
	}
}

package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Despite its name, this is a click listener, not a Runnable. It forwards to
 * LowBatteryAlarmFragment.onStopLowBatteryToggle.
 */
public final class LowBatteryAlarmClickTask implements Preference.OnPreferenceClickListener
{
	public final CheckBoxPreference               checkBox;
	public final SettingsActivity.LowBatteryAlarmFragment fragment;
	
	public LowBatteryAlarmClickTask(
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
		// The returned boolean reports whether the click was handled.
		return SettingsActivity.LowBatteryAlarmFragment.onStopLowBatteryToggle(
				this.checkBox, fragment, preference
																			  );
	}
}

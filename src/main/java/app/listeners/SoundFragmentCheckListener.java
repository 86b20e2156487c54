package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Change adapter for vibration. It forwards the stored check box and fragment with the changed
 * preference to SoundFragment.onVibrationChange.
 */
public final class SoundFragmentCheckListener implements Preference.OnPreferenceChangeListener
{
	public final CheckBoxPreference                   checkBox;
	public final SettingsActivity.SoundFragment       fragment;
	
	public SoundFragmentCheckListener(
											  CheckBoxPreference checkBox, SettingsActivity.SoundFragment fragment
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
		// The check box need not be the changed preference; both are passed so onVibrationChange
		// can act on each. Its boolean decides persistence.
		return SettingsActivity.SoundFragment
				.onVibrationChange(this.checkBox, fragment, preference, newValue);
	}
}

package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Adapter that forwards a preference change to SettingsActivity.SecurityFragment.onPasswordSwitch,
 * together with the check box it was built with.
 */
public final class SecurityCheckBoxListener implements Preference.OnPreferenceChangeListener
{
	public final CheckBoxPreference checkBox;
	
	public SecurityCheckBoxListener(CheckBoxPreference checkBox)
	{ this.checkBox = checkBox; }
	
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
		// The returned boolean decides whether the new value is stored, so the decision rests
		// wholly with onPasswordSwitch.
		return SettingsActivity.SecurityFragment.onPasswordSwitch(
												 this.checkBox, preference, newValue );
	}
}

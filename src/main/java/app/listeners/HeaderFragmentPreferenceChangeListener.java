package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Stateless change adapter: it keeps no fields, so one instance can be shared across preferences.
 */
public final class HeaderFragmentPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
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
	{ return SettingsActivity.HeaderFragment.onLoggingToggle(preference, newValue); }
}

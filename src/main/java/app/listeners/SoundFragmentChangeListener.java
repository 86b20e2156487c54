package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Change adapter that forwards the new value to SoundFragment.onExtraTimeChange.
 */
public final class SoundFragmentChangeListener implements Preference.OnPreferenceChangeListener
{
	public final SettingsActivity.SoundFragment fragment;
	
	public SoundFragmentChangeListener(
											   SettingsActivity.SoundFragment fragment
									  )
	{ this.fragment = fragment; }
	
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
		// newValue arrives as an Object from the framework. Any parsing or type checks happen
		// inside onExtraTimeChange, and its result decides persistence.
		return SettingsActivity.SoundFragment.onExtraTimeChange(
				this.fragment, preference, newValue);
	}
}

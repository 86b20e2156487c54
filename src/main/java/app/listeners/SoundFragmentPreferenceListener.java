package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that opens the alarm tone picker through SoundFragment.onOpenAlarmTonePicker.
 */
public final class SoundFragmentPreferenceListener implements Preference.OnPreferenceClickListener
{
	public final SettingsActivity.SoundFragment fragment;
	
	public SoundFragmentPreferenceListener(
												 SettingsActivity.SoundFragment fragment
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
		// The boolean result reports whether the click was handled and is returned as is.
		return SettingsActivity.SoundFragment
				.onOpenAlarmTonePicker(this.fragment, preference);
	}
}

package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that forwards to SoundFragment.onVibrationDelayToggle with the stored check box
 * and fragment.
 */
public final class SoundFragmentToggleListener implements Preference.OnPreferenceClickListener
{
	public final CheckBoxPreference               checkBox;
	public final SettingsActivity.SoundFragment fragment;
	
	public SoundFragmentToggleListener(
											   CheckBoxPreference checkBox,
											   SettingsActivity.SoundFragment fragment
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
		// The stored check box is passed alongside the clicked preference, and the result reports
		// whether the click was handled.
		return SettingsActivity.SoundFragment.onVibrationDelayToggle(
				this.checkBox, fragment, preference
																	);
	}
}

package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Click adapter that forwards the check box and fragment to SoundFragment.onVibrationStopToggle.
 */
public final class SoundFragmentClickListener implements Preference.OnPreferenceClickListener
{
	public final CheckBoxPreference               checkBox;
	public final SettingsActivity.SoundFragment fragment;
	
	public SoundFragmentClickListener(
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
		// The check box given at construction is passed along with the clicked preference; the two
		// may differ.
		return SettingsActivity.SoundFragment.onVibrationStopToggle(
				this.checkBox, fragment, preference
																   );
	}
}

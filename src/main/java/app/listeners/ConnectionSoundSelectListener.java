/*
 * Preference click listener for one ConnectionSoundFragment; each click calls
 * onOpenPlugInTonePicker with that fragment and the preference that was tapped.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class ConnectionSoundSelectListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ConnectionSoundFragment fragment;

    public ConnectionSoundSelectListener(SettingsActivity.ConnectionSoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The result is returned unchanged, and true means the framework treats the click as
        // handled.
        return SettingsActivity.ConnectionSoundFragment.onOpenPlugInTonePicker(this.fragment, preference);
    }
}

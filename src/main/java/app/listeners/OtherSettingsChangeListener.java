/*
 * Preference change listener tied to one OtherFragment that passes each change and its proposed
 * value to onTemperatureUnitChange.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class OtherSettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.OtherFragment fragment;

    public OtherSettingsChangeListener(SettingsActivity.OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returned unchanged, so true lets the framework persist newValue and false leaves the
        // stored value as it was.
        return SettingsActivity.OtherFragment.onTemperatureUnitChange(this.fragment, preference, newValue);
    }
}

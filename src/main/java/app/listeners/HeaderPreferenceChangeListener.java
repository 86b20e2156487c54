/*
 * Preference change listener bound to one HeaderFragment that hands each change, with its proposed
 * value, to onTemperatureChange.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.HeaderFragment fragment;

    public HeaderPreferenceChangeListener(SettingsActivity.HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The handler's boolean decides the outcome: true lets the framework persist newValue,
        // false keeps the old value.
        return SettingsActivity.HeaderFragment.onTemperatureChange(this.fragment, preference, newValue);
    }
}

/*
 * Preference change listener that captures a HeaderFragment and a ListPreference and routes every
 * change to onBatteryLevelChange together with the preference and new value.
 */
package app.listeners;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderSettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.HeaderFragment fragment;
    public final ListPreference listPreference;

    public HeaderSettingsChangeListener(SettingsActivity.HeaderFragment fragment, ListPreference listPreference) {
        this.fragment = fragment;
        this.listPreference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The fragment comes before the list preference, the reverse of HeaderListChangeListener.
        // Returning true stores newValue, and false rejects the change, so the handler decides
        // what is saved.
        return SettingsActivity.HeaderFragment.onBatteryLevelChange(this.fragment, this.listPreference, preference, newValue);
    }
}

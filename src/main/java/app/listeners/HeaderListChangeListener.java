/*
 * Preference change listener holding a ListPreference and a HeaderFragment. It forwards each
 * change to onLowBatteryChange with both objects, the changed preference and the new value.
 */
package app.listeners;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderListChangeListener implements Preference.OnPreferenceChangeListener {
    public final ListPreference listPreference;
    public final SettingsActivity.HeaderFragment fragment;

    public HeaderListChangeListener(ListPreference listPreference, SettingsActivity.HeaderFragment fragment) {
        this.listPreference = listPreference;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The list preference comes before the fragment here, unlike HeaderSettingsChangeListener.
        // A true result lets the framework save newValue, and false rejects it.
        return SettingsActivity.HeaderFragment.onLowBatteryChange(this.listPreference, this.fragment, preference, newValue);
    }
}

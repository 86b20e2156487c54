/*
 * Preference change listener that captures a CheckBoxPreference and a ConnectionSoundFragment and
 * hands each change to onUnplugToggle along with the changed preference and its proposed value.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class ConnectionSoundValueListener implements Preference.OnPreferenceChangeListener {
    public final CheckBoxPreference checkBox;
    public final SettingsActivity.ConnectionSoundFragment fragment;

    public ConnectionSoundValueListener(CheckBoxPreference checkBox, SettingsActivity.ConnectionSoundFragment fragment) {
        this.checkBox = checkBox;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Checkbox first and fragment second, matching the handler's parameters. A true result
        // lets the framework persist newValue, and false discards it, so the handler controls
        // whether the change sticks.
        return SettingsActivity.ConnectionSoundFragment.onUnplugToggle(this.checkBox, this.fragment, preference, newValue);
    }
}

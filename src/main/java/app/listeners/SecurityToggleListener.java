/*
 * Preference change listener holding a SecurityFragment and a CheckBoxPreference that forwards
 * each change to onPasswordToggle with both, the preference and the proposed value.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SecurityToggleListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SecurityFragment fragment;
    public final CheckBoxPreference checkBox;

    public SecurityToggleListener(SettingsActivity.SecurityFragment fragment, CheckBoxPreference checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Fragment comes before checkbox, as in the constructor. A true result lets the framework
        // store newValue, and false rejects it, so the handler decides whether the toggle takes
        // effect.
        return SettingsActivity.SecurityFragment.onPasswordToggle(this.fragment, this.checkBox, preference, newValue);
    }
}

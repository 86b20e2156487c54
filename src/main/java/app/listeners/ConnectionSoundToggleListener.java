/*
 * Preference change listener that keeps a CheckBoxPreference and a ConnectionSoundFragment. On
 * each change it calls onPlugInToggle with both of them, the changed preference and the proposed
 * value.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class ConnectionSoundToggleListener implements Preference.OnPreferenceChangeListener {
    public final CheckBoxPreference toggle;
    public final SettingsActivity.ConnectionSoundFragment fragment;

    public ConnectionSoundToggleListener(CheckBoxPreference toggle, SettingsActivity.ConnectionSoundFragment fragment) {
        this.toggle = toggle;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The arguments go in the handler's parameter order, which differs from the constructor's.
        // Returning true lets the framework store newValue, and false rejects it, so the handler
        // decides whether the setting is saved.
        return SettingsActivity.ConnectionSoundFragment.onPlugInToggle(this.toggle, this.fragment, preference, newValue);
    }
}

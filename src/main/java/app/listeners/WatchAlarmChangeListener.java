/*
 * Preference change listener that captures a CheckBoxPreference and a WatchAlarmFragment and hands
 * each change, with its proposed value, to onWatchVibrationChange.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class WatchAlarmChangeListener implements Preference.OnPreferenceChangeListener {
    public final CheckBoxPreference checkBox;
    public final SettingsActivity.WatchAlarmFragment fragment;

    public WatchAlarmChangeListener(CheckBoxPreference checkBox, SettingsActivity.WatchAlarmFragment fragment) {
        this.checkBox = checkBox;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The checkbox is passed first and the fragment second, matching the constructor.
        // Returning true lets the framework persist newValue, and false discards it, so the
        // handler controls what is saved.
        return SettingsActivity.WatchAlarmFragment.onWatchVibrationChange(this.checkBox, this.fragment, preference, newValue);
    }
}

/*
 * Preference click listener holding a CheckBoxPreference and a WatchAlarmFragment; each click
 * calls onWatchStopToggle with both and the clicked preference.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class WatchAlarmToggleClickListener implements Preference.OnPreferenceClickListener {
    public final CheckBoxPreference checkBox;
    public final SettingsActivity.WatchAlarmFragment fragment;

    public WatchAlarmToggleClickListener(CheckBoxPreference checkBox, SettingsActivity.WatchAlarmFragment fragment) {
        this.checkBox = checkBox;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The checkbox comes first and the fragment second, as in the constructor. The handler's
        // result is returned as is, and true marks the click as consumed.
        return SettingsActivity.WatchAlarmFragment.onWatchStopToggle(this.checkBox, this.fragment, preference);
    }
}

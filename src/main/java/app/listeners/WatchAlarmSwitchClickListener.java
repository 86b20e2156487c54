/*
 * Preference click listener keeping a CheckBoxPreference and a WatchAlarmFragment that forwards
 * each click to onWatchDelayToggle with both and the clicked preference.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class WatchAlarmSwitchClickListener implements Preference.OnPreferenceClickListener {
    public final CheckBoxPreference checkBox;
    public final SettingsActivity.WatchAlarmFragment fragment;

    public WatchAlarmSwitchClickListener(CheckBoxPreference checkBox, SettingsActivity.WatchAlarmFragment fragment) {
        this.checkBox = checkBox;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Arguments follow the handler's order of checkbox, fragment, preference. The boolean goes
        // back unchanged, and true means the framework considers the click handled.
        return SettingsActivity.WatchAlarmFragment.onWatchDelayToggle(this.checkBox, this.fragment, preference);
    }
}

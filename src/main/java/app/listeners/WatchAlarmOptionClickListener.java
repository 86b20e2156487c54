/*
 * Preference click listener for one WatchAlarmFragment; every click calls onOpenWatchTonePicker
 * with that fragment and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class WatchAlarmOptionClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.WatchAlarmFragment fragment;

    public WatchAlarmOptionClickListener(SettingsActivity.WatchAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's boolean is passed straight back, and true means the click counts as
        // handled.
        return SettingsActivity.WatchAlarmFragment.onOpenWatchTonePicker(this.fragment, preference);
    }
}

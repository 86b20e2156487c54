/*
 * Preference click listener tied to one WatchAlarmFragment that sends each click to
 * onWatchAlarmToggle along with the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class WatchAlarmClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.WatchAlarmFragment fragment;

    public WatchAlarmClickListener(SettingsActivity.WatchAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The result is returned unchanged, and true tells the framework the click was consumed.
        return SettingsActivity.WatchAlarmFragment.onWatchAlarmToggle(this.fragment, preference);
    }
}

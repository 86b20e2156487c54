/*
 * Preference click listener holding one TheftAlarmFragment; each click calls onOpenLoudTonePicker
 * with it and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class TheftAlarmOptionClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.TheftAlarmFragment fragment;

    public TheftAlarmOptionClickListener(SettingsActivity.TheftAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Whatever the handler returns goes back unchanged, and true means the framework treats
        // the click as handled.
        return SettingsActivity.TheftAlarmFragment.onOpenLoudTonePicker(this.fragment, preference);
    }
}

/*
 * Preference click listener bound to one TheftAlarmFragment; every click goes to
 * onTheftAlarmToggle with that fragment and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class TheftAlarmClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.TheftAlarmFragment fragment;

    public TheftAlarmClickListener(SettingsActivity.TheftAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's boolean passes straight through, and true marks the click as consumed.
        return SettingsActivity.TheftAlarmFragment.onTheftAlarmToggle(this.fragment, preference);
    }
}

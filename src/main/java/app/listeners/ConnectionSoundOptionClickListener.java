/*
 * Preference click listener tied to a single ConnectionSoundFragment that routes each click to
 * onRefreshUnplugSummary with the fragment and clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class ConnectionSoundOptionClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ConnectionSoundFragment fragment;

    public ConnectionSoundOptionClickListener(SettingsActivity.ConnectionSoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Whatever the handler returns goes back to the framework unchanged, and true marks the
        // click as handled.
        return SettingsActivity.ConnectionSoundFragment.onRefreshUnplugSummary(this.fragment, preference);
    }
}

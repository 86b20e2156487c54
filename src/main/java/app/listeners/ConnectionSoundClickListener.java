/*
 * Preference click listener bound to one ConnectionSoundFragment; every click goes to
 * onRefreshPlugInSummary with that fragment and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class ConnectionSoundClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ConnectionSoundFragment fragment;

    public ConnectionSoundClickListener(SettingsActivity.ConnectionSoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's boolean is returned as is, and true tells the preference framework the
        // click was consumed.
        return SettingsActivity.ConnectionSoundFragment.onRefreshPlugInSummary(this.fragment, preference);
    }
}

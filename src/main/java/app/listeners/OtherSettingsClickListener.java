/*
 * Preference click listener for one OtherFragment that forwards each click to
 * onStartBatteryService along with the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class OtherSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.OtherFragment fragment;

    public OtherSettingsClickListener(SettingsActivity.OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The framework treats a true return from the handler as a handled click.
        return SettingsActivity.OtherFragment.onStartBatteryService(this.fragment, preference);
    }
}

/*
 * Preference click listener holding one OtherFragment; each click calls onOpenAppLocaleSettings
 * with that fragment and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class OtherSettingsLocaleSettingsListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.OtherFragment fragment;

    public OtherSettingsLocaleSettingsListener(SettingsActivity.OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's boolean passes straight back, and true means the click was consumed.
        return SettingsActivity.OtherFragment.onOpenAppLocaleSettings(this.fragment, preference);
    }
}

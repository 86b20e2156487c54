/*
 * Preference change listener bound to one OtherFragment that routes every change and its proposed
 * value to onLanguageChange.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class OtherSettingsValueListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.OtherFragment fragment;

    public OtherSettingsValueListener(SettingsActivity.OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The handler's result goes back unchanged, so true stores newValue and false leaves the
        // stored value in place.
        return SettingsActivity.OtherFragment.onLanguageChange(this.fragment, preference, newValue);
    }
}

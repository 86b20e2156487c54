/*
 * Stateless preference change listener that has no fields, so one instance can serve any
 * preference. It forwards each change and value to OtherFragment.onAppLocaleChange.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class OtherSettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public OtherSettingsPreferenceChangeListener() {
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A true return persists newValue, and false rejects it.
        return SettingsActivity.OtherFragment.onAppLocaleChange(preference, newValue);
    }
}

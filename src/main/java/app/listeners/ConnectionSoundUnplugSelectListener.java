/*
 * Preference click listener holding one ConnectionSoundFragment; every click is forwarded to
 * onOpenUnplugTonePicker with that fragment and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class ConnectionSoundUnplugSelectListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ConnectionSoundFragment fragment;

    public ConnectionSoundUnplugSelectListener(SettingsActivity.ConnectionSoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The handler's result passes straight back, and true means the click counts as consumed
        // by the framework.
        return SettingsActivity.ConnectionSoundFragment.onOpenUnplugTonePicker(this.fragment, preference);
    }
}

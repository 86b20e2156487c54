/*
 * Preference click listener that holds a HeaderFragment and a CheckBoxPreference and passes both,
 * plus the clicked preference, to onAutoStartChange on every click.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderCheckClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.HeaderFragment fragment;
    public final CheckBoxPreference checkBox;

    public HeaderCheckClickListener(SettingsActivity.HeaderFragment fragment, CheckBoxPreference checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Argument order matches the constructor: fragment, then checkbox, then preference. The
        // handler's boolean is returned unchanged, and true marks the click as handled.
        return SettingsActivity.HeaderFragment.onAutoStartChange(this.fragment, this.checkBox, preference);
    }
}

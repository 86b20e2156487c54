/*
 * Preference click listener keeping a CheckBoxPreference and a HeaderFragment; each click goes to
 * onThiefAlarmToggle with both and the clicked preference.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderToggleClickListener implements Preference.OnPreferenceClickListener {
    public final CheckBoxPreference checkBox;
    public final SettingsActivity.HeaderFragment fragment;

    public HeaderToggleClickListener(CheckBoxPreference checkBox, SettingsActivity.HeaderFragment fragment) {
        this.checkBox = checkBox;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The checkbox comes first and the fragment second, in the handler's parameter order. Its
        // result is returned unchanged, and true marks the click as consumed.
        return SettingsActivity.HeaderFragment.onThiefAlarmToggle(this.checkBox, this.fragment, preference);
    }
}

/*
 * Preference click listener for one SecurityFragment that calls onOpenPasswordSetup with that
 * fragment and the clicked preference on each click.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SecurityClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SecurityFragment fragment;

    public SecurityClickListener(SettingsActivity.SecurityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returned unchanged, and true tells the framework the click was handled.
        return SettingsActivity.SecurityFragment.onOpenPasswordSetup(this.fragment, preference);
    }
}

/*
 * Preference click listener for one HeaderFragment; each click calls onAutoEnableChange with that
 * fragment and the clicked preference.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class HeaderClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.HeaderFragment fragment;

    public HeaderClickListener(SettingsActivity.HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returned as is to the framework, where true means the click was consumed.
        return SettingsActivity.HeaderFragment.onAutoEnableChange(this.fragment, preference);
    }
}

/*
 * Handles a preference click by calling SoundFragment's static onOpenQuietHours with the fragment
 * and a target preference fixed at construction, plus the preference actually clicked.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SoundQuietHoursClickListener implements Preference.OnPreferenceClickListener
{

    public final SettingsActivity.SoundFragment soundFragment;
    public final Preference target;

    public SoundQuietHoursClickListener(SettingsActivity.SoundFragment fragment, Preference target)
    {
        soundFragment = fragment;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference clicked)
    {
        // The target and clicked preferences can differ: target is bound when the listener is
        // built, while clicked comes from the callback.
        return SettingsActivity.SoundFragment.onOpenQuietHours(soundFragment, target, clicked);
    }

}

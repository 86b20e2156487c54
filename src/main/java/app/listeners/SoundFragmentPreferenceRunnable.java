/*
 * Defers SoundFragment's static showQuietHours as a Runnable; the fragment and preference are
 * fixed at construction, so each run passes that same pair.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SoundFragmentPreferenceRunnable implements Runnable
{

    public final SettingsActivity.SoundFragment soundFragment;
    public final Preference preference;

    public SoundFragmentPreferenceRunnable(SettingsActivity.SoundFragment fragment, Preference preference)
    {
        soundFragment = fragment;
        // The "this." qualifier is needed because the parameter shares the field's name.
        this.preference = preference;
    }

    @Override
    public final void run()
    {
        SettingsActivity.SoundFragment.showQuietHours(soundFragment, preference);
    }
}

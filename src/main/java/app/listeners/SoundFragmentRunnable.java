/*
 * Wraps SoundFragment's static showSoundSummaries as a Runnable so it can be posted for later;
 * each run calls it with the fragment captured at construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SoundFragmentRunnable implements Runnable
{

    public final SettingsActivity.SoundFragment soundFragment;

    public SoundFragmentRunnable(SettingsActivity.SoundFragment fragment)
    {
        soundFragment = fragment;
    }

    @Override
    public final void run()
    {
        SettingsActivity.SoundFragment.showSoundSummaries(soundFragment);
    }
}

package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Routes a preference click to the sound fragment's static handler. No target is captured, unlike
 * SoundQuietHoursClickListener.
 */
public final class SoundPreferenceClickListener implements Preference.OnPreferenceClickListener
{

    public final SettingsActivity.SoundFragment soundFragment;

    public SoundPreferenceClickListener(SettingsActivity.SoundFragment fragment)
    {
        soundFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // The handler's boolean result tells the framework whether the click was consumed.
        return SettingsActivity.SoundFragment.onOpenVolumes(soundFragment, preference);
    }

}

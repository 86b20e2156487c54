/*
 * Turns a preference change into a call to the notification fragment's static onChargeTimeToggle,
 * with the fragment stored at construction plus the changed preference and its proposed value.
 */
package app.listeners;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{

    public final SettingsActivity.NotificationFragment notificationFragment;

    public NotificationPreferenceChangeListener(SettingsActivity.NotificationFragment fragment)
    {
        notificationFragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // The handler supplies the returned boolean; under the preference library's contract,
        // false keeps the new value from being saved.
        return SettingsActivity.NotificationFragment.onChargeTimeToggle(notificationFragment, preference, newValue);
    }

}

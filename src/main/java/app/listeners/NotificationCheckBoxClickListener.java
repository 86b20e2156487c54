/*
 * Adapts a preference click into a call to the notification fragment's static onPercentageToggle,
 * supplying the check box and fragment fixed at construction together with the preference that was
 * clicked.
 */
package app.listeners;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationCheckBoxClickListener implements Preference.OnPreferenceClickListener
{

    public final CheckBoxPreference checkBoxPreference;
    public final SettingsActivity.NotificationFragment notificationFragment;

    public NotificationCheckBoxClickListener(CheckBoxPreference checkBox, SettingsActivity.NotificationFragment fragment)
    {
        checkBoxPreference = checkBox;
        notificationFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // The handler's boolean is returned as is, so the handler decides whether the click counts
        // as handled.
        return SettingsActivity.NotificationFragment.onPercentageToggle(checkBoxPreference, notificationFragment, preference);
    }

}

/*
 * Lets the notification fragment's static onShowIconStyleDialog be posted or scheduled as a
 * Runnable; each run calls it once with the fragment stored at construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationFragmentRunnable implements Runnable
{

    public final SettingsActivity.NotificationFragment notificationFragment;

    public NotificationFragmentRunnable(SettingsActivity.NotificationFragment fragment)
    {
        notificationFragment = fragment;
    }

    @Override
    public final void run()
    {
        SettingsActivity.NotificationFragment.onShowIconStyleDialog(notificationFragment);
    }

}

/*
 * Wraps SettingsActivity's static refreshTitle as a Runnable so it can be posted; every run calls
 * it with the stored activity.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SettingsActivityRunnable implements Runnable
{
    public final SettingsActivity activity;
    public SettingsActivityRunnable(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        SettingsActivity.refreshTitle(activity);
    }

}

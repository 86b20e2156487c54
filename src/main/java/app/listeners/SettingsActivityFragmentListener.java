/*
 * Listens for fragment back stack changes and forwards each one to SettingsActivity's static
 * handleBackStackChanged with the activity captured at construction.
 */
package app.listeners;

import androidx.fragment.app.FragmentManager;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class SettingsActivityFragmentListener implements FragmentManager.OnBackStackChangedListener
{

    public final SettingsActivity activity;

    public SettingsActivityFragmentListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged()
    {
        SettingsActivity.handleBackStackChanged(activity);
    }

}

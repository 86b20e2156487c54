/*
 * Runnable wrapper: each run calls NotificationFragment.onShowPercentages with the fragment
 * captured at construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationFragmentTask implements Runnable {
    public final SettingsActivity.NotificationFragment fragment;

    public NotificationFragmentTask(SettingsActivity.NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsActivity.NotificationFragment.onShowPercentages(this.fragment);
    }
}

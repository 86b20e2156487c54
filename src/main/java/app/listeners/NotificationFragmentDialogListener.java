/*
 * Routes a dialog button click to the notification fragment's static onPercentageConfirm,
 * supplying the fragment captured at construction as its first argument.
 */
package app.listeners;

import android.content.DialogInterface;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationFragmentDialogListener implements DialogInterface.OnClickListener
{

    public final SettingsActivity.NotificationFragment notificationFragment;

    public NotificationFragmentDialogListener(SettingsActivity.NotificationFragment fragment)
    {
        notificationFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // No check is done here; the dialog and the button code reach the handler untouched.
        SettingsActivity.NotificationFragment.onPercentageConfirm(notificationFragment, dialog, which);
    }

}

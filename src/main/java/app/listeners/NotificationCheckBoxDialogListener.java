/*
 * Routes a dialog button click to the notification fragment's static onPercentageCancel, handing
 * it the check box captured at construction.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.preference.CheckBoxPreference;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationCheckBoxDialogListener implements DialogInterface.OnClickListener
{

    public final CheckBoxPreference checkBoxPreference;

    public NotificationCheckBoxDialogListener(CheckBoxPreference checkBox)
    {
        checkBoxPreference = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The dialog and the button code pass through unchanged, so any per-button choice is made
        // by the handler.
        SettingsActivity.NotificationFragment.onPercentageCancel(checkBoxPreference, dialog, which);
    }

}

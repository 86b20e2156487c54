/*
 * Dialog button listener that carries two RadioButtons and a NotificationFragment. Each dialog
 * click calls onSaveNotificationStyle with all three, the dialog and the which value.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.RadioButton;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationDialogClickListener implements DialogInterface.OnClickListener {
    public final RadioButton firstButton;
    public final SettingsActivity.NotificationFragment fragment;
    public final RadioButton secondButton;

    public NotificationDialogClickListener(RadioButton firstButton, SettingsActivity.NotificationFragment fragment, RadioButton secondButton) {
        this.firstButton = firstButton;
        this.fragment = fragment;
        this.secondButton = secondButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the platform's button constant, such as a negative BUTTON_POSITIVE, or a list
        // position, and is passed through without being inspected. The radio buttons keep the
        // order firstButton, fragment, secondButton.
        SettingsActivity.NotificationFragment.onSaveNotificationStyle(this.firstButton, this.fragment, this.secondButton, dialogInterface, which);
    }
}

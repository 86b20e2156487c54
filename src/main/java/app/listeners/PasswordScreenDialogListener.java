/*
 * Dialog button listener that carries one PasswordScreen and passes every click, with the dialog
 * and which value, to PasswordScreen.onConfirmDialogClick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.solrerio.batterychargeralarm.PasswordScreen;

public final class PasswordScreenDialogListener implements DialogInterface.OnClickListener {
    public final PasswordScreen screen;

    public PasswordScreenDialogListener(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PasswordScreen.onConfirmDialogClick(this.screen, dialogInterface, which);
    }
}

/*
 * Runnable that calls PasswordScreen.persistPassword with a screen and a password string, both
 * captured at construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.PasswordScreen;

public final class PasswordScreenTextTask implements Runnable {
    public final PasswordScreen screen;
    public final String password;

    public PasswordScreenTextTask(PasswordScreen screen, String password) {
        this.screen = screen;
        // The string is stored when the task is built, so a later run uses that value even if the
        // input has changed since.
        this.password = password;
    }

    @Override
    public final void run() {
        PasswordScreen.persistPassword(this.screen, this.password);
    }
}

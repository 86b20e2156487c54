/*
 * Runnable wrapper: each run calls PasswordScreen.runShowKeyboard with the captured screen.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.PasswordScreen;

public final class PasswordScreenTask implements Runnable {
    public final PasswordScreen screen;

    public PasswordScreenTask(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        PasswordScreen.runShowKeyboard(this.screen);
    }
}

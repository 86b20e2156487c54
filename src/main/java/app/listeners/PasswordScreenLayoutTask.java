/*
 * Runnable wrapper: each run calls PasswordScreen.layoutForScreenSize for the screen given at
 * construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.PasswordScreen;

public final class PasswordScreenLayoutTask implements Runnable {
    public final PasswordScreen screen;

    public PasswordScreenLayoutTask(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        PasswordScreen.layoutForScreenSize(this.screen);
    }
}

/*
 * Holds one PasswordScreen and forwards each run to PasswordScreen.runClearInput with that screen.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.PasswordScreen;

/**
 * Runnable that clears the password input when run.
 */
public final class PasswordScreenResetTask implements Runnable {
    /**
     * Fixed in the constructor, so a queued task acts on the screen it was created for.
     */
    public final PasswordScreen screen;

    public PasswordScreenResetTask(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        PasswordScreen.runClearInput(this.screen);
    }
}

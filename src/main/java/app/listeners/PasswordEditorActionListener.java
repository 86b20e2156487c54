/*
 * Editor-action listener for one PasswordScreen that forwards each IME action, with its text view,
 * action id and key event, to PasswordScreen.handleEditorAction.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solrerio.batterychargeralarm.PasswordScreen;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final PasswordScreen screen;

    public PasswordEditorActionListener(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // keyEvent is null when the action came from the IME rather than an Enter key, and
        // returning true consumes the action.
        return PasswordScreen.handleEditorAction(this.screen, textView, actionId, keyEvent);
    }
}

/*
 * View click listener holding only the two radio buttons and no fragment, so it can act on the
 * pair alone. Each click calls onSelectFirstOption with both buttons and the clicked view.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioButton;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationRadioClickListener implements View.OnClickListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;

    public NotificationRadioClickListener(RadioButton firstButton, RadioButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.NotificationFragment.onSelectFirstOption(this.firstButton, this.secondButton, view);
    }
}

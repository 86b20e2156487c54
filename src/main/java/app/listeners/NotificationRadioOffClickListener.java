/*
 * View click listener that takes the same two radio buttons, in the same order, as
 * NotificationRadioClickListener. Each click calls selectSecondOption with that pair and the
 * clicked view.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioButton;

import com.solrerio.batterychargeralarm.SettingsActivity;

public final class NotificationRadioOffClickListener implements View.OnClickListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;

    public NotificationRadioOffClickListener(RadioButton firstButton, RadioButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.NotificationFragment.selectSecondOption(this.firstButton, this.secondButton, view);
    }
}

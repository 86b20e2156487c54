package app.listeners;

import android.view.View;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Sends view clicks to the alarm's drawer toggle, which is separate from the handler that only
 * opens the drawer.
 */
public final class FullBatteryAlarmPanelClickListener implements View.OnClickListener {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmPanelClickListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed on to the handler.
        FullBatteryAlarm.toggleDrawerTap(this.alarm, view);
    }
}

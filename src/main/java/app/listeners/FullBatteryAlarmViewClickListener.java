package app.listeners;

import android.view.View;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Sends view clicks to the alarm's drawer-opening handler, holding the alarm activity reference.
 */
public final class FullBatteryAlarmViewClickListener implements View.OnClickListener {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmViewClickListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed through to the handler.
        FullBatteryAlarm.openDrawer(this.alarm, view);
    }
}

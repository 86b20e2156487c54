/*
 * View click listener that keeps one alarm reference and forwards every click, together with the
 * clicked view, to FullBatteryAlarm.onDisableButtonTap.
 */
package app.listeners;

import android.view.View;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmDisableClickListener implements View.OnClickListener {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmDisableClickListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View view) {
        FullBatteryAlarm.onDisableButtonTap(this.alarm, view);
    }
}

/*
 * View click listener holding one alarm; each click is forwarded with the clicked view to
 * FullBatteryAlarm.onEnableButtonTap.
 */
package app.listeners;

import android.view.View;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmUpdateClickListener implements View.OnClickListener {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmUpdateClickListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View view) {
        FullBatteryAlarm.onEnableButtonTap(this.alarm, view);
    }
}

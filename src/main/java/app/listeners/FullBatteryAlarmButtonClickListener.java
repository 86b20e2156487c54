/*
 * View click listener holding one alarm; each click calls FullBatteryAlarm.onThiefButtonTap with
 * that alarm and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmButtonClickListener implements View.OnClickListener {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmButtonClickListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View view) {
        FullBatteryAlarm.onThiefButtonTap(this.alarm, view);
    }
}

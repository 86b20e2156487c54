/*
 * Runnable wrapper: each run calls FullBatteryAlarm.showStopDialog for the alarm fixed at
 * construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmStopDialogTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmStopDialogTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        FullBatteryAlarm.showStopDialog(this.alarm);
    }
}

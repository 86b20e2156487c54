/*
 * Runnable wrapper: each run calls FullBatteryAlarm.refreshViews with the alarm captured at
 * construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        FullBatteryAlarm.refreshViews(this.alarm);
    }
}

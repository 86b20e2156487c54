/*
 * Runnable wrapper: each run calls FullBatteryAlarm.AlarmActions.stopAlarm on the alarm it was
 * built with.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmStopTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmStopTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        FullBatteryAlarm.AlarmActions.stopAlarm(this.alarm);
    }
}

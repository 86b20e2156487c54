/*
 * Runnable wrapper: each run calls FullBatteryAlarm.AlarmActions.startAlarm on the alarm it was
 * built with.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmStartTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmStartTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        FullBatteryAlarm.AlarmActions.startAlarm(this.alarm);
    }
}

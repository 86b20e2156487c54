/*
 * Runnable wrapper: whenever it runs, it calls FullBatteryAlarm.autoStopLowBattery with the alarm
 * captured at construction.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmFinishTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmFinishTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        FullBatteryAlarm.autoStopLowBattery(this.alarm);
    }
}

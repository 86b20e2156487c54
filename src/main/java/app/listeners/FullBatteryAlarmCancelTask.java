package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Runnable that puts the alarm screen into ringing mode when run.
 */
public final class FullBatteryAlarmCancelTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmCancelTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        // Runs on the thread the task is posted to.
        FullBatteryAlarm.enterRingingMode(this.alarm);
    }
}

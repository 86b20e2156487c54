package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Runnable that puts the alarm screen into ringing mode when run.
 */
public final class FullBatteryAlarmRingingModeTask implements Runnable {
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmRingingModeTask(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    /**
     * startAlarm posts this after starting the alarm service, so it runs after the ringing state
     * is set.
     */
    @Override
    public final void run() {
        // Runs on the thread the task is posted to.
        FullBatteryAlarm.enterRingingMode(this.alarm);
    }
}

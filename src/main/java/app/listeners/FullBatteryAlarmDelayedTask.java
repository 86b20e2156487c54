package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

import androidx.lifecycle.LifecycleOwner;

/**
 * Runnable that captures an owner and a battery level so that, when run, the watch-level handler
 * receives them together with the alarm.
 */
public final class FullBatteryAlarmDelayedTask implements Runnable {
    public final LifecycleOwner owner;
    public final int level;
    public final FullBatteryAlarm alarm;

    public FullBatteryAlarmDelayedTask(LifecycleOwner owner, int level, FullBatteryAlarm alarm) {
        this.owner = owner;
        this.level = level;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        // The values are captured at construction, so later changes to them are not seen when the
        // task runs.
        FullBatteryAlarm.onWatchLevel(this.owner, this.level, this.alarm);
    }
}

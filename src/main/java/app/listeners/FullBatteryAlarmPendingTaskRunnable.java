package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Wraps the alarm so its pending task can be scheduled for later.
 */
public final class FullBatteryAlarmPendingTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmPendingTaskRunnable(FullBatteryAlarm fba)
    {
        fullBatteryAlarm = fba;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.runPendingTask(fullBatteryAlarm);
    }
}

package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Wraps the alarm for its queued task.
 */
public final class FullBatteryAlarmQueuedTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmQueuedTaskRunnable(FullBatteryAlarm fba)
    {
        fullBatteryAlarm = fba;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.runQueuedTask(fullBatteryAlarm);
    }
}

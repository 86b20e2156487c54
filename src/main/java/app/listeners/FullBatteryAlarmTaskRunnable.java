package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Wraps the alarm so a static task can be posted to a handler or executor.
 */
public final class FullBatteryAlarmTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmTaskRunnable(FullBatteryAlarm fba)
    {
        fullBatteryAlarm = fba;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.runTask(fullBatteryAlarm);
    }
}

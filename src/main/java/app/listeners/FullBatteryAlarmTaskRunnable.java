package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Wraps the alarm so its battery-change handling can be posted to a handler or executor.
 */
public final class FullBatteryAlarmTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmTaskRunnable(FullBatteryAlarm alarm)
    {
        fullBatteryAlarm = alarm;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.onBatteryChanged(fullBatteryAlarm);
    }
}

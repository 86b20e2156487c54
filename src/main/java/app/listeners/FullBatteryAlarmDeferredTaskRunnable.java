package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmDeferredTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    /**
     * Wraps the alarm so the start of the battery service can be posted.
     */
    public FullBatteryAlarmDeferredTaskRunnable(FullBatteryAlarm alarm)
    {
        fullBatteryAlarm = alarm;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.startBatteryService(fullBatteryAlarm);
    }
}

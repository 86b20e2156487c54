package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Wraps the alarm so ringing its pending alarm can be scheduled for later.
 */
public final class FullBatteryAlarmPendingTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmPendingTaskRunnable(FullBatteryAlarm alarm)
    {
        fullBatteryAlarm = alarm;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.ringPendingAlarm(fullBatteryAlarm);
    }
}

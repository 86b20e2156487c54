package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Wraps the alarm so the notification permission request can be posted.
 */
public final class FullBatteryAlarmQueuedTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmQueuedTaskRunnable(FullBatteryAlarm alarm)
    {
        fullBatteryAlarm = alarm;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.requestNotificationPermission(fullBatteryAlarm);
    }
}

package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmDeferredTaskRunnable implements Runnable
{

    public final FullBatteryAlarm fullBatteryAlarm;

    /**
     * Wraps the alarm for the deferred variant of its scheduled work.
     */
    public FullBatteryAlarmDeferredTaskRunnable(FullBatteryAlarm fba)
    {
        fullBatteryAlarm = fba;
    }

    @Override
    public final void run()
    {
        FullBatteryAlarm.runDeferredTask(fullBatteryAlarm);
    }
}

package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

/**
 * Runnable that calls FullBatteryAlarm.leaveRingingMode on the stored alarm when run.
 */
public final class FullBatteryResetTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryResetTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{
		FullBatteryAlarm.leaveRingingMode(this.alarm);
	}
}

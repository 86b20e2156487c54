/*
 * Runnable whose run passes the alarm given at construction to the static
 * FullBatteryAlarm.autoStopAlarm.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryCancelTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryCancelTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{
		FullBatteryAlarm.autoStopAlarm(this.alarm);
	}
}

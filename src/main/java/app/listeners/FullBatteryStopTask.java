/*
 * Runnable whose run passes the alarm given at construction to the static
 * FullBatteryAlarm.autoStopWatch.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryStopTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryStopTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{ FullBatteryAlarm.autoStopWatch(this.alarm); }
}

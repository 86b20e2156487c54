/*
 * Runnable whose run passes the alarm given at construction to the static
 * FullBatteryAlarm.showTheftAlarmOn, repeating the call each time it runs.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryTheftAlarmOnTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryTheftAlarmOnTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{ FullBatteryAlarm.showTheftAlarmOn(this.alarm); }
}

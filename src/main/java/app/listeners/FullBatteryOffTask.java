/*
 * Runnable whose run passes the alarm given at construction to the static
 * FullBatteryAlarm.stopAlarmFromDialog.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryOffTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryOffTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{ FullBatteryAlarm.stopAlarmFromDialog(this.alarm); }
}

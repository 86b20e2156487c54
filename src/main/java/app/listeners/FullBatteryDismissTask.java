/*
 * Runnable whose run passes the alarm given at construction to the static
 * FullBatteryAlarm.stopAlarmFromConfirm.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryDismissTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryDismissTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{ FullBatteryAlarm.stopAlarmFromConfirm(this.alarm); }
}

/*
 * Runnable that hands the alarm stored at construction to the static
 * FullBatteryAlarm.stopAlarmForced each time it runs, holding no other state.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmForcedStopTask implements Runnable
{
	public final FullBatteryAlarm alarm;
	
	public FullBatteryAlarmForcedStopTask(FullBatteryAlarm alarm)
	{ this.alarm = alarm; }
	
	@Override
	public final void run()
	{ FullBatteryAlarm.stopAlarmForced(this.alarm); }
}

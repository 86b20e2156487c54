/*
 * Runnable that captures a level and an alarm when built, then passes both, level first, to the
 * static FullBatteryAlarm.handleWatchReplyFor when run.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryLevelTask implements Runnable
{
	public final int                  level;
	public final FullBatteryAlarm alarm;
	
	public FullBatteryLevelTask(int level, FullBatteryAlarm alarm)
	{
		this.level = level;
		this.alarm = alarm;
	}
	
	@Override
	public final void run()
	{
		FullBatteryAlarm.handleWatchReplyFor(this.level, this.alarm);
	}
}

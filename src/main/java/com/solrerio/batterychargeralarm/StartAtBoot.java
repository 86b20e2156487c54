/*
 * On boot completion, turns each "working" flag saved before the reboot into a matching "notified
 * at boot" flag. It also turns the auto-start and battery-percentage settings into status flags.
 * All these flags are written in one commit, and then a half-hourly wake-up alarm is registered to
 * start BatteryService.
 */
package com.solrerio.batterychargeralarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.solrerio.batterychargeralarm.services.BatteryService;

// Restores service state flags and schedules the battery service once boot has completed
public class StartAtBoot extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{

		// Broadcasts with any other action do nothing.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			// This file name matches the one PreferenceManager uses for the app's default
			// preferences, so the flags are shared with the rest of the app.
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefs.getBoolean("WeekServiceWorking", false) == true)
			{
				prefsEditor.putBoolean("NotifiedWeekServiceAtBoot", true);
				// The thief flag is carried over only when the week service was also working.
				if (prefs.getBoolean("ThiefServiceWorking", false) == true)
					prefsEditor.putBoolean("NotifiedThiefServiceAtBoot", true);
			}
			if (prefs.getBoolean("LowBatteryServiceWorking", false))
				prefsEditor.putBoolean("NotifiedLowBatteryServiceAtBoot", true);
			if (prefs.getBoolean("TemperatureServiceWorking", false))
				prefsEditor.putBoolean("NotifiedTemperatureServiceAtBoot", true);
			boolean settingsAutoStart = prefs.getBoolean("Start Automatically", false);
			if (settingsAutoStart)
			{
				prefsEditor.putBoolean("will_open", true);
				prefsEditor.putBoolean("AutoStartStatus", true);
			}
			boolean settingsBatteryPercentage = prefs.getBoolean("key_Battery_Percentages", false);
			if (settingsBatteryPercentage)
				prefsEditor.putBoolean("BatteryPercentageStatus", true);
			// One synchronous commit writes all the flags before the alarm is scheduled.
			prefsEditor.commit();
			// Request code 0 reuses any matching pending intent, so rebooting replaces
			// the schedule instead of adding a second one.
			PendingIntent batteryIntent = PendingIntent.getService(context, 0, new Intent(context, BatteryService.class), PendingIntent.FLAG_IMMUTABLE);
			// Enable Alarm
			AlarmManager batteryAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// JELLY_BEAN_MR2 is API 18, so the inexact form is used from API 19 on. Both forms use
			// RTC_WAKEUP, so the device is woken. The first trigger is the current time, so the
			// service starts at once.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				// Start the battery service every 30 minutes
				batteryAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, batteryIntent);
			}
			else
				batteryAlarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, batteryIntent);
		}
	}
}

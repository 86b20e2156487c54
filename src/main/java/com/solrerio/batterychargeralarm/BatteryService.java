/*
 * Runs a sticky Android service that reacts to battery broadcasts and drives up to four features,
 * each switched on by its own boolean preference: opening the app when a charger is plugged in, a
 * full-charge alarm with an optional extra-time delay, an alarm when the charger is pulled, and an
 * ongoing percentage notification. onCreate loads the preferences and the logger. onStartCommand
 * runs updateServices to start or tear down each feature, then registers the receiver once, and
 * onBatteryUpdate sends each update to the enabled features. The level, plugged, temperature and
 * health fields are read here but assigned outside this class. Most state that outlives a call
 * (alarm target, charge-time baselines, flags) lives in shared preferences, written through one
 * static editor; notifications use id 1 for charging status, 2 for percentage and 3 for charge
 * duration.
 */
package com.solrerio.batterychargeralarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BatteryService extends Service {

	/**
	 * Static so the static start methods can write preferences; it is set in onCreate, so calling
	 * startWeekService or startThiefService before any service instance exists dereferences null.
	 */
	private static SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	/**
	 * True when "will_open" has never been stored; handlePlugChange then skips setting will_enable
	 * on that plug-in. It is recomputed each time startAutoStart runs.
	 */
	private boolean noWillOpenPref;

	static Logger logger;

	/**
	 * level is compared against the target percentage, and temperature is divided by 10 for whole
	 * degrees Celsius, e.g. 312 shows as 31 C. For plugged, 0 and -1 both count as not charging in
	 * the charging checks, but only 0 enters the unplug branches.
	 */
	int level = 0;
	int plugged;
	int temperature;
	int health;

	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	private Resources resources;

	/**
	 * Ensure the "icon notified/updated" log lines appear once until cancelWeekNotification resets
	 * them.
	 */
	private boolean iconNotified = false;
	private boolean iconUpdated = false;

	/**
	 * Last level logged by logLevelChange, so a level is logged once even when several updates
	 * report it.
	 */
	private int lastLevel = -1;
	private boolean batteryFilterRegistered;
	/**
	 * Static, so it stays set across service instances in the same process until startWeekService
	 * clears it.
	 */
	private static boolean weekNotified;

	/**
	 * Minimum rise in percentage points since the last baseline before a remaining-time estimate
	 * is saved. It is set to 2 when charge tracking starts and drops to 1 once getElapsedMinutes
	 * measures more than 5 minutes.
	 */
	private static int minRateInterval = 2;

	/**
	 * Public flags shared with other classes: while one of the shown flags is false, the matching
	 * alarm method relaunches the alarm activity on each call. launchEnabled is cleared when the
	 * thief alarm takes a wake lock.
	 */
	public static boolean weekActivityShown;
	public static boolean thiefActivityShown;
	public static boolean launchEnabled = true;

	/**
	 * Static and assigned lazily by the show methods; the cancel methods rely on an earlier
	 * assignment.
	 */
	public static NotificationManager notificationManager;
	/**
	 * Kept between calls so the pre-API-21 path of showActiveNotification can update the same
	 * object with setLatestEventInfo.
	 */
	private Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is only used as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// These must be set before any hook below runs, because every feature method reads prefs,
		// resources, the editor or the logger.
		resources = getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		logger = Logger.getInstance(resources, prefs, false);

		// Runs the start hook of each enabled feature; any exception is logged so that creating
		// the service still completes.
		try {
			if (prefs.getBoolean(resources.getString(R.string.AutoStartStatus), false)) {
				startAutoStart();
			}
			if (prefs.getBoolean(resources.getString(R.string.WeekStatus), false)) {
				startWeekService();
			}
			if (prefs.getBoolean(resources.getString(R.string.ThiefStatus), false)) {
				startThiefService();
			}
			if (prefs.getBoolean(resources.getString(R.string.BatteryPercentageStatus), false)) {
				startPercentageService();
			}
		} catch (Exception e) {
			logger.log("Exception on BatteryService onCreate : " + e.getLocalizedMessage());
		}
	}

	private void startAutoStart() {
		noWillOpenPref = !prefs.contains("will_open");
	}

	/**
	 * Clears the shown and dismissed flags so the next unplug can show the thief alarm again.
	 * commit writes synchronously, so later reads see ThiefServiceWorking at once.
	 */
	public static void startThiefService() {
		logger.log("Thief service onCreate()");
		thiefActivityShown = false;
		FullBatteryAlarm.thiefAlarmDismissed = false;

		prefsEditor.putBoolean("ThiefServiceWorking", true);
		launchEnabled = true;
		prefsEditor.commit();
	}

	private void startPercentageService() {}

	/**
	 * Setting RemainingChargeTimeStatus to false makes the next plugged-in updateChargeTime record
	 * a fresh baseline time and level.
	 */
	public static void startWeekService() {
		logger.log("Week service onCreate()");
		weekActivityShown = false;
		weekNotified = false;

		prefsEditor.putBoolean("WeekServiceWorking", true);
		prefsEditor.putBoolean("RemainingChargeTimeStatus", false);
		prefsEditor.commit();
	}

	@Override
	public void onDestroy() {
		// Destroy hooks run only for features still enabled. unregisterReceiver drops every filter
		// of this receiver, including a TIME_TICK filter added in checkWeekService.
		super.onDestroy();
		if (prefs.getBoolean(resources.getString(R.string.AutoStartStatus), false)) {
			destroyAutoStart();
		}
		if (prefs.getBoolean(resources.getString(R.string.WeekStatus), false)) {
			destroyWeekService();
		}
		if (prefs.getBoolean(resources.getString(R.string.ThiefStatus), false)) {
			destroyThiefService();
		}
		if (prefs.getBoolean(resources.getString(R.string.BatteryPercentageStatus), false)) {
			destroyPercentageService();
		}
		unregisterReceiver(batteryReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// updateServices runs first and may call stopSelf, but registration still follows in this
		// same call. START_STICKY asks the system to restart the service after it is killed; the
		// intent is not read, so a null restart intent does no harm.
		updateServices();
		try {
			// onStartCommand can run many times; registering the same receiver again would add
			// its filter again, so each battery broadcast would be handled more than once.
			if (!batteryFilterRegistered) {
				registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				batteryFilterRegistered = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log("Exception catched on BatteryService onStartCommand method: " + e.getMessage());
		}
		return START_STICKY;
	}

	/**
	 * Each feature gets its start hook when enabled and its destroy hook otherwise. The destroy
	 * hooks therefore run on every call while a feature is off, not only when it is switched off.
	 * If no feature is enabled, the service stops itself.
	 */
	private void updateServices() {
		boolean should_run = false;

		if (prefs.getBoolean(resources.getString(R.string.AutoStartStatus), false)) {
			should_run = true;
			autoStartServiceStartCommand();
		} else {
			destroyAutoStart();
		}

		if (prefs.getBoolean(resources.getString(R.string.WeekStatus), false)) {
			should_run = true;
			weekServiceStartCommand();
		} else {
			destroyWeekService();
		}

		if (prefs.getBoolean(resources.getString(R.string.ThiefStatus), false)) {
			should_run = true;
			thiefServiceStartCommand();
		} else {
			destroyThiefService();
		}

		if (prefs.getBoolean(resources.getString(R.string.BatteryPercentageStatus), false)) {
			should_run = true;
			percentageServiceStartCommand();
		} else {
			destroyPercentageService();
		}
		if (!should_run) {
			logger.log("Stopped battery service");
			stopSelf();
		}
	}

	private void percentageServiceStartCommand() {
		logger.log("BatteryPercentageService onStartCommand()");
	}
	private void autoStartServiceStartCommand() {
		startAutoStart();
		logger.log("AutoStart service onStartCommand");
	}
	private void weekServiceStartCommand() {
		logger.log("Week service onStartCommand");
		logger.log("Extra time = " + prefs.getString(resources.getString(R.string.key_Extra_Time), "0"));
	}
	private void thiefServiceStartCommand() {
		logger.log("Thief service onStartCommand");
	}

	private void destroyAutoStart() {
		logger.log("AutoStart service destroy method//AutoStartService.java");
	}
	/**
	 * Lets updateChargeTime finish or clear any running charge measurement, then clears
	 * ChargeTimeStatus so the next charge records a new start time.
	 */
	private void destroyWeekService() {
		logger.log("Week service destroy method//WeekService");

		updateChargeTime();

		prefsEditor.putBoolean(resources.getString(R.string.ChargeTimeStatus), false);
		prefsEditor.commit();

		cancelWeekNotification();
	}
	/**
	 * Clears the flag set by triggerThiefAlarm, so a disabled thief feature leaves no pending
	 * alarm request.
	 */
	private void destroyThiefService() {
		logger.log("Thief service destroy method//ThiefService");
		prefsEditor.putBoolean("play_thief_alarm", false);
		prefsEditor.commit();
	}
	private void destroyPercentageService() {
		cancelPercentageNotification();
	}

	// Runs every enabled feature on a battery update from the receiver.
	void onBatteryUpdate(Context context) {
		if (prefs.getBoolean(resources.getString(R.string.AutoStartStatus), false)) {
			handlePlugChange();
		}
		if (prefs.getBoolean(resources.getString(R.string.WeekStatus), false)) {
			checkWeekService();
		}
		if (prefs.getBoolean(resources.getString(R.string.ThiefStatus), false)) {
			triggerThiefAlarm();
		}
		if (prefs.getBoolean(resources.getString(R.string.BatteryPercentageStatus), false)) {
			showPercentageNotification(context);
		}
	}

	/**
	 * Has three parts: a boot hand-off, a plug-in branch and an unplug branch. If a boot flag is
	 * set when a charger is seen, the week feature is enabled (and the thief feature, if its boot
	 * flag is also set), both are started, and the boot flags are cleared.
	 */
	private void handlePlugChange() {
		if (prefs.getBoolean("NotifiedWeekServiceAtBoot", false) && plugged != 0 && plugged != -1) {
			prefsEditor.putBoolean(resources.getString(R.string.WeekStatus), true);
			prefsEditor.commit();
			startWeekService();
			updateServices();

			// Committed together with the thief flag at the end of this block.
			prefsEditor.putBoolean("NotifiedWeekServiceAtBoot", false);

			if (prefs.getBoolean("NotifiedThiefServiceAtBoot", false)) {
				prefsEditor.putBoolean(resources.getString(R.string.ThiefStatus), true);
				prefsEditor.commit();
				startThiefService();
				updateServices();

				prefsEditor.putBoolean("NotifiedThiefServiceAtBoot", false);
			}
			prefsEditor.commit();
		}
		// will_open works as a latch: it is set to false on the first plugged update and back to
		// true on unplug, so this branch runs once per plug-in and only while the week feature is
		// off.
		if (plugged != 0 && plugged != -1 && prefs.getBoolean("will_open", true)) {
			if (!prefs.getBoolean(resources.getString(R.string.WeekStatus), false)) {
				logger.log("**PLUGGED**");
				prefsEditor.putBoolean("will_open", false);
				logger.log("will_open = false");
				// will_enable is set only when auto-enable is on and the "will_open" preference
				// already existed when startAutoStart last ran.
				if (prefs.getBoolean(resources.getString(R.string.key_Auto_Enable), false)) {
					if (!noWillOpenPref) {
						prefsEditor.putBoolean("will_enable", true);
						logger.log("will_enable = true");
					}
				}
				prefsEditor.commit();
				// The app opens unless the user chose not to show it. FLAG_ACTIVITY_NEW_TASK is
				// needed to start an activity from a service context.
				if (!prefs.getBoolean(resources.getString(R.string.key_do_not_show_app), false)) {
					logger.log("Application will open from AutoStartService..");
					Intent launch = new Intent(getBaseContext(), FullBatteryAlarm.class);
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(launch);
				} else {
					// Instead of opening the app, the week feature is switched on directly, and
					// the thief feature too when its auto-enable preference is set.
					logger.log("Do not show app and start services from AutoStartService..");
					prefsEditor.putBoolean(resources.getString(R.string.WeekStatus), true);
					prefsEditor.commit();
					startWeekService();
					updateServices();

					if (prefs.getBoolean(resources.getString(R.string.key_Auto_Enable_Thief_Alarm), false)) {
						prefsEditor.putBoolean(resources.getString(R.string.ThiefStatus), true);
						prefsEditor.commit();
						startThiefService();
						updateServices();
					}
				}
			}
		} else if (plugged == 0) {
			if (!prefs.getBoolean("will_open", true)) {
				logger.log("--UNPLUGGED--");
				prefsEditor.putBoolean("will_open", true);
				logger.log("will_open = true");
			}

			prefsEditor.putBoolean(resources.getString(R.string.WeekStatus), false);
			prefsEditor.putBoolean("WeekServiceWorking", false);
			prefsEditor.commit();

			updateServices();
		}
	}
	/**
	 * Logs the level at multiples of 10, updates the charge-time tracking, and refreshes
	 * notification id 1 (the countdown form while waiting for extra time). Once the level reaches
	 * the target from Battery_Level_Key (default "100"), it either alarms at once, when extra time
	 * is "0", or schedules the extra-time alarm on its first call and checks it on later calls.
	 */
	private void checkWeekService() {
		if (level % 10 == 0) {
			logLevelChange();
		}
		updateChargeTime();
		if (prefs.getBoolean("isWaitingExtraTime", false)) {
			showActiveNotification();
		} else {
			showChargingNotification();
		}

		if (level >= Integer.valueOf(prefs.getString(resources.getString(R.string.Battery_Level_Key), "100"))) {
			// Local clock time in the default time zone, read as whole hours and minutes.
			SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
			SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
			int hourNow = Integer.parseInt(sdfHour.format(new Date()));
			int minNow = Integer.parseInt(sdfMin.format(new Date()));

			// A target set for the next day stays blocked until the clock reaches hour 0. For
			// example, at 23:50 with 20 minutes extra the target is 00:10; at 00:05 the flag is
			// cleared, and the alarm fires on the first update at or after 00:10.
			if (prefs.getBoolean("isAlarmTomorrow", false)) {
				if (hourNow == 0) {
					prefsEditor.putBoolean("isAlarmTomorrow", false);
					prefsEditor.commit();
				}
			}

			if (prefs.getString(resources.getString(R.string.key_Extra_Time), "0").equals("0")) {
				showWeekAlarm();
			} else {
				// Both values at -1 means no target is scheduled yet. After the alarm fires they
				// are set to -2, so this scheduling branch is not entered again.
				if (prefs.getInt("alarmHour", -1) == -1 &&
						prefs.getInt("alarmMin", -1) == -1) {
					showActiveNotification();
					prefsEditor.putBoolean("isWaitingExtraTime", true);

					SimpleDateFormat sdfDetailed = new SimpleDateFormat("dd/MM/yyyy_HH:mm:ss");
					String formatDate = sdfDetailed.format(new Date());
					logger.log(formatDate);
					logger.log("Waiting for Extra time = " + prefs.getString(resources.getString(R.string.key_Extra_Time), "0"));
					int addedMin = minNow + Integer.parseInt(prefs.getString(resources.getString(R.string.key_Extra_Time), "0"));
					prefsEditor.putBoolean("isAlarmTomorrow", false);

					int addedHour = hourNow;
					// Every whole hour is carried. For example, 14:50 plus 20 minutes gives 70, then
					// 15:10, and 14:50 plus 130 minutes gives 17:00.
					if (addedMin >= 60) {
						addedHour = hourNow + addedMin / 60;
						addedMin = addedMin % 60;
					}
					// Passing midnight wraps the hour and defers the alarm to the next day; for
					// example 23:50 plus 20 minutes gives 24:10, stored as 00:10 with
					// isAlarmTomorrow set.
					if (addedHour >= 24) {
						prefsEditor.putBoolean("isAlarmTomorrow", true);
						addedHour = addedHour % 24;
					}

					prefsEditor.putInt("alarmMin", addedMin);
					prefsEditor.putInt("alarmHour", addedHour);

					logger.log("Hour Now : " + hourNow);
					logger.log("Min Now : " + minNow);

					logger.log("Alarm Hour : " + addedHour);
					logger.log("Alarm Min : " + addedMin);

					try {
						// Adds the once-a-minute time tick to the same receiver while waiting, so
						// updates keep arriving even when the battery state does not change.
						registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
						logger.log("WeekService//Broadcast Service has also registered for TIME_TICK");
					} catch (Exception e) {
						e.printStackTrace();
						logger.log("Exception catched on WeekService register for TIME_TICK: " + e.getMessage());
					}
					prefsEditor.commit();

				} else {
					// Hour and minute are compared as minutes of the day, so a 13:50 target is met
					// at 14:10.
					if (hourNow * 60 + minNow >= prefs.getInt("alarmHour", -1) * 60 + prefs.getInt("alarmMin", -1) &&
							!prefs.getBoolean("isAlarmTomorrow", false) &&
							prefs.getBoolean("isWaitingExtraTime", false)) {
						// -2 marks the target as used, so the next update cannot take the
						// scheduling branch.
						logger.log("Extra Time is up!");
						showWeekAlarm();
						prefsEditor.putInt("alarmHour", -2);
						prefsEditor.putInt("alarmMin", -2);
						prefsEditor.commit();
					}
				}
			}
		}
	}
	/**
	 * Acts only while the charger is disconnected and the thief feature is on. If the screen is
	 * off and the wake-lock preference allows it, a full wake lock turns the screen on; it is
	 * stored in FullBatteryAlarm. The alarm flags are written and the activity launched on each
	 * such update until thiefActivityShown becomes true.
	 */
	private void triggerThiefAlarm() {
		if (plugged == 0) {
			PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
			boolean isScreenOn = pm.isScreenOn();

			if (!isScreenOn && prefs.getBoolean(resources.getString(R.string.key_wakelock), true)) {
				FullBatteryAlarm.wakeLock = pm.newWakeLock(
						PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
				FullBatteryAlarm.wakeLock.acquire();

				launchEnabled = false;
			}

			if (!thiefActivityShown) {
				prefsEditor.putBoolean("play_thief_alarm", true);
				prefsEditor.putBoolean("thiefserviceThief", true);
				prefsEditor.commit();
				Intent launch = new Intent(getBaseContext(), FullBatteryAlarm.class);
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplication().startActivity(launch);
			}
		}
	}

	/**
	 * Works as a state machine kept in preferences. When charging starts, it stores a baseline
	 * time and level and, once per charge, the start time. When tracking stops (unplugged or
	 * FullBatteryAlarm.stopChargeTracking), it posts the total charge time if a start was recorded
	 * and clears the flags. While plugged, it saves a remaining-time estimate once the level has
	 * risen enough since the baseline.
	 */
	private void updateChargeTime() {
		if (plugged != 0 && plugged != -1
				&& !prefs.getBoolean(resources.getString(R.string.RemainingChargeTimeStatus), false)) {
			minRateInterval = 2;

			SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
			SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
			int hourNow = Integer.parseInt(sdfHour.format(new Date()));
			int minNow = Integer.parseInt(sdfMin.format(new Date()));

			prefsEditor.putInt(resources.getString(R.string.last_remaining_charge_time_hour), hourNow);
			prefsEditor.putInt(resources.getString(R.string.last_remaining_charge_time_min), minNow);
			prefsEditor.putInt(resources.getString(R.string.last_remaining_charge_percentage), level);

			prefsEditor.putBoolean(resources.getString(R.string.RemainingChargeTimeStatus), true);

			if (prefs.getBoolean(resources.getString(R.string.key_Charge_Time), true)) {
				if (!prefs.getBoolean(resources.getString(R.string.ChargeTimeStatus), false)) {
					prefsEditor.putInt(resources.getString(R.string.charge_time_hour), hourNow);
					prefsEditor.putInt(resources.getString(R.string.charge_time_min), minNow);

					prefsEditor.putBoolean(resources.getString(R.string.ChargeTimeStatus), true);
				}
			}
			prefsEditor.commit();
			logger.log("Charge Time ayarland\ufffd. Hour: " + hourNow + " Min: " + minNow);
		} else if (prefs.getBoolean(resources.getString(R.string.ChargeTimeStatus), false)
				&& (FullBatteryAlarm.stopChargeTracking || plugged == 0)) {
			SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
			SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
			int hourNow = Integer.parseInt(sdfHour.format(new Date()));
			int minNow = Integer.parseInt(sdfMin.format(new Date()));

			int hourOnAlarm = prefs.getInt(resources.getString(R.string.charge_time_hour), -1);
			int minOnAlarm = prefs.getInt(resources.getString(R.string.charge_time_min), -1);

			// Handles a charge that crosses midnight: start 23:30 and now 01:15 gives 25*60+15 -
			// (23*60+30) = 105 minutes, shown as 1 hour 45 minutes.
			if (hourOnAlarm != -1 || minOnAlarm != -1) {
				if (hourNow < hourOnAlarm) {
					hourNow += 24;
				}

				int minSinceAlarm = hourNow * 60 + minNow - (hourOnAlarm * 60 + minOnAlarm);

				notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
				// API 21 and later use the NotificationCompat builder; older versions use the
				// legacy constructor with setLatestEventInfo.
				if (Build.VERSION.SDK_INT > 20) {
					notification = new NotificationCompat.Builder(this)
							.setTicker(resources.getString(R.string.title_Charge_Time) + "= " + (minSinceAlarm / 60) + ":" + (minSinceAlarm % 60))
							.setContentTitle(resources.getString(R.string.app_name) + " " + resources.getString(R.string.title_Charge_Time))
							.setContentText(formatChargeTime(minSinceAlarm))
							.setSmallIcon(R.drawable.ic_launcher_small)
							.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
							.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, FullBatteryAlarm.class), 0))
							.build();
				} else {
					notification = new Notification(R.drawable.ic_launcher, resources.getString(R.string.title_Charge_Time) + "= " + (minSinceAlarm / 60) + ":" + (minSinceAlarm % 60),
							System.currentTimeMillis());

					Intent notificationIntent = new Intent(this, FullBatteryAlarm.class);
					PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

					notification.setLatestEventInfo(getApplicationContext(), resources.getString(R.string.app_name) + " " + resources.getString(R.string.title_Charge_Time),
							formatChargeTime(minSinceAlarm), contentIntent);
				}
				// Id 3 keeps this separate from the charging notification (1) and the percentage
				// notification (2), so each can be replaced or cancelled on its own.
				notificationManager.notify(3, notification);
				logger.log("Charge Time notified! Charger Time: " + (minSinceAlarm / 60) + ":" + (minSinceAlarm % 60));
			}
			prefsEditor.putBoolean(resources.getString(R.string.is_remaining_time_calculate), false);
			prefsEditor.putBoolean(resources.getString(R.string.RemainingChargeTimeStatus), false);
			prefsEditor.putBoolean(resources.getString(R.string.ChargeTimeStatus), false);
			prefsEditor.commit();
			// The stop request is consumed, so it ends one tracking run only.
			FullBatteryAlarm.stopChargeTracking = false;
		} else if (prefs.getBoolean(resources.getString(R.string.RemainingChargeTimeStatus), false)
				&& (FullBatteryAlarm.stopChargeTracking || plugged == 0)) {
			prefsEditor.putBoolean(resources.getString(R.string.is_remaining_time_calculate), false);
			prefsEditor.putBoolean(resources.getString(R.string.RemainingChargeTimeStatus), false);
			prefsEditor.commit();
			FullBatteryAlarm.stopChargeTracking = false;
		}
		if (plugged != 0 && plugged != -1) {
			// The estimate is saved only for a rise of at least minRateInterval points; the -1
			// returned when no baseline exists never qualifies.
			int tempInterval = levelChangeSinceLast();
			if (tempInterval >= minRateInterval) {
				saveRemainingTime(tempInterval);
			}
		}
	}

	/**
	 * Splits a count of minutes into localized text; 105 gives hour 1 and minute 45, while values
	 * under 60 show minutes only, e.g. 45 minutes.
	 */
	private String formatChargeTime(int time) {
		int hour, min;
		int minTemp = time;
		hour = minTemp / 60;
		min = minTemp % 60;
		if (hour > 0) {
			minTemp = hour * 60 + min;
			hour = minTemp / 60;
			min = minTemp % 60;
			return resources.getString(R.string.title_Charge_Time) + ": " + (hour) + " " + resources.getString(R.string.hour) + " " + min + " " + resources.getString(R.string.minute);
		} else {
			return resources.getString(R.string.title_Charge_Time) + ": " + (min) + " " + resources.getString(R.string.minute);
		}
	}
	/**
	 * Returns percentage points gained since the stored baseline level, negative if the level
	 * fell, or -1 when no baseline was stored.
	 */
	private int levelChangeSinceLast() {
		int levelTemp = prefs.getInt(resources.getString(R.string.last_remaining_charge_percentage), -1);
		if (levelTemp != -1) {
			return level - levelTemp;
		} else {
			return -1;
		}
	}
	/**
	 * Counts minutes from the stored baseline clock time to now, borrowing across the hour and
	 * day: baseline 23:50 and now 00:10 give hours -23+24 = 1 and minutes -40+60 = 20 with one
	 * hour borrowed, so 20. It also moves the baseline to now and the current level; these writes
	 * are committed by saveRemainingTime. Returns -1 when no baseline time was stored.
	 */
	private int getElapsedMinutes() {
		int hour1 = prefs.getInt(resources.getString(R.string.last_remaining_charge_time_hour), -1);
		int min1 = prefs.getInt(resources.getString(R.string.last_remaining_charge_time_min), -1);

		SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
		SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
		int hour2 = Integer.parseInt(sdfHour.format(new Date()));
		int min2 = Integer.parseInt(sdfMin.format(new Date()));

		if (hour1 != -1 && min1 != -1) {
			int timeInterval;
			int hourInterval = hour2 - hour1;
			int minInterval = min2 - min1;
			if (hourInterval < 0) {
				hourInterval = hourInterval + 24;
			}
			if (minInterval < 0) {
				hourInterval = hourInterval - 1;
				minInterval = minInterval + 60;
			}
			timeInterval = hourInterval * 60 + minInterval;

			if (timeInterval > 5) {
				if (minRateInterval == 2) {
					minRateInterval = 1;
				}
			}
			prefsEditor.putInt(resources.getString(R.string.last_remaining_charge_time_hour), hour2);
			prefsEditor.putInt(resources.getString(R.string.last_remaining_charge_time_min), min2);
			prefsEditor.putInt(resources.getString(R.string.last_remaining_charge_percentage), level);

			return timeInterval;
		}
		return -1;
	}
	/**
	 * Extrapolates linearly to 100%: at level 60, with 4 points gained in 10 minutes,
	 * (100-60)*10/4 = 100 minutes, stored as 1 hour 40 minutes. The charging rate is stored as
	 * minutes per point, computed in integer arithmetic. levelChange is measured before
	 * getElapsedMinutes moves the baseline.
	 */
	private void saveRemainingTime(int levelChange) {
		int minutesPassed = getElapsedMinutes();
		int minutesLeft = Math.round((100 - level) *  minutesPassed /levelChange);
		int hourLeft = (int) minutesLeft / 60;
		minutesLeft = minutesLeft % 60;

		prefsEditor.putInt(resources.getString(R.string.remaining_time_hour), hourLeft);
		prefsEditor.putInt(resources.getString(R.string.remaining_time_min), minutesLeft);
		prefsEditor.putFloat(resources.getString(R.string.charging_rate), (minutesPassed / levelChange));
		prefsEditor.putBoolean(resources.getString(R.string.is_remaining_time_calculate), true);
		prefsEditor.commit();
	}

	/**
	 * The small icon is looked up by name: the icon-pack prefix preference plus the level, e.g.
	 * level 57 with the default prefix resolves the drawable "stat_sys2_battery_57" in this
	 * package. Temperature is shown in whole Celsius and converted to Fahrenheit. The ongoing
	 * notification uses id 2.
	 */
	private void showPercentageNotification(Context context) {
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		int id = context
				.getResources()
				.getIdentifier(prefs.getString(resources.getString(R.string.keyIconPackName), "stat_sys2_battery_") + level,
						"drawable", context.getPackageName());
		if (Build.VERSION.SDK_INT > 20) {
			Notification notification = new NotificationCompat.Builder(context)
					.setTicker("<-- " + resources
							.getString(R.string.notification_Battery_Percentages))
					.setContentTitle(resources.getString(R.string.app_name))
					.setContentText(resources
							.getString(R.string.notification_Temperature_Battery_Percentages) +
							(temperature / 10) + " C | " + BatteryFormatter.toFahrenheit((temperature / 10)) + " F  " + resources
							.getString(R.string.notification_Health_Battery_Percentages) + " : "
							+ BatteryFormatter.getHealthName(health, resources))
					.setSmallIcon(id)
					.setOngoing(true)
					.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, FullBatteryAlarm.class), 0))
					.build();
			notificationManager.notify(2, notification);
		} else {
			// The legacy path sets no-clear and ongoing flags by hand, matching setOngoing on the
			// builder path.
			Notification notification = new Notification(
					id,
					"<-- " + resources.getString(R.string.notification_Battery_Percentages),
					0);
			notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

			Intent notificationIntent = new Intent(this, FullBatteryAlarm.class);
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
					notificationIntent, 0);

			notification.setLatestEventInfo(getApplicationContext(),
					resources.getString(R.string.app_name),
					resources.getString(R.string.notification_Temperature_Battery_Percentages) +
							(temperature / 10) + " C | " + BatteryFormatter.toFahrenheit((temperature / 10)) + " F  " + resources
							.getString(R.string.notification_Health_Battery_Percentages) + " : "
							+ BatteryFormatter.getHealthName(health, resources), contentIntent);
			notificationManager.notify(2, notification);
		}
	}
	/**
	 * Posted only when the notification preference (default true) is on; it shares id 1 with
	 * showActiveNotification, so the two replace each other.
	 */
	void showChargingNotification() {
		if (prefs.getBoolean(resources.getString(R.string.key_Notificitaion), true)) {
			notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT > 20) {
				notification = new NotificationCompat.Builder(this)
						.setTicker(resources.getString(R.string.Notification_Activated))
						.setContentTitle(resources.getString(R.string.app_name))
						.setContentText(level +
								"% " + resources.getString(R.string.Active) + "! " + resources
								.getString(R.string.notification_Temperature_Battery_Percentages) +
								(temperature / 10) + " C | " + BatteryFormatter.toFahrenheit((temperature / 10)) + " F  ")
						.setSmallIcon(R.drawable.ic_launcher_small)
						.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
						.setOngoing(true)
						.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, FullBatteryAlarm.class), 0))
						.build();
			} else {
				notification = new Notification(R.drawable.ic_launcher, resources
						.getString(R.string.Notification_Activated),
						System.currentTimeMillis());
				notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

				Intent notificationIntent = new Intent(this, FullBatteryAlarm.class);
				PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
						notificationIntent, 0);

				notification.setLatestEventInfo(
						getApplicationContext(),
						resources.getString(R.string.app_name),
						level + "% " +
								resources.getString(R.string.Active) + "! " + resources
								.getString(R.string.notification_Temperature_Battery_Percentages) +
								(temperature / 10) + " C | " + BatteryFormatter.toFahrenheit((temperature / 10)) + " F  ",
						contentIntent);

			}
			notificationManager.notify(1, notification);
			if (!iconNotified) {
				logger.log("Notification icon notified");
				iconNotified = true;
			}
		}
	}
	/**
	 * Shows the time left until the extra-time alarm, using the minute parts only. For example, a
	 * target at :10 read at :55 gives 10-55 = -45, plus 60 = 15 minutes. Before a target exists
	 * (alarmMin -1), the text ends in "( ... )" instead.
	 */
	private void showActiveNotification() {
		if (prefs.getBoolean(resources.getString(R.string.key_Notificitaion), true)) {
			notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

			SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
			int minNow = Integer.parseInt(sdfMin.format(new Date()));

			int min = prefs.getInt("alarmMin", -1);

			min = min - minNow;
			if(min < 0) {
				min = min + 60;
			}

			// Up to API 20, this creates the legacy notification that the else branches below
			// update with setLatestEventInfo.
			if (notification == null) {
				if (Build.VERSION.SDK_INT <= 20){
					notification = new Notification(R.drawable.ic_launcher, resources
							.getString(R.string.Notification_Activated),
							System.currentTimeMillis());
					notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
				}
			}

			Intent notificationIntent = new Intent(this, FullBatteryAlarm.class);
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
					notificationIntent, 0);

			if(prefs.getInt("alarmMin", -1) == -1) {
				if (Build.VERSION.SDK_INT > 20) {
					notification = new NotificationCompat.Builder(this)
							.setContentTitle(resources.getString(R.string.app_name))
							.setContentText(level + "% " + resources
									.getString(R.string.Active) + " " + "( ... )")
							.setSmallIcon(R.drawable.ic_launcher_small)
							.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
							.setOngoing(true)
							.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, FullBatteryAlarm.class), 0))
							.build();
				} else {
					notification.setLatestEventInfo(
							getApplicationContext(),
							resources.getString(R.string.app_name),
							level + "% " +
									resources.getString(R.string.Active) + " " + "( ... )",
							contentIntent);
				}
			} else {
				if (Build.VERSION.SDK_INT > 20) {
					notification = new NotificationCompat.Builder(this)
							.setContentTitle(resources.getString(R.string.app_name))
							.setContentText(level +
									"% " + resources.getString(R.string.Active) + " " + "( " +
									resources.getString(R.string.Notification_Alert_In).replace(
											"${MIN}", min + "") + " )")
							.setSmallIcon(R.drawable.ic_launcher_small)
							.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
							.setOngoing(true)
							.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
									new Intent(this, FullBatteryAlarm.class), 0))
							.build();
				} else {
					notification.setLatestEventInfo(
							getApplicationContext(),
							resources.getString(R.string.app_name),
							level +
									"% " + resources.getString(R.string.Active) + " " + "( " +
									resources.getString(R.string.Notification_Alert_In).replace(
											"${MIN}", min + "") + " )",
							contentIntent);
				}
			}

			// Replaces the charging notification posted under the same id.
			notificationManager.notify(1, notification);
			if(!iconUpdated) {
				logger.log("Notification icon updated");
				iconUpdated = true;
			}
		}
	}

	/**
	 * Called only at levels that are multiples of 10; the check against lastLevel keeps repeated
	 * updates at one level from logging it again.
	 */
	void logLevelChange() {
		if (lastLevel == -1 || lastLevel != level) {
			logger.log("lvl = " + level + " //WeekService");
			lastLevel = level;
		}
	}

	/**
	 * Wakes the screen the same way as the thief alarm and records that the week alarm turned it
	 * on. weekServiceNotified is written once per startWeekService, while the activity is launched
	 * on each call until weekActivityShown is true.
	 */
	void showWeekAlarm() {
		logger.log("week_now()");
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();

		if (!isScreenOn && prefs.getBoolean(resources.getString(R.string.key_wakelock), true)) {
			FullBatteryAlarm.wakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
			FullBatteryAlarm.wakeLock.acquire();

			prefsEditor.putBoolean("isScreenOnFromWeek", false);
			prefsEditor.commit();
		}

		if (!weekActivityShown) {
			if (!weekNotified) {
				logger.log("weekServiceNotified");
				prefsEditor.putBoolean("weekServiceNotified", true);
				prefsEditor.commit();
				weekNotified = true;
			}

			Intent launch = new Intent(getBaseContext(), FullBatteryAlarm.class);
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(launch);
		}
	}
	/**
	 * Cancels id 1 and resets the log-once flags. notificationManager can still be null if no show
	 * method has run; the resulting exception is caught and logged.
	 */
	void cancelWeekNotification() {
		if (prefs.getBoolean(resources.getString(R.string.key_Notificitaion), true)) {
			try {
				notificationManager.cancel(1);
				logger.log("Notification icon canceled");
				iconNotified = false;
				iconUpdated = false;
			} catch (Exception e) {
				logger.log("Week destroy notification error catch: " + e.getMessage());
			}
		}
	}
	/**
	 * Cancels id 2; like cancelWeekNotification, it logs instead of failing when
	 * notificationManager is not yet assigned.
	 */
	void cancelPercentageNotification() {
		try {
			notificationManager.cancel(2);
			logger.log("Battery percantage icon canceled");
		} catch (Exception e) {
			logger.log("BatteryPercentageService destroy notification error catch: " + e.getMessage());
		}

	}
}

/*
 * Watches the device battery and drives several optional alarms and notifications from one
 * long-lived service. Battery broadcasts land in batteryReceiver, which caches level, temperature
 * and plug state in the default shared preferences and then calls runChecks. runChecks dispatches
 * to one check per feature, and each feature is switched on by its own preference flag: charge
 * limit ("WeekStatus"), unplug alarm ("ThiefStatus"), percentage icon, low battery, temperature,
 * plug sounds and charge-time statistics. The companion object holds state shared with the rest of
 * the app: one SharedPreferences editor that each start* function replaces, an AlarmManager
 * wake-up that restarts the service every five minutes, log counters and one-shot guards. Messages
 * from a paired watch arrive through the Wearable callbacks and are posted to the main-thread
 * handler. onCreate must set prefs, editor, logger and handler before onStartCommand registers the
 * receiver and calls it once directly.
 */
package com.solrerio.batterychargeralarm.services

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.data.FreezableUtils
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solrerio.batterychargeralarm.FullBatteryAlarm
import com.solrerio.batterychargeralarm.worker.BackgroundServiceWorker

import database.BatteryStatsDatabase
import executor.MessageSender
import app.notify.AlarmHelper
import app.notify.Logger
import messaging.SendMessageTask
import permissions.PermissionUtils
import res.ColorIds
import app.listeners.ResourceIdsImage
import app.listeners.ResourceIdsString
import app.listeners.ResourceIdsDrawable
import res.SoundIds

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The notification ids used here are 1 (charge info), 2 (generic background), 3 (charge time), 4
 * (temperature), 5 (low battery), 6 (watch alarm), 7 (percentage icon), 9 (charge alarm) and 99
 * (full-screen alarm). Ids 1, 2 and 7 can become the foreground notification. Extending
 * WearableListenerService lets the system deliver Wear message and data events to this class.
 */
@Suppress("DEPRECATION")
class BatteryService : WearableListenerService(),
    GoogleApiClient.ConnectionCallbacks,
    DataClient.OnDataChangedListener,
    MessageClient.OnMessageReceivedListener {
    /**
     * These members are shared by every instance and by callers outside the service. The shared
     * editor is replaced on each getPreferences call, so puts made on the old editor must be
     * applied before any start* function runs, or they are lost along with the dropped editor.
     */
    companion object {
        /**
         * Set to 1 in onCreate and back to null in onDestroy, so a non-null value means a service
         * instance is alive; only this class can write it.
         */
        var instance: Int? = null
            private set

        /**
         * Assigned in initPreferences. startLowBattery and handleWatchMessage use this shared
         * logger rather than a parameter, so they rely on onCreate having run first; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var logger: Logger

        /**
         * Every put in this class goes through this single editor. getPreferences and
         * initPreferences each swap in a fresh one taken from the same default preferences.
         */
        private lateinit var edit: SharedPreferences.Editor
        /**
         * setupAlarmManager creates both of these lazily. The PendingIntent targets this service,
         * so each alarm firing delivers another onStartCommand.
         */
        private var alarmManager: AlarmManager? = null
        private var alarmIntent: PendingIntent? = null

        /**
         * These counters drive the log throttles in startAutoStart and the count*Start methods,
         * which log one line per 30 calls.
         */
        private var autoStartCounter = 0
        private var batteryPercentageCounter = 0
        private var lowBatteryCounter = 0
        private var temperatureCounter = 0

        /**
         * Set to true by startThief and set to false by checkThiefAlarm when the screen is off and
         * the screen-off check preference (default true) is on.
         */
        var alarmEnabled = true
        /**
         * showWeekNotification sets both flags to true while the alarm activity is visible.
         * startWeek and startLowBattery clear watchAlarmActive, and startThief clears
         * weekAlarmActive. checkThiefAlarm raises its alarm only while weekAlarmActive is false.
         */
        var watchAlarmActive = false
        var weekAlarmActive = false
        /**
         * This is the percent change needed while charging before the remaining time is
         * recalculated. saveChargeTime sets it back to 2, and updateChargeTime lowers it to 1.
         */
        private var chargeLevelThreshold = 2
        /**
         * weekNotified makes the first-alarm bookkeeping in showWeekNotification run once, and
         * weekNotificationShown makes the whole method run once. startWeek clears both.
         */
        private var weekNotified = false
        private var weekNotificationShown = false
        /**
         * These are one-shot guards for resetWeekService, stopThiefAlarm and
         * removeBatteryPercentage. They are cleared by startWeek, startThief and
         * startBatteryPercentage respectively.
         */
        private var weekServiceReset = false
        private var thiefAlarmStopped = false
        private var batteryPercentageRemoved = false

        /**
         * Arms the repeating wake-up and re-arms the removal guard, so the next time the feature
         * is switched off, removeBatteryPercentage cancels notification 7 again.
         */
        fun startBatteryPercentage(context: Context, logger: Logger) {
            createRepeatingAlarm(context, logger)

            batteryPercentageRemoved = false
        }

        /**
         * Replaces the shared editor and returns the default preferences. The apply on the fresh
         * editor has nothing pending. Only createRepeatingAlarm uses the return value; the other
         * callers call it just to reset the editor.
         */
        private fun getPreferences(context: Context): SharedPreferences {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            edit = prefs.edit()
            edit.apply()
            return prefs
        }

        /**
         * Marks the low-battery feature as running. It also clears low_battery_service, which
         * checkLowBattery sets once it has raised the alarm or posted notification 5.
         */
        fun startLowBattery(context: Context) {
            getPreferences(context)
            logger.log("Low Battery service onCreate()")
            watchAlarmActive = false
            edit.putBoolean("LowBatteryStatus", true)
            edit.putBoolean("LowBatteryServiceWorking", true)
            edit.putBoolean("low_battery_service", false)
            edit.apply()
        }

        /**
         * Marks the temperature feature as running; the warning itself is decided on each
         * broadcast by checkTemperature.
         */
        fun startTemperature(context: Context, logger: Logger) {
            getPreferences(context)
            logger.log("Temperature service onCreate()")
            edit.putBoolean("TemperatureServiceStatus", true)
            edit.putBoolean("TemperatureServiceWorking", true)
            edit.apply()
        }

        /**
         * Resets the unplug-alarm state, so checkThiefAlarm can fire again and stopThiefAlarm can
         * clear play_thief_alarm once more when the feature is later switched off.
         */
        fun startThief(context: Context, logger: Logger) {
            getPreferences(context)
            logger.log("Thief service onCreate()")
            weekAlarmActive = false
            FullBatteryAlarm.setThiefActive(false)
            thiefAlarmStopped = false
            edit.putBoolean("ThiefServiceWorking", true)
            alarmEnabled = true
            edit.apply()
        }

        /**
         * Runs on the main thread, posted from onMessageReceived for "/level"; level is only
         * logged. Nothing happens while willAlarmForWatch is already stored as true, so repeated
         * level messages do not notify again. Otherwise it records which of the unplug and
         * charge-limit alarms were on before the watch alarm took over, then picks how to alert.
         * If the screen is off or locked, it shows the charge-limit notification unless muted. If
         * the screen is on, the activity is hidden and no alarm is ringing, it shows watch
         * notification 6. Any other state shows the charge-limit notification unless muted.
         */
        private fun handleWatchMessage(messageEvent: MessageEvent, level: Int, service: BatteryService) {
            val prefs = service.prefs

            val watchAlarmEnabled =
                prefs.getBoolean(service.getString(ResourceIdsString.watchAlarmEnabledKey), false)
            logger.log(
                "Received Message from watch $messageEvent"
                        + "level:" + level + " isEnableSWAlarm:" + watchAlarmEnabled
            )
            // Stays false after a ringing alarm, because the put below is skipped in that state.
            val willAlarmForWatch = prefs.getBoolean("willAlarmForWatch", false)
            if (!willAlarmForWatch) {
                val alarmState = FullBatteryAlarm.Companion
                if (!alarmState.isAlarmRingingState) {
                    logger.log("willAlarmForWatch = true")
                    edit.putBoolean("willAlarmForWatch", true)
                }
                // With ThiefStatus on, both "before watch" flags become true. With only WeekStatus
                // on, the charge-limit flag becomes true and the unplug flag false. With neither
                // on, neither key is written, so values from an earlier message stay.
                val theftEnabled = prefs.getBoolean("ThiefStatus", false)
                if (theftEnabled) {
                    edit.putBoolean("isTheftAlarmWorkingBeforeWatch", true)
                    edit.putBoolean("isWeekAlarmWorkingBeforeWatch", true)
                } else {
                    val weekEnabled = prefs.getBoolean("WeekStatus", false)
                    if (weekEnabled) {
                        edit.putBoolean("isWeekAlarmWorkingBeforeWatch", true)
                        edit.putBoolean("isTheftAlarmWorkingBeforeWatch", false)
                    }
                }
                // Applied before any show* call, because showWatchAlarmNotification and
                // showWeekNotification read willAlarmForWatch back from the preferences.
                edit.apply()
                // The screen-off test comes first, so a locked or dark screen always takes the
                // charge-limit path even when the activity is hidden.
                if (!AlarmHelper.isScreenOn(service.applicationContext) || service.isScreenLocked(
                        service.applicationContext
                    )
                ) {
                    val mute = AlarmHelper.shouldMuteNotification(
                        service,
                        prefs,
                        edit,
                        logger,
                        service.plugged
                    )
                    if (!mute) {
                        service.showWeekNotification()
                    }
                } else if (!alarmState.isActivityVisibleState && !alarmState.isAlarmRingingState) {
                    // This branch needs that no alarm is ringing, which is exactly when
                    // willAlarmForWatch was stored above. For example, with the screen on,
                    // unlocked and the activity hidden, the flag is true and notification 6 is
                    // posted.
                    service.showWatchAlarmNotification()
                } else {
                    // This is reached while the activity is visible or an alarm is ringing.
                    val mute = AlarmHelper.shouldMuteNotification(
                        service,
                        prefs,
                        edit,
                        logger,
                        service.plugged
                    )
                    if (!mute) {
                        service.showWeekNotification()
                    }
                }
            }
        }

        /**
         * Only refreshes the shared editor and arms the five-minute wake-up; watch messages are
         * handled on arrival by onMessageReceived.
         */
        fun startWatchAlarm(context: Context, logger: Logger) {
            getPreferences(context)
            logger.log("Watch alarm created!")
            createRepeatingAlarm(context, logger)
        }

        /**
         * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for the same
         * service intent each time, which is what lets cancelRepeatingAlarm cancel an alarm armed
         * by an earlier instance. Android 12 and later require a mutability flag, hence
         * FLAG_IMMUTABLE.
         */
        private fun setupAlarmManager(context: Context) {
            alarmIntent = PendingIntent.getService(
                context, 0, Intent(context, BatteryService::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }

        /**
         * The "repeatingAlarmWorking" preference makes repeated calls cheap across instances. The
         * alarm is armed only below Android 12 and only when the app is not exempt from battery
         * optimizations. In every other case the flag stays false and each call checks again.
         * Failures are logged and sent to Crashlytics instead of being thrown.
         */
        private fun createRepeatingAlarm(context: Context, logger: Logger) {
            try {
                if (getPreferences(context).getBoolean(
                        "repeatingAlarmWorking",
                        false
                    )
                ) {
                    return
                }
                // The companion fields can be null in a new process until a service instance or
                // this call sets them up.
                if (alarmManager == null || alarmIntent == null) {
                    setupAlarmManager(context)
                }
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (alarmManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !pm.isIgnoringBatteryOptimizations(
                        context.packageName
                    )
                ) {
                    // The interval is 1000 * 60 * 5 = 300000 ms, five minutes, and the first
                    // firing is now. Inexact repeating lets the system batch the wake-ups.
                    alarmManager!!.setInexactRepeating(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime(), 1000 * 60 * 5.toLong(), alarmIntent!!
                    )
                    logger.log("AlarmManager is created")
                    edit.putBoolean("repeatingAlarmWorking", true)
                    edit.apply()
                }
            } catch (ex: Exception) {
                // Caught here so a failure in the alarm setup does not stop the start* caller from
                // finishing its preference writes.
                logger.log("createRepeatingAlarm: " + ex.message)
                FirebaseCrashlytics.getInstance().recordException(
                    ex
                )
            }
        }

        /**
         * Starts a charge-limit session. Clearing the three one-shot flags lets this session
         * produce one alarm notification and one final reset. The editor is applied before
         * createRepeatingAlarm, which swaps it again.
         */
        fun startWeek(context: Context, logger: Logger) {
            getPreferences(context)
            logger.log("Week service onCreate()")
            watchAlarmActive = false
            weekNotified = false
            weekNotificationShown = false
            weekServiceReset = false
            edit.putBoolean("WeekServiceWorking", true)
            edit.putBoolean("RemainingChargeTimeStatus", false)
            edit.apply()
            createRepeatingAlarm(context, logger)
        }
    }

    /**
     * These fields are refreshed from each broadcast in batteryReceiver. A value of -1 in plugged
     * means the plug state is unknown, and 0 means running on battery.
     */
    private var batteryLevel = 0
    private var batteryStatus = 0
    private var temperature = 0
    private var health = 0
    private var plugged = 0
    /**
     * A value of -1 means checkLevelChange has not logged a level yet in this instance.
     */
    private var lastLevel = -1

    /**
     * These make "icon notified/updated" log only once. stopExtraTime clears them so the next
     * charge session logs again.
     */
    private var iconNotified = false
    private var iconUpdated = false
    /**
     * Recomputed by updateServiceStates. It is true only when no feature, watch alarm or plug
     * sound is on, and then onDestroy sends no restart broadcast.
     */
    private var skipRestart = false

    /**
     * Main-looper handler created in onCreate. It carries the extra-time ticks and the watch
     * message handling, so the shared editor is touched from one thread.
     */
    private var handler: Handler? = null
    private var notification: Notification? = null

    private lateinit var prefs: SharedPreferences

    /**
     * A partial wake lock taken for the extra-time countdown with a timeout, and released early by
     * stopExtraTime.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Non-null once this instance has started a countdown. checkWeekService uses null to spot a
     * recreated service whose countdown needs starting again.
     */
    private var extraTimeRunnable: Runnable? = null
    /**
     * True when "will_open" has never been stored. checkBootNotifications then opens the activity
     * instead of auto-enabling the charge alarm on that first plug-in.
     */
    private var noWillOpenPref = false
    /**
     * Receives real battery broadcasts and also the bare intent that onStartCommand passes in
     * directly. When an extra is absent, level keeps its current field value, temperature and
     * status fall back to 0, and plugged falls back to -1. The cached preference values then fill
     * the gaps.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SimpleDateFormat")
        override fun onReceive(context: Context, intent: Intent) {
            // Passing the current field as the default keeps the last level for intents without
            // EXTRA_LEVEL, such as ACTION_POWER_CONNECTED.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
            // A value of 0 means on battery, and positive values are charger types; -1 is this
            // code's marker for an absent extra.
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            // A temperature of 0 is taken as absent, and the last cached value is used in its
            // place.
            if (temperature > 0) {
                edit.putInt("temperature", temperature)
                edit.apply()
            } else {
                temperature = prefs.getInt("temperature", 0)
            }
            // Example: the first bare intent after onCreate has level 0, so the level is read from
            // the "level" cache, while plugged stays -1 and the checks treat the plug state as
            // unknown. With a positive level and a real plugged value, both are cached. With a
            // positive level and no plug extra, the cached plug state is restored.
            if (batteryLevel > 0) {
                if (plugged != -1) {
                    edit.putInt("level", batteryLevel)
                    edit.putInt("plugged", plugged)
                    edit.apply()
                } else {
                    plugged = prefs.getInt("plugged", 0)
                }
            } else {
                batteryLevel = prefs.getInt("level", 0)
            }
            // Errors from any check, such as a non-numeric string preference passed to toInt, are
            // logged and dropped, so one broken setting does not take the receiver down.
            try {
                runChecks(context)
            } catch (e: Exception) {
                logger.log("Exception on BatteryService BroadcastReceiver : " + e.message)
            }
        }
    }

    private fun stopLowBatteryService() {
    }

    /**
     * Works only on battery power (plugged 0) and compares the level against the threshold
     * preference, which is stored as a string (default "0"). It stays quiet during an unplug
     * alarm. On a charger it re-arms itself. Close to the threshold it keeps the five-minute
     * wake-up armed.
     */
    private fun checkLowBattery(context: Context) {
        // A plugged value of -1 matches neither branch, so an unknown plug state leaves the
        // low-battery flags as they are.
        if (plugged == 0) {
            if (batteryLevel <= prefs.getString(
                    getString(
                        ResourceIdsString.lowBatteryLevelKey
                    ), "0"
                )!!.toInt()
            ) {
                // This stays silent while the unplug alarm holds "thiefserviceThief", so two
                // alarms are not raised together.
                if (prefs.getBoolean("low_battery_alarm_can_ring", true) && !prefs.getBoolean(
                        "thiefserviceThief", false
                    )
                ) {
                    val alarmState = FullBatteryAlarm.Companion
                    if (!alarmState.isThiefActiveState) {
                        logger.log("Low battery alarm is starting..")
                        val isHighPriority = prefs.getBoolean(
                            resources.getString(ResourceIdsString.lowBatteryFullAlarmKey), false
                        )
                        // The full alarm is used when high priority is chosen, when the screen is
                        // off or locked, or when the app already shows an alarm or activity.
                        // Otherwise a tappable notification is posted.
                        if (isHighPriority || !AlarmHelper.isScreenOn(applicationContext) || isScreenLocked(
                                context
                            ) || alarmState.isActivityVisibleState || alarmState.isAlarmRingingState
                        ) {
                            // When muted, the alarm is not started here. Instead,
                            // startLowBatteryAlarmWhenClickNotification is stored for the
                            // notification tap to act on.
                            val mute = AlarmHelper.shouldMuteNotification(
                                this,
                                prefs,
                                edit,
                                logger,
                                plugged
                            )
                            if (mute) {
                                edit.putBoolean("startLowBatteryAlarmWhenClickNotification", true)
                                edit.apply()
                            } else {
                                edit.putBoolean("low_battery_service", true)
                                edit.apply()
                                showAlarmNotification(getString(ResourceIdsString.lowBatteryAlarmText))
                            }
                        } else {
                            // showLowBatteryNotification returns early once
                            // lowBatteryAlarmNotificationNotified is set, so repeated broadcasts
                            // below the threshold do not post again.
                            showLowBatteryNotification()
                        }
                    }
                }
            }
        } else if (plugged != 0 && plugged != -1) {
            // Connecting a charger resets every low-battery flag and cancels notification 5, so
            // the next discharge can alert again.
            edit.putBoolean("low_battery_alarm_can_ring", true)
            edit.putBoolean("lowBatteryAlarmNotificationNotified", false)
            edit.putBoolean("low_battery_service", false)
            edit.putBoolean("startLowBatteryAlarmWhenClickNotification", false)
            edit.apply()
            NotificationManagerCompat.from(this).cancel(5)
        }
        // Example: with a threshold of 15, any level of 25 or below arms the wake-up, so checks
        // keep running as the level nears 15.
        if (batteryLevel <= prefs.getString(getString(ResourceIdsString.lowBatteryLevelKey), "0")!!
                .toInt() + 10
        ) {
            createRepeatingAlarm(applicationContext, logger)
        }
    }

    /**
     * Throttles the log to once per 30 calls. The first call sees 0 and logs, then the counter
     * restarts at 1, so calls 1, 31, 61 and so on log.
     */
    private fun countLowBatteryStart() {
        if (lowBatteryCounter++ % 30 == 0) {
            lowBatteryCounter = 1
            logger.log("Low Battery service onStartCommand")
        }
    }

    /**
     * Stores the current clock hour and minute and the level as the reference for updateChargeTime
     * and calculateLevelChange, and marks the remaining time as not yet calculated. On the first
     * charging call of a session (ChargeTimeStatus false) it also stores the charge start time,
     * level and plug type. showActiveNotification, showBatteryNotification and
     * updateChargeTimeState read those values. No date is stored, so elapsed times are worked out
     * from hour and minute only.
     */
    private fun saveChargeTime(isCharging: Boolean) {
        chargeLevelThreshold = 2
        val fmtHour: DateFormat =
            SimpleDateFormat("HH", AlarmHelper.getDisplayLocale())

        val fmtMin: DateFormat =
            SimpleDateFormat("mm", AlarmHelper.getDisplayLocale())

        // Each format call reads the clock separately, so a minute boundary between them can pair
        // the hour of one minute with the minute of the next.
        val hour = fmtHour.format(Date()).toInt()
        val min = fmtMin.format(Date()).toInt()

        edit.putInt(getString(ResourceIdsString.lastCheckHourKey), hour)
        edit.putInt(getString(ResourceIdsString.lastCheckMinuteKey), min)
        edit.putInt(getString(ResourceIdsString.lastCheckLevelKey), batteryLevel)
        edit.putBoolean(getString(ResourceIdsString.remainingTimeCalculatedKey), false)
        edit.putBoolean(getString(ResourceIdsString.isChargingKey), isCharging)
        // The start values are written only once per session; later calls while charging move only
        // the last-check reference.
        if (isCharging) {
            if (!prefs.getBoolean("ChargeTimeStatus", false)) {
                logger.log("charge_time_status icin bilgiler ayarlandi.")
                edit.putInt(getString(ResourceIdsString.chargeStartHourKey), hour)
                edit.putInt(getString(ResourceIdsString.chargeStartMinuteKey), min)
                edit.putInt(getString(ResourceIdsString.chargeStartLevelKey), batteryLevel)
                edit.putInt("chargeStartPlugged", plugged)
                edit.putBoolean("ChargeTimeStatus", true)
            }
        }
        edit.apply()

        logger.log("Charge Time ayarlandi. Hour: $hour Min: $min")
    }

    /**
     * Called only at levels that are multiples of 10. It logs each such level once, for example
     * 80, then 90, skipping repeat broadcasts at the same level.
     */
    private fun checkLevelChange() {
        try {
            if (lastLevel != -1) {
                if (lastLevel == batteryLevel) {
                    return
                }
            }
            logger.log("level: " + batteryLevel + ", status: " + batteryStatus + " //WeekService")
            lastLevel = batteryLevel
        } catch (nE: NullPointerException) {
        }
    }

    /**
     * Example: 135 minutes gives hours 2 and minutes 15, so "label: 2 h 15 min" with the localized
     * units, while 45 gives "label: 45 min".
     */
    private fun formatElapsedTime(totalMinutes: Int): String {
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return if (hours > 0) {
            (getString(ResourceIdsString.elapsedTimeLabel) + ": " + hours + " " + getString(
                ResourceIdsString.hourUnit
            ) + " " + minutes + " " + getString(ResourceIdsString.minuteUnit))
        } else {
            (getString(ResourceIdsString.elapsedTimeLabel) + ": " + minutes + " " + getString(
                ResourceIdsString.minuteUnit
            ))
        }
    }

    /**
     * Returns the absolute change since the last check, for example 4 for 80 now against 76
     * stored. It returns -1 when the level is 0 or no reference exists, which never reaches the 1
     * or 2 percent thresholds.
     */
    private fun calculateLevelChange(): Int {
        val initialLevel = prefs.getInt(getString(ResourceIdsString.lastCheckLevelKey), -1)
        return if (batteryLevel != 0 && initialLevel != -1) {
            abs(batteryLevel - initialLevel)
        } else {
            -1
        }
    }

    /**
     * Returns the minutes since the last check from hour and minute alone, then moves the
     * reference to now. It returns -1 without touching the reference if none was stored. Example
     * across midnight: last 23:50, now 00:10. The hour difference -23 becomes 1, the minute
     * difference -40 borrows to 20 with the hour back to 0, giving 20 minutes.
     */
    private fun updateChargeTime(): Int {
        val lastCheckHour = prefs.getInt(getString(ResourceIdsString.lastCheckHourKey), -1)
        val lastCheckMin = prefs.getInt(getString(ResourceIdsString.lastCheckMinuteKey), -1)
        val fmtHour: DateFormat =
            SimpleDateFormat("HH", AlarmHelper.getDisplayLocale())
        val fmtMin: DateFormat =
            SimpleDateFormat("mm", AlarmHelper.getDisplayLocale())
        val hour = fmtHour.format(Date()).toInt()
        val min = fmtMin.format(Date()).toInt()
        // The reference keys are all written together by saveChargeTime and by this method, so
        // checking hour and minute is enough here.
        return if (lastCheckHour != -1 && lastCheckMin != -1) {
            // Hours are wrapped before the minutes borrow. Example: last 10:50, now 11:10 gives 1
            // hour and -40 minutes, which becomes 0 hours and 20 minutes.
            var hourDiff = hour - lastCheckHour
            var minDiff = min - lastCheckMin
            if (hourDiff < 0) {
                hourDiff += 24
            }
            if (minDiff < 0) {
                minDiff += 60
                hourDiff--
            }
            val elapsedMinutes = hourDiff * 60 + minDiff
            // Once more than five minutes have passed while charging, chargeLevelThreshold drops
            // from 2 to 1. From then on a one-percent change is enough to recompute the remaining
            // time (see the check in updateChargeTimeState).
            if (elapsedMinutes > 5) {
                if (chargeLevelThreshold == 2) {
                    val isCharging = prefs.getBoolean(
                        getString(
                            ResourceIdsString.isChargingKey
                        ), false
                    )
                    if (isCharging) {
                        chargeLevelThreshold = 1
                    }
                }
            }
            // Moving the reference here means each saveRemainingTime call measures only the
            // interval since the previous recalculation.
            edit.putInt(getString(ResourceIdsString.lastCheckHourKey), hour)
            edit.putInt(getString(ResourceIdsString.lastCheckMinuteKey), min)
            edit.putInt(getString(ResourceIdsString.lastCheckLevelKey), batteryLevel)
            elapsedMinutes
        } else {
            -1
        }
    }

    /**
     * Acts on a watch reply. For values 0, 1 and 2 with replies enabled, it answers on
     * "/data_received_path" through MessageSender and needs a non-null nodeId. Any other value,
     * including 2 while watch replies are off, takes the disable branch but sends no reply.
     */
    private fun sendReplyToWatch(value: Int, nodeId: String?) {
        var replyAlarmStarted = false
        // 1 enables the watch alarm and replies "1". 2 does the same only if watch replies are
        // enabled, and replies "2". 0 replies "0" and disables it unless an alarm is ringing.
        // Applied before startWatchAlarm, which hands out a new shared editor.
        if (value == 1) {
            edit.putBoolean(getString(ResourceIdsString.watchAlarmEnabledKey), true).apply()
            startWatchAlarm(applicationContext, logger)
        } else if (value == 2 && prefs.getBoolean(getString(ResourceIdsString.watchReplyAlarmKey), false)) {
            edit.putBoolean(getString(ResourceIdsString.watchAlarmEnabledKey), true).apply()
            startWatchAlarm(applicationContext, logger)
            replyAlarmStarted = true
        } else {
            if (!FullBatteryAlarm.isAlarmRingingState) {
                edit.putBoolean(getString(ResourceIdsString.watchAlarmEnabledKey), false)
            }
        }
        // This apply commits the disable branch. In the other two branches the editor is by now
        // the fresh one from startWatchAlarm and has nothing pending.
        edit.apply()
        // The checks run in this order so a value of 2 that started the alarm replies "2", not the
        // "1" or "0" text.
        if (replyAlarmStarted) {
            val task = SendMessageTask(
                this, arrayOf(nodeId!!, "/data_received_path", "2")
            )
            MessageSender().execute(task)
        } else if (value == 1) {
            val task = SendMessageTask(
                this, arrayOf(nodeId!!, "/data_received_path", "1")
            )
            MessageSender().execute(task)
        } else if (value == 0) {
            val task = SendMessageTask(
                this, arrayOf(nodeId!!, "/data_received_path", "0")
            )
            MessageSender().execute(task)
        }
    }

    /**
     * Writes one statistics row: start and end time, start level, current level, and the plug type
     * stored at charge start, or the current plugged value if none was stored. A positive result
     * from insertRecord counts as saved.
     */
    private fun saveBatteryStatistics(start: Date, end: Date, startLevel: Int) {
        val statsDb = BatteryStatsDatabase(this)
        statsDb.open()
        if (statsDb.insertRecord(start, end, startLevel, batteryLevel, prefs.getInt("chargeStartPlugged", plugged)) > 0) {
            logger.log("Saved datas to battery statics DB")
        } else {
            logger.log("Error while committing.")
        }
        statsDb.close()
    }

    /**
     * Posts the low-battery notification once per discharge, guarded by
     * lowBatteryAlarmNotificationNotified, which checkLowBattery clears on plug-in. The flags are
     * written after the post, so a later tap can start the alarm through
     * startLowBatteryAlarmWhenClickNotification.
     */
    private fun showLowBatteryNotification() {
        if (prefs.getBoolean("lowBatteryAlarmNotificationNotified", false)) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(baseContext)
        val intent = Intent(this, FullBatteryAlarm::class.java)
        intent.putExtra("lowBatteryAlarmNotification", true)
        intent.putExtra("notification", true)
        intent.putExtra("show_relaunch", false)
        // CLEAR_TOP with SINGLE_TOP reuses a running alarm activity instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 5 keeps this PendingIntent apart from the ones with code 0 for the same
        // activity. Intent extras do not count when PendingIntents are matched, so a shared code
        // would reuse the first intent's extras.
        val builder = NotificationCompat.Builder(
            this,
            "low_alarm_notification_channel_id_4"
        )
            .setTicker(getString(ResourceIdsString.lowBatteryAlarmText) + "!")
            .setContentText(getString(ResourceIdsString.lowBatteryAlarmText) + "!")
            .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
            .setSmallIcon(ResourceIdsDrawable.notificationIcon)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, 5, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setLocalOnly(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
        if (PermissionUtils.hasPermission(
                this,
                "android.permission.POST_NOTIFICATIONS"
            )
        ) {
            notificationManager.notify(5, builder.build())
        }
        // low_battery_service marks that an alert is out, and startLowBattery clears it again.
        edit.putBoolean("low_battery_service", true)
        edit.putBoolean("lowBatteryAlarmNotificationNotified", true)
        edit.putBoolean("startLowBatteryAlarmWhenClickNotification", true)
        edit.apply()
        logger.log("Low Battery Alarm notification notified")
    }

    /**
     * Builds the ongoing charge notification: the level in the title, the temperature, the time
     * since charge start and the percent gained. The progress bar maximum is getBatteryLimit(). It
     * goes through postNotification, so it becomes foreground id 1 unless notification 7 holds
     * that role.
     */
    private fun showActiveNotification() {
        val fmtHour: DateFormat =
            SimpleDateFormat("HH", AlarmHelper.getDisplayLocale())
        val fmtMin: DateFormat =
            SimpleDateFormat("mm", AlarmHelper.getDisplayLocale())
        val hour = fmtHour.format(Date()).toInt()
        val min = fmtMin.format(Date()).toInt()
        val startHour = prefs.getInt(getString(ResourceIdsString.chargeStartHourKey), -1)
        val startMin = prefs.getInt(getString(ResourceIdsString.chargeStartMinuteKey), -1)
        val startLevel = prefs.getInt(getString(ResourceIdsString.chargeStartLevelKey), -1)
        // saveChargeTime writes all three start values together, so any one being present means a
        // charge session was recorded.
        if (startHour != -1 || startMin != -1 || startLevel != -1) {
            // Example: start 22:30 at 40 percent, now 01:15 at 70 percent. The hour 1 is below 22,
            // so (25*60+15) - (22*60+30) = 1515 - 1350 = 165 minutes, shown as "2 h 45 min (30%)".
            val elapsedMinutes: Int = if (hour < startHour) {
                (hour + 24) * 60 + min - (startHour * 60 + startMin)
            } else {
                hour * 60 + min - (startHour * 60 + startMin)
            }
            // This is the gain since the charge started, not since the last check, so it grows
            // across the whole session.
            val percentage = batteryLevel - startLevel
            val subString = (getString(ResourceIdsString.temperatureLabel) + " "
                    + AlarmHelper.formatTemperature(applicationContext, prefs, temperature))
            val bigString =
                (subString + "\n" + formatElapsedTime(elapsedMinutes) + " (" + percentage + "%)")
            val title = batteryLevel.toString() + "% " + getString(ResourceIdsString.levelReachedText) + "! "
            val style = NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(bigString)
            val intent = Intent(this, FullBatteryAlarm::class.java)
            intent.putExtra("notification", true)
            // Kept in the notification field, so the most recently built charge notification is
            // the one referenced by the service.
            notification = NotificationCompat.Builder(
                this,
                "active_alarm_notification_channel_id_6"
            )
                .setContentTitle(title)
                .setContentText(subString)
                .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
                .setSmallIcon(ResourceIdsDrawable.notificationIcon)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setProgress(
                    getBatteryLimit(),
                    batteryLevel,
                    false
                )
                .setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE or
                                PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .setStyle(style)
                .setLocalOnly(true)
                .build()
            // The notification field is non-null here because it was assigned just above.
            postNotification(notification!!)
        }
        if (!iconNotified) {
            logger.log("Notification icon notified")
            iconNotified = true
        }
    }

    /**
     * Posts temperature warning 4, only when the notification permission is granted. It
     * auto-cancels on tap and uses the default sound and vibration. checkTemperature limits it to
     * once per crossing of the limit.
     */
    private fun showTemperatureNotification() {
        val notificationManager = NotificationManagerCompat.from(this)
        val temp = (
                getString(ResourceIdsString.temperatureLabel) + " " + AlarmHelper.formatTemperature(
                    applicationContext,
                    prefs,
                    temperature
                ))
        val intent = Intent(this, FullBatteryAlarm::class.java)
        intent.putExtra("notification", true)
        val builder = NotificationCompat.Builder(
            this,
            "main_notification_channel_id_1"
        )
            .setTicker(
                getString(ResourceIdsString.temperatureWarningText) + "!"
            )
            .setContentText(getString(ResourceIdsString.temperatureWarningText) + "! " + temp)
            .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
            .setSmallIcon(ResourceIdsDrawable.notificationIcon)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
        if (PermissionUtils.hasPermission(
                this,
                "android.permission.POST_NOTIFICATIONS"
            )
        ) {
            notificationManager.notify(4, builder.build())
        }
        logger.log("Temperature notification notified")
    }

    /**
     * Posts watch alarm notification 6 only while willAlarmForWatch is stored as true. Request
     * code 6 keeps its PendingIntent, with its own extras, apart from the others for the same
     * activity.
     */
    private fun showWatchAlarmNotification() {
        val isWatchAlarm = prefs.getBoolean("willAlarmForWatch", false)
        if (!isWatchAlarm) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(baseContext)
        val intent = Intent(this, FullBatteryAlarm::class.java)
        intent.putExtra("notification", true)
        intent.putExtra("show_relaunch", false)
        intent.putExtra("watchAlarmNotification", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentText = getString(ResourceIdsString.watchAlarmText)
        val builder = NotificationCompat.Builder(
            this,
            "main_notification_channel_id_1"
        )
            .setTicker("$contentText!")
            .setContentText("$contentText!")
            .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
            .setSmallIcon(ResourceIdsDrawable.notificationIcon)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, 6, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setLocalOnly(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
        notificationManager.notify(6, builder.build())
        logger.log("Watch Alarm notification notified")
    }

    /**
     * Starts the extra-time countdown once the charge limit is reached. The minutes are copied
     * into "extraTime" in the preferences, and each tick counts that value down. The runnable
     * re-posts itself every minute on the handler. Example with 3 minutes: ticks at 0, 1 and 2
     * minutes show 3, 2 and 1 left; at 3 minutes the stored value is 0, so the alarm is raised and
     * the final notification is shown.
     */
    private fun startExtraTimer() {
        // The setting is stored as a string, like the other numeric preferences here, and parseInt
        // throws on a non-numeric value.
        val extraTimeInMinutes = Integer.parseInt(prefs.getString(getString(ResourceIdsString.extraTimeKey), "0")!!)
        edit.putInt("extraTime", extraTimeInMinutes)
        edit.apply()
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        // The wake lock keeps the CPU running so the minute ticks still arrive with the screen
        // off.
        wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "fbta:extraTimeWakeLock"
        )
        // The timeout matches the countdown, for example 10 minutes gives 600000 ms, so the lock
        // frees itself even if stopExtraTime never runs.
        wakeLock!!.acquire((extraTimeInMinutes * 60 * 1000).toLong())
        // The countdown is read from the preferences on each tick, with -99 as the default. If
        // stopExtraTime removes the key, a late tick goes straight to the alarm branch instead of
        // counting on.
        extraTimeRunnable = object : Runnable {
            override fun run() {
                val extraTime = prefs.getInt("extraTime", -99)
                if (extraTime > 0) {
                    logger.log("TICK!! kalan: $extraTime")
                    showBatteryNotification(extraTime, false)
                    edit.putInt("extraTime", extraTime - 1)
                    edit.apply()
                    // The tick re-posts only while time remains, so the runnable stops itself
                    // after the final branch.
                    handler!!.postDelayed(this, 1000 * 60 /*one minute*/.toLong())
                } else {
                    // When the countdown ends, the charge-limit alarm goes through the same mute
                    // check as the path without extra time.
                    logger.log("Extra Time is up!")
                    val isMute = AlarmHelper.shouldMuteNotification(
                        this@BatteryService,
                        prefs,
                        edit,
                        logger,
                        plugged
                    )
                    if (!isMute) {
                        showWeekNotification()
                    }
                    // Passing true leaves out the countdown line, so the notification shows only
                    // the charge details.
                    showBatteryNotification(0, true)
                }
            }
        }
        // The first tick runs straight away, so the countdown notification appears as soon as the
        // timer starts.
        handler!!.post(extraTimeRunnable!!)
    }

    /**
     * On Android 8 and later, a service started in the foreground must call startForeground soon.
     * This reuses an active percentage (7) or info (1) notification when one exists and otherwise
     * uses a generic one with id 2. On earlier versions it does nothing.
     */
    private fun updateNotifications() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notification = AlarmHelper.buildBackgroundNotification(this)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val activeNotifications = manager.activeNotifications
            var percentageSBN: StatusBarNotification? = null
            var infoSBN: StatusBarNotification? = null
            // activeNotifications lists only this app's notifications, so the ids cannot clash
            // with other apps.
            for (sbn in activeNotifications.orEmpty()) {
                if (sbn.id == 7) {
                    percentageSBN = sbn
                    break
                }
            }
            for (sbn in activeNotifications.orEmpty()) {
                if (sbn.id == 1) {
                    infoSBN = sbn
                    break
                }
            }
            // Notification 7 is preferred as the foreground notification, matching how
            // postNotification and stopChargeNotification treat it.
            if (percentageSBN != null) {
                AlarmHelper.startForegroundCompat(
                    this,
                    7,
                    percentageSBN.notification
                )
            }
            if (infoSBN != null) {
                // While 7 holds the foreground role, 1 is re-posted as an ordinary notification
                // instead of being promoted.
                if (percentageSBN != null) {
                    if (PermissionUtils.hasPermission(
                            this,
                            "android.permission.POST_NOTIFICATIONS"
                        )
                    ) {
                        NotificationManagerCompat.from(this)
                            .notify(1, infoSBN.notification)
                    }
                } else {
                    AlarmHelper.startForegroundCompat(
                        this,
                        1,
                        infoSBN.notification
                    )
                }
            }
            // With neither one present, a generic background notification with id 2 is used so the
            // foreground rule is still met.
            if (percentageSBN == null && infoSBN == null) {
                AlarmHelper.startForegroundCompat(
                    this,
                    2,
                    notification
                )
            }
        }
    }

    /**
     * Synchronized with showPercentageNotification on the service object, so the choice of
     * foreground notification and the post happen together. When the percentage feature is off or
     * notification 7 is not shown, notification 1 becomes the foreground one. Otherwise 7 keeps
     * that role and 1 is updated as an ordinary notification.
     */
    private fun postNotification(notification: Notification) {
        synchronized(this) {
            val percentageEnabled =
                prefs.getBoolean("BatteryPercentageStatus", false)
            // startForegroundCompat is used even without the post permission, so the service stays
            // in the foreground either way.
            if (!percentageEnabled || !isNotificationActive(7)) {
                AlarmHelper.startForegroundCompat(
                    this,
                    1,
                    notification
                )
            } else {
                if (!PermissionUtils.hasPermission(
                        this,
                        "android.permission.POST_NOTIFICATIONS"
                    )
                ) {
                    return
                }
                // Re-posting id 1 replaces the earlier charge notification in place.
                NotificationManagerCompat.from(this)
                    .notify(1, notification)
            }
        }
    }

    /**
     * Starting activities from the background is restricted from Android 10, so on 10 and later
     * the alarm is raised as a high-priority notification with a full-screen intent (id 99). Below
     * 10 the activity is started directly. In both cases a broadcast follows to tell the alarm
     * screen's receiver.
     */
    private fun showAlarmNotification(message: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val isScreenOn = AlarmHelper.isScreenOn(applicationContext)
            logger.log(
                "startFullScreenIntent isScreenOn: "
                        + isScreenOn + ", isScreenLocked: " + isScreenLocked(applicationContext)
            )
            val intent = Intent(this, FullBatteryAlarm::class.java)
            intent.putExtra("notification", true)
            intent.putExtra("show_relaunch", false)
            val fullScreenPendingIntent: PendingIntent? = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            val builder = NotificationCompat.Builder(
                this,
                "alarm_notification_channel_id_5"
            )
                .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
                .setSmallIcon(ResourceIdsDrawable.notificationIcon)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("alarm")
                .setOngoing(true)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setGroup("charge_alarm_group")
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            // From Android 14 the full-screen intent needs user approval, checked by
            // canUseFullScreenIntent. Without it the alarm shows as an ordinary heads-up
            // notification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || notificationManager.canUseFullScreenIntent()) {
                builder.setFullScreenIntent(
                    fullScreenPendingIntent,
                    true
                )
            }
            val notification = builder.build()
            try {
                // Cancelling id 99 first makes the new post alert again; setOnlyAlertOnce would
                // otherwise keep an update to an existing notification silent.
                notificationManager.cancel(99)
            } catch (ignored: Exception) {
            }
            notificationManager.notify(99, notification)
        } else {
            // startMainActivity checks the version again, so it never starts an activity from here
            // on Android 10 or later.
            startMainActivity()
        }
        // This intent names only an action, so it reaches receivers registered for that action.
        sendBroadcast(
            Intent(
                "com.solrerio.batterychargeralarm.FullBatteryTheftAlarm.mBatInfoReceiver"
            )
        )
    }

    /**
     * Used only below Android 10. FLAG_ACTIVITY_NEW_TASK is required when starting an activity
     * from a non-activity context such as this service.
     */
    private fun startMainActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            logger.log("Starting main activity")
            val intent = Intent(baseContext, FullBatteryAlarm::class.java)
            intent.putExtra("notification", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
        }
    }

    /**
     * If the percentage notification 7 holds the foreground role, only the charge notification 1
     * is cancelled. Otherwise stopForeground removes whichever notification is in the foreground,
     * 1 or 2.
     */
    private fun stopChargeNotification() {
        if (prefs.getBoolean("BatteryPercentageStatus", false) && isNotificationActive(
                7
            )
        ) {
            NotificationManagerCompat.from(this).cancel(1)
        } else {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
    }

    private fun stopTemperatureService() {
    }

    private fun countTemperatureStart() {
        // This is the same once-per-30-calls log throttle as countLowBatteryStart.
        if (temperatureCounter++ % 30 == 0) {
            temperatureCounter = 1
            logger.log("Temperature service onStartCommand")
        }
    }

    /**
     * Warns once per crossing, with a gap before re-arming. After a warning,
     * "temperature_can_show" stays false until the value drops to at least the unit's threshold
     * below the limit. For a limit of 40 and unit threshold t, it warns at 40 or above and re-arms
     * at 40 minus t or below. Comparisons use the value already converted by buildTemperatureValue
     * into the display unit.
     */
    private fun checkTemperature() {
        val temp = AlarmHelper.buildTemperatureValue(applicationContext, prefs, temperature)
        val temperatureCanShow = prefs.getBoolean("temperature_can_show", true)
        if (temperatureCanShow) {
            // The limit preference is a string with default "0", so with no setting any
            // non-negative value warns.
            if (temp.value >= prefs.getString(
                    getString(ResourceIdsString.temperatureLimitKey), "0"
                )!!.toInt()
            ) {
                logger.log("Temperature warning is starting. Temperature: " + temp.value)
                showTemperatureNotification()
                edit.putBoolean("temperature_can_show", false)
                edit.apply()
            }
        } else {
            // temp.unit must be non-null here, or the !! throws and the receiver's catch logs it.
            if (temp.value + temp.unit!!
                    .threshold <= prefs.getString(getString(ResourceIdsString.temperatureLimitKey), "0")!!
                    .toInt()
            ) {
                logger.log("Temperature warning has been setup. Temperature: " + temp.value)
                edit.putBoolean("temperature_can_show", true)
                edit.apply()
            }
        }
    }

    /**
     * Works only on battery power. If the charge-limit alarm is neither active nor already
     * notified, it sets the unplug alarm flags, raises the full alarm and stops there. Once the
     * charge-limit alarm has notified ("weekServiceNotified"), unplugging ends the unplug feature
     * instead. With the quick-alarm preference it is also marked as closed by hand.
     */
    private fun checkThiefAlarm() {
        if (plugged == 0) {
            // The screen-off check only clears alarmEnabled; the alarm decision below does not
            // depend on it.
            if (!AlarmHelper.isScreenOn(applicationContext)) {
                val isExtraSecurity = prefs.getBoolean(
                    getString(
                        ResourceIdsString.screenOffCheckKey
                    ), true
                )
                if (isExtraSecurity) {
                    alarmEnabled = false
                }
            }
            // weekAlarmActive is set by showWeekNotification while the alarm activity is visible,
            // so unplugging then does not raise a second alarm.
            if (!weekAlarmActive) {
                val weekServiceNotified = prefs.getBoolean("weekServiceNotified", false)
                if (!weekServiceNotified) {
                    edit.putBoolean("play_thief_alarm", true)
                    edit.putBoolean("thiefserviceThief", true)
                    edit.apply()
                    showAlarmNotification(getString(ResourceIdsString.thiefAlarmText))
                    return
                }
            }
            // These puts are not applied in this method; they reach the preferences with the next
            // apply or commit on the shared editor.
            if (prefs.getBoolean("weekServiceNotified", false)) {
                edit.putBoolean("ThiefStatus", false)
                val isQuickAlarm = prefs.getBoolean(getString(ResourceIdsString.thiefAlarmWithChargeKey), false)
                if (isQuickAlarm) {
                    edit.putBoolean("isThiefAlarmClosedManual", true)
                }
            }
        }
    }

    private fun stopThiefAlarm() {
        // The once-only reset is guarded by thiefAlarmStopped, which startThief clears.
        if (!thiefAlarmStopped) {
            edit.putBoolean("play_thief_alarm", false)
            edit.apply()
            thiefAlarmStopped = true
        }
    }

    private fun stopThiefService() {
    }

    /**
     * Same content as showActiveNotification, plus an extra-time line taken from the
     * extraTimeMessage string with its "${MIN}" placeholder replaced. Example: remainingMinutes 4
     * puts "4" in place of the placeholder. The line is left out once the alarm rings or the
     * countdown has finished. The collapsed text shows that line when present and the temperature
     * otherwise.
     */
    private fun showBatteryNotification(remainingMinutes: Int, countdownFinished: Boolean) {
        val fmtHour: DateFormat =
            SimpleDateFormat("HH", AlarmHelper.getDisplayLocale())
        val fmtMin: DateFormat =
            SimpleDateFormat("mm", AlarmHelper.getDisplayLocale())
        val hour = fmtHour.format(Date()).toInt()
        val min = fmtMin.format(Date()).toInt()
        val startHour = prefs.getInt(getString(ResourceIdsString.chargeStartHourKey), -1)
        val startMin = prefs.getInt(getString(ResourceIdsString.chargeStartMinuteKey), -1)
        val startLevel = prefs.getInt(getString(ResourceIdsString.chargeStartLevelKey), -1)
        if (startHour != -1 || startMin != -1 || startLevel != -1) {
            val elapsedMinutes: Int = if (hour < startHour) {
                (hour + 24) * 60 + min - (startHour * 60 + startMin)
            } else {
                hour * 60 + min - (startHour * 60 + startMin)
            }
            val calculatedPercentage = batteryLevel - startLevel
            val subString = (getString(ResourceIdsString.temperatureLabel) + " "
                    + AlarmHelper.formatTemperature(applicationContext, prefs, temperature))
            // The backslash makes "${MIN}" literal text in Kotlin, so the placeholder is matched,
            // not a template expression.
            val infoStr: String? =
                if (!FullBatteryAlarm.isAlarmRingingState && !countdownFinished) {
                    getString(ResourceIdsString.extraTimeMessage)
                        .replace(
                            "\${MIN}",
                            "$remainingMinutes"
                        )
                } else {
                    null
                }
            val bigTextInfo = StringBuilder()
            if (infoStr != null) {
                bigTextInfo.append(infoStr)
                bigTextInfo.append("\n")
            }
            bigTextInfo.append(subString)
                .append("\n")
                .append(formatElapsedTime(elapsedMinutes))
                .append(" ")
                .append("(")
                .append(calculatedPercentage)
                .append("%")
            val title = batteryLevel.toString() + "% " + getString(ResourceIdsString.levelReachedText) + "! "
            val style = NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(bigTextInfo.toString())
            val intent = Intent(this, FullBatteryAlarm::class.java)
            intent.putExtra("notification", true)
            // This also posts under id 1 through postNotification, so the countdown replaces the
            // active charge notification in place.
            notification = NotificationCompat.Builder(
                this,
                "active_alarm_notification_channel_id_6"
            )
                .setContentTitle(title)
                .setContentText(infoStr ?: subString)
                .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
                .setSmallIcon(ResourceIdsDrawable.notificationIcon)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setProgress(
                    getBatteryLimit(),
                    batteryLevel,
                    false
                )
                .setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .setStyle(style)
                .setLocalOnly(true)
                .build()
            postNotification(notification!!)
        }
        if (!iconUpdated) {
            logger.log("Notification icon updated")
            iconUpdated = true
        }
    }

    /**
     * Raises the charge-limit alarm once per startWeek, guarded by weekNotificationShown. The
     * first call not made for the watch sets "weekServiceNotified" and "WeekStatus" and resets the
     * alarm activity's working and ringing states; checkThiefAlarm then stands down on unplug. It
     * posts notification 9 and then the full alarm through showAlarmNotification with the same
     * text.
     */
    private fun showWeekNotification() {
        if (weekNotificationShown) {
            return
        }
        if (!AlarmHelper.isScreenOn(applicationContext)) {
            val isExtraSecurity = prefs.getBoolean(
                getString(
                    ResourceIdsString.screenOffCheckKey
                ), true
            )
            if (isExtraSecurity) {
                edit.putBoolean("isScreenOnFromWeek", false)
            }
        }
        // While the watch alarm is active, this only continues if the watch actually asked to
        // ring.
        if (watchAlarmActive) {
            val isWatchAlarm = prefs.getBoolean("willAlarmForWatch", false)
            if (!isWatchAlarm) {
                return
            }
        }
        logger.log("weekNow()")
        val alarmState = FullBatteryAlarm.Companion
        // A visible activity marks both alarms active, which stops checkThiefAlarm from raising
        // the unplug alarm on top.
        if (alarmState.isActivityVisibleState) {
            weekAlarmActive = true
            watchAlarmActive = true
        }
        var notificationText = getString(ResourceIdsString.chargeAlarmText)
        // For a watch request only the text changes. The week notification flags stay unset, so a
        // later call not made for the watch would still record them, if weekNotificationShown
        // allowed one.
        if (!weekNotified) {
            val isWatchAlarm = prefs.getBoolean("willAlarmForWatch", false)
            if (isWatchAlarm) {
                logger.log("willAlarmForWatch = true")
                weekNotified = true
                notificationText = getString(ResourceIdsString.watchAlarmText)
            } else {
                logger.log("weekServiceNotified = true")
                edit.putBoolean("weekServiceNotified", true)
                weekNotified = true
                edit.putBoolean("WeekStatus", true)
                alarmState.setWorkingStatusState(false)
                alarmState.setAlarmRinging(false)
            }
        }
        // commit writes synchronously, so the flags are stored before the notification and the
        // alarm activity can read them.
        edit.commit()
        val notifyIntent = Intent(this, FullBatteryAlarm::class.java)
        notifyIntent.putExtra("notification", true)
        notifyIntent.putExtra("show_relaunch", false)
        val builder = NotificationCompat.Builder(
            this,
            "main_notification_channel_id_1"
        )
            .setContentText(notificationText)
            .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
            .setSmallIcon(ResourceIdsDrawable.notificationIcon)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, 0,
                    notifyIntent, PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(false)
            .setGroup("charge_alarm_group")
        if (PermissionUtils.hasPermission(
                this,
                "android.permission.POST_NOTIFICATIONS"
            )
        ) {
            // Auto-cancel is off, so notification 9 stays until it is cancelled on purpose.
            NotificationManagerCompat.from(applicationContext).notify(9, builder.build())
        }
        // The full alarm still runs when the post permission is absent; only notification 9
        // depends on it.
        showAlarmNotification(notificationText)
        weekNotificationShown = true
    }

    /**
     * Runs on each broadcast while WeekStatus is on. Unplugging tears down the extra time and the
     * charge notification. While plugged and not waiting, the active charge notification is
     * refreshed. When the level reaches the limit, the alarm fires straight away or after the
     * extra-time countdown.
     */
    private fun checkWeekService() {
        // Logs only at levels that are multiples of 10, which keeps the level log short.
        if (batteryLevel % 10 == 0) {
            checkLevelChange()
        }
        // A plugged value of -1 takes the plugged branch, so an unknown plug state keeps the
        // charge notification up.
        if (plugged == 0) {
            stopExtraTime()
        } else {
            val waitExtraTime = prefs.getBoolean("isWaitingExtraTime", false)
            if (!waitExtraTime) {
                showActiveNotification()
            }
        }
        // Example: a limit of 80 fires at any level of 80 or above; the default "100" fires at
        // 100.
        val restrictedLevel = prefs.getString(getString(ResourceIdsString.batteryLimitKey), "100")!!.toInt()
        // A limit of 110 can never be reached by the level, which runs 0 to 100. With that setting
        // the alarm fires only when the system reports BatteryManager.BATTERY_STATUS_FULL. Any
        // other limit fires once the level reaches it, whatever the status.
        val isFullDoubleCheck = restrictedLevel == 110 && batteryStatus == BatteryManager.BATTERY_STATUS_FULL
        if (batteryLevel >= restrictedLevel || isFullDoubleCheck) {
            if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                logger.log("Battery status is full!")
            }
            // The string "0" means no extra time, so the alarm goes out on this broadcast unless
            // muted.
            val extraTimeSetting = prefs.getString(getString(ResourceIdsString.extraTimeKey), "0")
            if ("0" == extraTimeSetting) {
                val isMute = AlarmHelper.shouldMuteNotification(
                    this,
                    prefs,
                    edit,
                    logger,
                    plugged
                )
                if (!isMute) {
                    showWeekNotification()
                }
            } else {
                // "isWaitingExtraTime" is stored, so later broadcasts during the countdown do not
                // start the timer again.
                val waitExtraTime = prefs.getBoolean("isWaitingExtraTime", false)
                if (!waitExtraTime) {
                    val extraMinutes = prefs.getString(getString(ResourceIdsString.extraTimeKey), "0")!!
                    logger.log("Waiting for Extra time = $extraMinutes")
                    edit.putBoolean("isWaitingExtraTime", true)
                    edit.apply()
                    startExtraTimer()
                } else if (extraTimeRunnable == null) {
                    // Still waiting for extra time but no timer is running: start it again.
                    val isWaiting = prefs.getBoolean("isWaitingExtraTime", false)
                    if (isWaiting) {
                        startExtraTimer()
                    }
                }
            }
        }
    }

    private fun resetWeekService() {
        // This runs once per startWeek, when the charge alarm is off. weekServiceReset blocks
        // repeats.
        if (!weekServiceReset) {
            updateChargeTimeState()
            stopExtraTime()
            weekServiceReset = true
        }
    }

    /**
     * Recomputed on each call, so once "will_open" has been written the first-plug limit in
     * checkBootNotifications no longer applies. The wake-up is armed as well, since auto start
     * needs the service to run.
     */
    private fun checkAutoStart() {
        noWillOpenPref = !prefs.contains("will_open")

        createRepeatingAlarm(applicationContext, logger)
    }

    private fun stopWeekAlarm() {
    }

    /**
     * Refreshes the auto-start state and logs once per 30 calls, in the same pattern as the other
     * counters.
     */
    private fun startAutoStart() {
        checkAutoStart()
        if (autoStartCounter++ % 30 == 0) {
            autoStartCounter = 1
            logger.log("Auto Start service onStartCommand")
        }
    }

    /**
     * Restores features that were on before boot and handles the plug-in and unplug edges for auto
     * start. Each restore applies its puts before the start* call that swaps the editor. The flag
     * cleared afterwards lands on the new editor and is committed by the apply that follows.
     */
    private fun checkBootNotifications() {
        val NotifiedWeekServiceAtBoot = prefs.getBoolean("NotifiedWeekServiceAtBoot", false)
        // Both 0 (battery) and -1 (unknown) count as not plugged in.
        // Features that were on at boot are restored only once a charger is present. Each flag is
        // cleared after use.
        if (NotifiedWeekServiceAtBoot && plugged != 0 && plugged != -1) {
            edit.putBoolean("WeekStatus", true)
            edit.apply()
            startWeek(applicationContext, logger)
            updateServiceStates()
            edit.putBoolean("NotifiedWeekServiceAtBoot", false)
            val NotifiedThiefServiceAtBoot = prefs.getBoolean("NotifiedThiefServiceAtBoot", false)
            if (NotifiedThiefServiceAtBoot) {
                edit.putBoolean("ThiefStatus", true)
                edit.apply()
                startThief(applicationContext, logger)
                updateServiceStates()
                edit.putBoolean("NotifiedThiefServiceAtBoot", false)
            }
            edit.apply()
        }
        // The low-battery feature is restored only on battery power and stays pending while a
        // charger is attached.
        val NotifiedLowBatteryServiceAtBoot = prefs.getBoolean("NotifiedLowBatteryServiceAtBoot", false)
        if (NotifiedLowBatteryServiceAtBoot) {
            if (plugged == 0) {
                startLowBattery(applicationContext)
                updateServiceStates()
                edit.putBoolean("NotifiedLowBatteryServiceAtBoot", false)
                edit.apply()
            }
        }
        // The temperature feature is restored whatever the plug state.
        val NotifiedTemperatureServiceAtBoot = prefs.getBoolean("NotifiedTemperatureServiceAtBoot", false)
        if (NotifiedTemperatureServiceAtBoot) {
            startTemperature(applicationContext, logger)
            updateServiceStates()
            edit.putBoolean("NotifiedTemperatureServiceAtBoot", false)
            edit.apply()
        }

        // "will_open" turns the plug state into a one-time event: the first plugged broadcast with
        // the charge alarm off sets it false, and unplugging sets it back to true. Example: plug
        // in, the alarm is auto-enabled or the activity opens once; further broadcasts while
        // plugged do nothing until an unplug.
        if (plugged != 0 && plugged != -1) {
            val willOpen = prefs.getBoolean("will_open", true)
            if (willOpen) {
                val weekServiceStatus = prefs.getBoolean("WeekStatus", false)
                if (!weekServiceStatus) {
                    logger.log("**PLUGGED**")
                    edit.putBoolean("will_open", false)
                    logger.log("will_open = false")
                    val willEnable = prefs.getBoolean(getString(ResourceIdsString.autoEnableAlarmKey), false)
                    // Auto-enable is skipped on the very first plug-in, before "will_open"
                    // existed, and the activity is opened instead (only below Android 10).
                    if (willEnable && !noWillOpenPref) {
                        edit.putBoolean("will_enable", true)
                        startWeekAlarm()
                        logger.log("will_enable = true")
                    } else {
                        startMainActivity()
                    }
                    edit.apply()
                    logger.log("Start services from AutoStartService on background")
                }
            }
        } else if (plugged == 0) {
            // Unplugging always stops the charge-alarm session, whether or not this edge was seen.
            val willOpen = prefs.getBoolean("will_open", true)
            if (!willOpen) {
                logger.log("--UNPLUGGED--")
                edit.putBoolean("will_open", true)
                logger.log("will_open = true")
            }
            stopWeekService()
        }
    }

    private fun stopAutoStart() {
    }

    /**
     * Posts the percentage icon as foreground notification 7. The small icon is looked up by name
     * from the icon-pack prefix and the level. Example: "stat_sys_battery_" and 57 look up a
     * drawable named stat_sys_battery_57 in this app's package. getIdentifier returns 0 when no
     * such drawable exists.
     */
    private fun showPercentageNotification(context: Context) {
        synchronized(this) {
            val appRes = context.resources
            // The prefix comes from the settings, so each icon pack supplies one drawable per
            // level under its own prefix.
            val iconPackName =
                prefs.getString(getString(ResourceIdsString.iconPackKey), "stat_sys_battery_")!!
            // getIdentifier looks up resources by name at run time, so these drawables are found
            // without compile-time ids.
            val identifier = appRes.getIdentifier(
                iconPackName + batteryLevel,
                "drawable", context.packageName
            )
            val temp = (getString(ResourceIdsString.temperatureLabel) + " "
                    + AlarmHelper.formatTemperature(applicationContext, prefs, temperature))

            //----Percentage notification started.
            val bigText = (temp + " " + getString(ResourceIdsString.healthLabel) + ": " +
                    AlarmHelper.saveMuteReason(
                        health,
                        this.resources, prefs, edit
                    ))
            val style = NotificationCompat.BigTextStyle()
                .setSummaryText(temp)
                .bigText(bigText)
            val notifyIntent = Intent(this, FullBatteryAlarm::class.java)
            notifyIntent.putExtra("notification", true)
            val builder = NotificationCompat.Builder(
                context,
                "battery_percentage_notification_channel_id_3"
            )
                .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
                .setSmallIcon(identifier)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setStyle(style)
                .setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext, 0,
                        notifyIntent, PendingIntent.FLAG_IMMUTABLE or
                                PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .setLocalOnly(true)
            //----Percentage notification finished.
            // The notification is posted only when AlarmHelper.isChannelEnabled returns true for
            // this channel.
            if (AlarmHelper.isChannelEnabled(context, "battery_percentage_notification_channel_id_3")) {
                // Posted as the foreground notification, so while it is shown postNotification and
                // updateNotifications treat notification 1 as an ordinary one.
                AlarmHelper.startForegroundCompat(this, 7, builder.build())
            }
        }
    }

    private fun removeBatteryPercentage() {
        // The percentage notification is removed only once until startBatteryPercentage clears
        // batteryPercentageRemoved.
        if (!batteryPercentageRemoved) {
            stopBatteryPercentage()
            batteryPercentageRemoved = true
        }
    }

    /**
     * Logs once per 30 calls while the percentage feature is on, in the same pattern as the other
     * counters.
     */
    private fun countPercentageStart() {
        if (batteryPercentageCounter++ % 30 == 0) {
            batteryPercentageCounter = 1
            logger.log("Battery Percentage service onStartCommand")
        }
    }

    /**
     * Stores the rate in minutes per percent and the projected remaining time. Charging example:
     * 20 minutes for a 4 percent change gives a rate of 5.0. At 80 percent, 20 percent remain, so
     * 100 minutes, stored as 1 hour 40. Discharging example: 30 minutes for 2 percent gives 15.0.
     * At 60 percent that is 900 minutes, stored as 15 hours 0.
     */
    private fun saveRemainingTime(levelChange: Int) {
        // This also moves the last-check reference to now and may lower chargeLevelThreshold, so
        // it runs before the rates are stored.
        val calculatedTime = updateChargeTime()
        // Converting to Double keeps the division fractional, for example 7 minutes for 2 percent
        // gives 3.5, not 3.
        val calculatedPercentage = levelChange.toDouble()
        var realPercentage = batteryLevel
        val isCharging = prefs.getBoolean(getString(ResourceIdsString.isChargingKey), false)
        // While charging, the distance left is to 100 percent; while discharging, it is the
        // current level down to 0.
        if (isCharging) {
            realPercentage = 100 - batteryLevel
            edit.putFloat(
                getString(
                    ResourceIdsString.chargeRateKey
                ),
                (calculatedTime / calculatedPercentage).toFloat()
            )
        } else {
            edit.putFloat(
                getString(
                    ResourceIdsString.dischargeRateKey
                ),
                (calculatedTime / calculatedPercentage).toFloat()
            )
        }
        // roundToInt rounds to the nearest whole minute before splitting into hours and minutes.
        val calculatedCycle = (realPercentage * calculatedTime / calculatedPercentage).roundToInt()
        val hours = calculatedCycle / 60
        val minutes = calculatedCycle % 60
        edit.putInt(getString(ResourceIdsString.remainingHoursKey), hours)
        edit.putInt(getString(ResourceIdsString.remainingMinutesKey), minutes)
        edit.putBoolean(getString(ResourceIdsString.remainingTimeCalculatedKey), true)
        edit.apply()
    }

    /**
     * Ends a charge session's notifications and any extra-time countdown. Each stage sits in its
     * own try, so a failure in one still lets the rest run. The extra-time keys are cleared only
     * when a countdown was recorded.
     */
    private fun stopExtraTime() {
        try {
            // This goes first, so the foreground charge notification is gone before the countdown
            // state is reset.
            stopChargeNotification()
        } catch (ignored: Exception) {
        }
        try {
            // A foreground notification 1 that survived stopChargeNotification is removed here.
            if (isNotificationActive(1)) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
            iconNotified = false
            iconUpdated = false
            val isExtraTime = prefs.getBoolean("isWaitingExtraTime", false)
            if (isExtraTime) {
                if (handler != null && extraTimeRunnable != null) {
                    handler!!.removeCallbacks(extraTimeRunnable!!)
                }
                // This is reached only when the extra-time flag is set. A recreated service has
                // no wake lock of its own.
                if (wakeLock?.isHeld == true) {
                    wakeLock!!.release()
                }
                edit.putBoolean("isWaitingExtraTime", false)
                edit.remove("extraTime")
                edit.apply()
                logger.log("Extra Time default values have setted from service!")
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * NotificationManager.cancel does not remove a notification tied to a running foreground
     * service. If 7 is still listed afterwards, stopForeground takes it down.
     */
    private fun stopBatteryPercentage() {
        try {
            NotificationManagerCompat.from(this).cancel(7)
        } catch (ignored: Exception) {
        }
        // stopForeground removes the current foreground notification, which is 7 whenever this
        // check passes.
        if (isNotificationActive(7)) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
    }

    /**
     * Runs only if the flag says an alarm was armed, and clears that flag, so createRepeatingAlarm
     * can arm a new one later.
     */
    private fun cancelRepeatingAlarm() {
        val enabled = prefs.getBoolean("repeatingAlarmWorking", false)
        if (enabled) {
            if (alarmIntent != null) {
                // If the intent matches the existing intent, then it will be cancelled
                alarmManager!!.cancel(alarmIntent!!)
            }
            edit.putBoolean("repeatingAlarmWorking", false)
            edit.apply()
            logger.log("AlarmManager canceled!")
        }
    }

    /**
     * Runs on every broadcast through playSounds. A charge start or stop, compared with the stored
     * isCharging value, resets the reference through saveChargeTime, and so does the first run
     * when no value is stored. When a recorded charge session ends on battery power, it posts the
     * charge time notification 3, saves a statistics row and clears ChargeTimeStatus. Finally it
     * recalculates the remaining time if the level has moved enough.
     */
    private fun updateChargeTimeState() {
        val isCharging = plugged != 0 && plugged != -1
        // A plugged value of -1 counts as not charging here, so an unknown plug state compares as
        // discharging.
        if (isCharging == prefs.getBoolean(
                getString(
                    ResourceIdsString.isChargingKey
                ), false
            )
        ) {
            if (!prefs.contains(
                    getString(
                        ResourceIdsString.isChargingKey
                    )
                )
            ) {
                logger.log("chargeTimeCalculate reset!")
                saveChargeTime(isCharging)
            }
        } else {
            logger.log("chargeTimeCalculate reset!")
            saveChargeTime(isCharging)
        }
        // saveChargeTime(false) has already run on the unplug edge and leaves ChargeTimeStatus
        // set, so this block sees the session that just ended.
        val chargeTimeCalculate = prefs.getBoolean("ChargeTimeStatus", false)
        if (chargeTimeCalculate) {
            if (batteryLevel > 0) {
                if (plugged == 0) {
                    val fmtHour: DateFormat =
                        SimpleDateFormat("HH", AlarmHelper.getDisplayLocale())
                    val fmtMin: DateFormat =
                        SimpleDateFormat("mm", AlarmHelper.getDisplayLocale())
                    var hour = fmtHour.format(Date()).toInt()
                    val min = fmtMin.format(Date()).toInt()
                    val startHour = prefs.getInt(getString(ResourceIdsString.chargeStartHourKey), -1)
                    val startMin = prefs.getInt(getString(ResourceIdsString.chargeStartMinuteKey), -1)
                    val startLevel = prefs.getInt(getString(ResourceIdsString.chargeStartLevelKey), -1)
                    var isYesterday = false
                    // Example: start 23:40, end 00:20. The hour 0 is below 23, so the hour becomes
                    // 24 and the elapsed time is 1460 - 1420 = 40 minutes, and the start date is
                    // moved back a day below.
                    if (startHour != -1 || startMin != -1 || startLevel != -1) {
                        if (hour < startHour) {
                            isYesterday = true
                            hour += 24
                        }
                        // This is the full session length, unlike updateChargeTime, which measures
                        // only since the last check.
                        val elapsedMinutes = hour * 60 + min - (startHour * 60 + startMin)

                        val calculatedPercentage = batteryLevel - startLevel

                        val notificationManager = NotificationManagerCompat.from(this)
                        val bmp =
                            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)
                        bmp.eraseColor(
                            AlarmHelper.resolveColor(ColorIds.chargeTimeBackground, resources)
                        )
                        // The showChargeTime preference defaults to true, so notification 3 is
                        // posted unless switched off.
                        val isSmallChargeTimeShowing =
                            prefs.getBoolean(getString(ResourceIdsString.showChargeTimeKey), true)
                        if (isSmallChargeTimeShowing) {
                            val bigStringStart = (formatElapsedTime(elapsedMinutes) + " ("
                                    + calculatedPercentage + "%)")
                            val intent = Intent(this, FullBatteryAlarm::class.java)
                            intent.putExtra("notification", true)
                            val builder = NotificationCompat.Builder(
                                this,
                                "main_notification_channel_id_1"
                            )
                                .setTicker(bigStringStart)
                                .setContentText(bigStringStart)
                                .setLargeIcon(BitmapFactory.decodeResource(resources, ResourceIdsImage.largeIcon))
                                .setSmallIcon(ResourceIdsDrawable.notificationIcon)
                                .setContentIntent(
                                    PendingIntent.getActivity(
                                        applicationContext, 0,
                                        intent, PendingIntent.FLAG_IMMUTABLE
                                    )
                                )
                                .setAutoCancel(true)
                                .setLocalOnly(true)
                            notification = builder.build()
                            if (PermissionUtils.hasPermission(
                                    this,
                                    "android.permission.POST_NOTIFICATIONS"
                                )
                            ) {
                                notificationManager.notify(3, notification!!)
                            }
                            logger.log(
                                "Charge Time notified! "
                                        + "Charger Time: " + elapsedMinutes / 60 + ":"
                                        + elapsedMinutes % 60
                            )
                        }
                    }
                    // Clearing ChargeTimeStatus ends the session, so the next plug-in stores fresh
                    // start values in saveChargeTime.
                    edit.putBoolean(
                        getString(
                            ResourceIdsString.isChargingKey
                        ),
                        isCharging
                    )
                    edit.putBoolean("ChargeTimeStatus", false)
                    edit.apply()

                    // The start time is rebuilt from today's date, or yesterday's after a midnight
                    // wrap, plus the stored hour and minute. The seconds are those of the current
                    // time.
                    val start = Calendar.getInstance(AlarmHelper.getDisplayLocale())
                    start.time = Date()
                    if (isYesterday) {
                        start[Calendar.DATE] = start[Calendar.DATE] - 1
                    }
                    start[Calendar.HOUR_OF_DAY] = startHour
                    start[Calendar.MINUTE] = startMin
                    val end = Calendar.getInstance(AlarmHelper.getDisplayLocale())
                    end.time = Date()
                    // The end time is the moment the unplug was seen.
                    saveBatteryStatistics(start.time, end.time, startLevel)
                    FullBatteryAlarm.setStopRequestedState(
                        false
                    )
                }
            }
        }
        // A result of -1 (no reference or level 0) never passes either threshold.
        val levelChange = calculateLevelChange()
        // While charging, the threshold is chargeLevelThreshold: 2 at first, then 1 after five
        // minutes. While discharging, it is always 2 percent.
        if (isCharging && levelChange >= chargeLevelThreshold) {
            saveRemainingTime(levelChange)
        } else if (!isCharging && levelChange >= 2) {
            saveRemainingTime(levelChange)
        }
    }

    /**
     * Refreshes the feature states first, so the one-shot resets and the wake-up cancel match the
     * current flags. Then it runs each enabled check in a fixed order. Each flag is read just
     * before its check, so a feature that checkBootNotifications turns on runs in the same pass.
     */
    private fun runChecks(context: Context) {
        updateServiceStates()
        val autoStartEnabled = prefs.getBoolean("AutoStartStatus", false)
        if (autoStartEnabled) {
            // The boot and plug-edge logic runs before the charge-limit check, so a charge alarm
            // auto-enabled here is checked against the limit at once.
            checkBootNotifications()
        }
        val weekServiceEnabled = prefs.getBoolean("WeekStatus", false)
        if (weekServiceEnabled) {
            checkWeekService()
        }
        val thiefServiceEnabled = prefs.getBoolean("ThiefStatus", false)
        if (thiefServiceEnabled) {
            checkThiefAlarm()
        }
        val batteryPercentageEnabled =
            prefs.getBoolean("BatteryPercentageStatus", false)
        if (batteryPercentageEnabled) {
            showPercentageNotification(context)
        }
        val lowBatteryServiceEnabled = prefs.getBoolean("LowBatteryStatus", false)
        if (lowBatteryServiceEnabled) {
            checkLowBattery(context)
        }
        val temperatureServiceEnabled =
            prefs.getBoolean("TemperatureServiceStatus", false)
        if (temperatureServiceEnabled) {
            checkTemperature()
        }
        // The sounds come last, and updateChargeTimeState runs inside, after the feature checks.
        playSounds()
    }

    /**
     * Runs the per-feature start or stop step for every flag and works out skipRestart. That value
     * stays true only when no feature, watch alarm or plug sound is on. In that case the repeating
     * wake-up is cancelled on Android 8 and later, and onDestroy sends no restart broadcast.
     */
    private fun updateServiceStates() {
        skipRestart = true
        if (prefs.getBoolean("AutoStartStatus", false)) {
            startAutoStart()
            skipRestart = false
        } else {
            stopAutoStart()
        }
        // Here the empty stop* method runs while the feature is on, and the one-time reset runs
        // while it is off.
        if (prefs.getBoolean("WeekStatus", false)) {
            skipRestart = false
            stopWeekAlarm()
        } else {
            resetWeekService()
        }
        if (prefs.getBoolean("ThiefStatus", false)) {
            skipRestart = false
            stopThiefService()
        } else {
            stopThiefAlarm()
        }
        if (prefs.getBoolean("BatteryPercentageStatus", false)) {
            skipRestart = false
            countPercentageStart()
        } else {
            removeBatteryPercentage()
        }
        if (prefs.getBoolean("LowBatteryStatus", false)) {
            skipRestart = false
            countLowBatteryStart()
        } else {
            stopLowBatteryService()
        }
        if (prefs.getBoolean("TemperatureServiceStatus", false)) {
            skipRestart = false
            countTemperatureStart()
        } else {
            stopTemperatureService()
        }
        val isWatchAlarm = prefs.getBoolean(getString(ResourceIdsString.watchAlarmEnabledKey), false)
        if (isWatchAlarm) {
            skipRestart = false
        }
        val playPlugInSound = prefs.getBoolean(getString(ResourceIdsString.plugInSoundKey), false)
        if (playPlugInSound) {
            skipRestart = false
        }
        val playPlugOutSound = prefs.getBoolean(getString(ResourceIdsString.plugOutSoundKey), false)
        if (playPlugOutSound) {
            skipRestart = false
        }
        // Below Android 8 the wake-up is left armed even when nothing is enabled.
        if (skipRestart) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                cancelRepeatingAlarm()
            }
        }
    }

    /**
     * Switches the charge-limit alarm off and then refreshes the states. With WeekStatus now
     * false, that runs resetWeekService, which records the final charge time and stops the extra
     * time once per session.
     */
    private fun stopWeekService() {
        val weekServiceEnabled = prefs.getBoolean("WeekStatus", false)
        if (weekServiceEnabled) {
            edit.putBoolean("WeekStatus", false)
            edit.putBoolean("WeekServiceWorking", false)
            edit.apply()
            // updateServiceStates reads the flags back from the preferences, so the apply must
            // come first.
            updateServiceStates()
            val alarmState = FullBatteryAlarm.Companion
            if (alarmState.isAlarmRingingState && !alarmState.isWatchAlarmActiveState) {
                val isLowBatteryService = prefs.getBoolean("low_battery_service", false)
                if (!isLowBatteryService) {
                    try {
                        val pm = this.getSystemService(
                            POWER_SERVICE
                        ) as PowerManager
                        val wakeLock = pm.newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK, "fbta:wakelock"
                        )
                        if (wakeLock.isHeld) {
                            wakeLock.release()
                        }
                    } catch (e: Exception) {
                        logger.log("wakelock hatas\u0131: " + e.message)
                        FirebaseCrashlytics.getInstance().recordException(
                            e
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns on the charge-limit alarm and, with the quick-alarm preference and no unplug alarm
     * active, the unplug alarm too. Each feature's flag is applied before its start* call replaces
     * the shared editor.
     */
    private fun startWeekAlarm() {
        edit.putBoolean("WeekStatus", true)
        edit.apply()
        startWeek(applicationContext, logger)
        updateServiceStates()
        val isQuickAlarm = prefs.getBoolean(getString(ResourceIdsString.thiefAlarmWithChargeKey), false)
        if (isQuickAlarm) {
            if (!FullBatteryAlarm.isThiefActiveState) {
                // The unplug alarm is not switched on while one is already running.
                edit.putBoolean("ThiefStatus", true)
                edit.apply()
                startThief(applicationContext, logger)
                updateServiceStates()
            }
        }
    }

    /**
     * Plays each plug sound once per edge. The plug-in sound plays once while plugged, and its
     * flag clears on return to battery power. The plug-out sound works the other way round. A
     * plugged value of -1 neither plays nor clears either flag. A custom sound is used only when
     * chosen and its stored URI differs from the default one. Afterwards the charge-time state is
     * updated.
     */
    private fun playSounds() {
        val playPlugInSound = prefs.getBoolean(getString(ResourceIdsString.plugInSoundKey), false)
        if (playPlugInSound) {
            val isAlreadyPlayed = prefs.getBoolean("isPlugInSoundPlayed", false)
            // isPlugInSoundPlayed keeps repeat broadcasts while plugged from playing the sound
            // again.
            if (!isAlreadyPlayed && plugged != 0 && plugged != -1) {
                logger.log("Plug-in sound playing..")
                try {
                    var selected: Uri? = AlarmHelper.buildResourceUri(packageName, SoundIds.plugIn)
                    val useCustomSound = prefs.getBoolean(getString(ResourceIdsString.customPlugInSoundKey), false)
                    if (useCustomSound) {
                        val customUri = AlarmHelper.defaultAlarmUri
                        val customUriPref = prefs.getString(getString(ResourceIdsString.plugInSoundUriKey), customUri)
                        // An unchanged default value means no custom file was picked, so the
                        // bundled sound is kept.
                        if (customUri != customUriPref) {
                            selected = AlarmHelper.parseUriOrDefault(
                                prefs.getString(getString(ResourceIdsString.plugInSoundUriKey), customUri)
                            )
                        }
                    }
                    AlarmHelper.playAlarmSound(this, selected)
                    edit.putBoolean("isPlugInSoundPlayed", true)
                    edit.apply()
                } catch (e: Exception) {
                    logger.log("Error on playing plug-in sound: ${e.localizedMessage}")
                }
            }
        }
        // The reset is a separate check, so it runs even when the plug-in sound setting is off.
        if (prefs.getBoolean("isPlugInSoundPlayed", false)) {
            if (plugged == 0) {
                edit.putBoolean("isPlugInSoundPlayed", false)
                edit.apply()
            }
        }

        // plug out sound
        val playPlugOutSound = prefs.getBoolean(getString(ResourceIdsString.plugOutSoundKey), false)
        if (playPlugOutSound) {
            val isAlreadyPlayed = prefs.getBoolean("isUnPlugSoundPlayed", false)
            // Only plugged exactly 0 counts as unplugged, so an unknown plug state does not play
            // the sound.
            if (!isAlreadyPlayed && plugged == 0) {
                logger.log("Plug-out sound playing..")
                try {
                    var toBePlayed: Uri? =
                        AlarmHelper.buildResourceUri(packageName, SoundIds.plugOut)
                    val useCustomSound = prefs.getBoolean(getString(ResourceIdsString.customPlugOutSoundKey), false)
                    if (useCustomSound) {
                        val customUri = AlarmHelper.defaultAlarmUri
                        val customUriPref =
                            prefs.getString(getString(ResourceIdsString.plugOutSoundUriKey), customUri)
                        if (customUri != customUriPref) {
                            toBePlayed = AlarmHelper.parseUriOrDefault(
                                prefs.getString(getString(ResourceIdsString.plugOutSoundUriKey), customUri)
                            )
                        }
                    }
                    AlarmHelper.playAlarmSound(
                        this, toBePlayed
                    )
                    edit.putBoolean("isUnPlugSoundPlayed", true)
                    edit.apply()
                } catch (e: Exception) {
                    logger.log("Error on playing plug-out sound: ${e.localizedMessage}")
                }
            }
        }
        // Clearing on plug-in arms the plug-out sound for the next unplug.
        if (prefs.getBoolean("isUnPlugSoundPlayed", false)) {
            if (plugged != 0 && plugged != -1) {
                edit.putBoolean("isUnPlugSoundPlayed", false)
                edit.apply()
            }
        }
        // Called here so the charge-time update runs at the end of every runChecks pass.
        updateChargeTimeState()
    }

    /**
     * Sets up in a fixed order: preferences and logger first, because everything else reads them,
     * then the handler and the alarm manager. The service enters the foreground early, since on
     * Android 8 and later it must do so soon after starting. Then each enabled feature is started,
     * and the background worker is queued. Errors during the feature starts are logged and do not
     * stop creation.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate() {
        super.onCreate()
        instance = 1
        // This must come before any other call, since prefs and logger are lateinit and read
        // everywhere.
        initPreferences()
        handler = Handler(Looper.getMainLooper())
        setupAlarmManager(this)
        // This is called before the feature starts, so the foreground rule is met even if one of
        // them throws.
        updateNotifications()
        try {
            val autoStartEnabled = prefs.getBoolean("AutoStartStatus", false)
            if (autoStartEnabled) {
                checkAutoStart()
            }
            val weekServiceEnabled = prefs.getBoolean("WeekStatus", false)
            if (weekServiceEnabled) {
                startWeek(applicationContext, logger)
            }
            val thiefServiceEnabled = prefs.getBoolean("ThiefStatus", false)
            if (thiefServiceEnabled) {
                startThief(applicationContext, logger)
            }
            val batteryPercentageEnabled =
                prefs.getBoolean("BatteryPercentageStatus", false)
            if (batteryPercentageEnabled) {
                startBatteryPercentage(applicationContext, logger)
                val bundle = Bundle()
                bundle.putString("icon_pack_name", prefs.getString(getString(ResourceIdsString.iconPackKey), ""))
            }
            val lowBatteryServiceEnabled = prefs.getBoolean("LowBatteryStatus", false)
            if (lowBatteryServiceEnabled) {
                startLowBattery(applicationContext)
            }
            val temperatureServiceEnabled =
                prefs.getBoolean("TemperatureServiceStatus", false)
            if (temperatureServiceEnabled) {
                startTemperature(applicationContext, logger)
            }
            val isWatchAlarmEnabled = prefs.getBoolean(
                getString(ResourceIdsString.watchAlarmEnabledKey), false
            )
            if (isWatchAlarmEnabled) {
                startWatchAlarm(applicationContext, logger)
            }
            // Queued on each creation, after the enabled features are started.
            BackgroundServiceWorker.enqueue(applicationContext)
        } catch (e: Exception) {
            logger.log("Exception on BatteryService onCreate : ${e.localizedMessage}")
        }
    }

    /**
     * Runs the one-time stop step for each enabled feature, unregisters the receiver and cancels
     * the wake-up. Unless skipRestart is set, it asks BatteryControlReceiver by broadcast to start
     * the service again.
     */
    override fun onDestroy() {
        logger.log("BatteryService onDestroy()")
        super.onDestroy()
        if (prefs.getBoolean("AutoStartStatus", false)) {
            stopAutoStart()
        }
        if (prefs.getBoolean("WeekStatus", false)) {
            resetWeekService()
        }
        if (prefs.getBoolean("ThiefStatus", false)) {
            stopThiefAlarm()
        }
        if (prefs.getBoolean("BatteryPercentageStatus", false)) {
            removeBatteryPercentage()
        }
        if (prefs.getBoolean("LowBatteryStatus", false)) {
            stopLowBatteryService()
        }
        if (prefs.getBoolean("TemperatureServiceStatus", false)) {
            stopTemperatureService()
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when the service is destroyed before onStartCommand runs.
            unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            logger.log("BatteryService unregisterReceiver hata : ${e.localizedMessage}")
        }
        cancelRepeatingAlarm()
        instance = null
        // skipRestart reflects the last updateServiceStates call, so the restart depends on
        // whether any feature was on at that time.
        if (!skipRestart) {
            val restartIntent = Intent(this, BatteryControlReceiver::class.java)
            restartIntent.setAction(
                "com.solrerio.batterychargeralarm.RestartBatteryService"
            )
            sendBroadcast(restartIntent)
        }
    }

    /**
     * Runs on every start, including each firing of the five-minute wake-up. It refreshes the
     * feature states and the foreground notification, registers the battery receiver, then calls
     * the receiver directly with a bare intent, so the checks run at once on cached values.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateServiceStates()
        updateNotifications()
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers
            // the last battery state straight away.
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            filter.addAction(Intent.ACTION_BATTERY_LOW)
            filter.addAction(Intent.ACTION_BATTERY_OKAY)
            filter.addAction(Intent.ACTION_POWER_CONNECTED)
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
            filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED)
            filter.addAction(
                "com.solrerio.batterychargeralarm.BatteryService"
            )
            filter.priority = 1000
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app and the
            // system; the custom action can only come from this app.
            ContextCompat.registerReceiver(
                this,
                batteryReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
            logger.log("Exception on BatteryService onStartCommand : " + e.message)
        }
        // Without extras this runs on the cached level and plug state, as the fallbacks in
        // onReceive describe.
        batteryReceiver.onReceive(
            this, Intent(
                "com.solrerio.batterychargeralarm.BatteryService"
            )
        )
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return START_STICKY
    }

    /**
     * When the app is swiped from recents, this schedules the service PendingIntent 2000 ms later
     * to bring it back. On Android 12 and later, exact alarms need permission, so nothing is
     * scheduled unless canScheduleExactAlarms is true.
     */
    @SuppressLint("MissingPermission")
    override fun onTaskRemoved(rootIntent: Intent) {
        if (alarmManager == null || alarmIntent == null) {
            setupAlarmManager(this)
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (alarmManager != null) {
                // Without the exact-alarm permission, no restart is scheduled from here.
                if (alarmManager!!.canScheduleExactAlarms()) {
                    alarmManager!!.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 2000,
                        alarmIntent!!
                    )
                    alarmManager!!.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 2000,
                        alarmIntent!!
                    )
                    logger.log("AlarmManager is created from onTaskRemoved")
                }
            }
        } else {
            if (alarmManager != null) {
                alarmManager!!.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000,
                    alarmIntent!!
                )
                alarmManager!!.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000,
                    alarmIntent!!
                )
                logger.log("AlarmManager is created from onTaskRemoved")
            }
        }
    }

    /**
     * Creates the shared preferences, a fresh editor and the logger. Logging is switched on only
     * by its preference, which defaults to off.
     */
    private fun initPreferences() {
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        edit = prefs.edit()
        edit.apply()
        val enableLogging = prefs.getBoolean(
            getString(
                ResourceIdsString.loggingEnabledKey
            ), false
        )
        logger = Logger.create(this, false, enableLogging)
    }

    /**
     * Checks this app's currently shown notifications for the id, whatever the tag.
     */
    private fun isNotificationActive(id: Int): Boolean {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        for (sbn in notificationManager.activeNotifications.orEmpty()) {
            if (sbn.id == id) {
                return true
            }
        }
        return false
    }

    /**
     * Caps the limit at 100 for the progress bar. A limit of 110 (the "status full" setting) gives
     * 100, and 80 stays 80, so the bar is full when the limit is reached.
     */
    private fun getBatteryLimit(): Int {
        val limit = prefs.getString(getString(ResourceIdsString.batteryLimitKey), "100")!!.toInt()
        return if (limit < 100) {
            limit
        } else {
            100
        }
    }

    /**
     * True while the keyguard is showing, even if the screen is on.
     */
    private fun isScreenLocked(context: Context): Boolean { // isKeyguardLocked
        return (context.getSystemService(KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
    }

    override fun onConnectionSuspended(i: Int) {}
    /**
     * Registers this service for Wear data and message events, so onDataChanged and
     * onMessageReceived also run through these listeners.
     */
    override fun onConnected(bundle: Bundle?) {
        logger.log("Google api client connected succesfully")
        Wearable.getDataClient(this).addListener(this)
        Wearable.getMessageClient(this).addListener(this)
    }

    /**
     * Routes watch messages by path. "/level" and "/reply_path" are handed to the main thread, and
     * "/notified_path" only updates the activity's watch-notified state.
     */
    override fun onMessageReceived(messageEvent: MessageEvent) {
        logger.log("BatteryService onMessageReceived: $messageEvent")
        when (messageEvent.path) {
            "/level" -> {
                // The payload is the level as UTF-8 text, so for example the bytes of "45" become
                // 45, and non-numeric text throws NumberFormatException.
                val level = String(messageEvent.data, Charsets.UTF_8).toInt()
                handler!!.post { handleWatchMessage(messageEvent, level, this) }
            }

            "/notified_path" -> {
                val data = String(messageEvent.data, Charsets.UTF_8)
                // Only the exact text "1" counts as notified; any other payload stores false.
                FullBatteryAlarm.setWatchNotified("1" == data)
            }

            "/reply_path" -> {
                val nodeId = messageEvent.sourceNodeId
                val value = String(messageEvent.data, Charsets.UTF_8).toInt()
                logger.log("BatteryService reply:$value")
                // Posted like the level message, so the shared editor is only used on the main
                // thread.
                handler!!.post { sendReplyToWatch(value, nodeId) }
            }
        }
    }

    /**
     * Handles reply values sent as data items on "/reply_path". The value comes from the
     * "key_reply" int in the data map, and the node from the item's URI host. Each one is passed
     * to sendReplyToWatch on the main thread.
     */
    override fun onDataChanged(dataEventBuffer: DataEventBuffer) {
        logger.log("BatteryService onDataChanged: $dataEventBuffer")
        // The event buffer is released after this callback returns, so the events are frozen into
        // a list first.
        val events: ArrayList<DataEvent> = FreezableUtils.freezeIterable(dataEventBuffer)
        for (event in events) {
            val uri = event.dataItem.uri
            if ("/reply_path" == uri.path) {
                val nodeId = uri.host
                val value = DataMapItem.fromDataItem(event.dataItem).dataMap.getInt("key_reply")
                logger.log("BatteryService receiver reply data: $value")
                handler!!.post { sendReplyToWatch(value, nodeId) }
            }
        }
    }

    override fun onPeerConnected(node: Node) {
        logger.log("onPeerConnected()")
    }

    override fun onPeerDisconnected(node: Node) {
        logger.log("onPeerDisconnected()")
        // Send dummy message to keep app alive
        val watchAlarm = prefs.getBoolean(getString(ResourceIdsString.watchAlarmEnabledKey), false)
        // The keep-alive message goes only while the watch alarm is enabled, to the node that just
        // disconnected, with an empty payload.
        if (watchAlarm) {
            logger.log("sendind dummy message to keep alive")
            val messageThread = MessageSender()
            messageThread.execute(
                SendMessageTask(
                    this, arrayOf(node.id, "/keep_alive", "")
                )
            )
        }
    }
}

/*
 * Runs the main screen and, through its companion and AlarmActions, the alarm state that the
 * service, the app.listeners adapters and the password screen share. Flags in the default
 * SharedPreferences decide what rings: pendingRing reads them in a fixed priority, and startAlarm
 * turns the winner into ringingKind and starts MyAlarmService. Much of the work reaches the
 * companion through tasks posted on one main-looper Handler, so clearing that handler cancels a
 * queued auto-stop or snooze. The forced, auto-stop and password paths end in stopAlarm, which
 * silences playback, clears that kind's flags and resets the shared state. initState must run
 * before anything reads preferences, editor or logger.
 */
package com.solrerio.batterychargeralarm

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import app.binding.MainContentBinding
import app.binding.NavDrawerBinding
import app.listeners.AlarmLockScreenOptions
import app.listeners.AlarmReceiverRegistrar
import app.listeners.AlarmResultListener
import app.listeners.AlarmScreenOptions
import app.listeners.FullBatteryAlarmButtonClickListener
import app.listeners.FullBatteryAlarmDeferredTaskRunnable
import app.listeners.FullBatteryAlarmDelayedTask
import app.listeners.FullBatteryAlarmDialogListener
import app.listeners.FullBatteryAlarmDisableClickListener
import app.listeners.FullBatteryAlarmFinishTask
import app.listeners.FullBatteryAlarmForcedStopTask
import app.listeners.FullBatteryAlarmPanelClickListener
import app.listeners.FullBatteryAlarmPendingTaskRunnable
import app.listeners.FullBatteryAlarmQueuedTaskRunnable
import app.listeners.FullBatteryAlarmRingingModeTask
import app.listeners.FullBatteryAlarmStartTask
import app.listeners.FullBatteryAlarmStopDialogTask
import app.listeners.FullBatteryAlarmStopTask
import app.listeners.FullBatteryAlarmTask
import app.listeners.FullBatteryAlarmTaskRunnable
import app.listeners.FullBatteryAlarmUpdateClickListener
import app.listeners.FullBatteryAlarmViewClickListener
import app.listeners.FullBatteryCancelTask
import app.listeners.FullBatteryDialogListener
import app.listeners.FullBatteryDismissTask
import app.listeners.FullBatteryIntentDialogListener
import app.listeners.FullBatteryLevelTask
import app.listeners.FullBatteryOffTask
import app.listeners.FullBatteryResetTask
import app.listeners.FullBatteryStopTask
import app.listeners.FullBatteryTheftAlarmOnTask
import app.listeners.ResourceIdsString
import app.notify.AlarmHelper
import app.notify.Logger
import app.wear.WearCancelNotifier
import batteryalarm.support.BatteryDialogs
import callbacks.FullBatteryDialogCallback
import com.solrerio.batterychargeralarm.services.BatteryService

/**
 * The main screen: battery state, the alarm switches and the drawer. It is also the alarm screen:
 * opened from an alarm notification it rings (AlarmActions) until one of the stop paths ends it.
 */
class FullBatteryAlarm : AppCompatActivity() {

    private lateinit var binding: NavDrawerBinding
    private lateinit var content: MainContentBinding
    /**
     * Every deferred task here goes through this handler; onDestroy and the stop paths pass null
     * to removeCallbacksAndMessages, which drops all of its queued work at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Registered in onCreate, since the result API needs registration before the activity starts;
     * runFullScreenSettings launches through it and the result goes to AlarmResultListener.
     */
    private lateinit var enableLauncher: ActivityResultLauncher<Intent>
    /**
     * Lets onDestroy unregister alarmReceiver at most once.
     */
    private var alarmReceiverRegistered = false

    /**
     * Live only between onResume and onPause; it keeps the newest battery broadcast and leaves the
     * screen work to a posted task instead of doing it inside onReceive.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lastBatteryIntent = intent
            handler.post(FullBatteryAlarmTaskRunnable(this@FullBatteryAlarm))
        }
    }

    /**
     * Unlike batteryReceiver, this stays registered from onCreate to onDestroy, so a broadcast of
     * its action can post the pending-alarm check while the screen is paused.
     */
    private val alarmReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handler.post(FullBatteryAlarmPendingTaskRunnable(this@FullBatteryAlarm))
        }
    }

    /**
     * Null until the first broadcast or sticky result; until then updateBatteryViews returns at
     * once and onBatteryChanged reads the plug as 0.
     */
    private var lastBatteryIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before setTheme and super.onCreate so preferences, editor and logger exist before
        // this method or any task it posts reads them; each create replaces the three objects.
        initState(this)
        setTheme(AlarmHelper.getActivityTheme(this))
        super.onCreate(savedInstanceState)
        binding = NavDrawerBinding.inflate(layoutInflater)
        content = binding.mainContent.mainContent
        setContentView(binding.root)
        enableLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            AlarmResultListener(this)
        )

        content.actionButton.setOnClickListener(FullBatteryAlarmUpdateClickListener(this))
        content.disableAlarmIcon.setOnClickListener(FullBatteryAlarmDisableClickListener(this))
        content.theftAlarmLayout.setOnClickListener(FullBatteryAlarmButtonClickListener(this))
        content.drawerIcon.setOnClickListener(FullBatteryAlarmViewClickListener(this))
        content.headerLayout.setOnClickListener(FullBatteryAlarmPanelClickListener(this))
        // Closes the drawer first, then opens the chosen item; returning true marks the selection
        // as handled.
        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            openDrawerItem(item.itemId)
            true
        }

        // Channels must exist before the service posts its foreground notification.
        AlarmHelper.createNotificationChannels(this)
        // Posted rather than run inline, so both go after onCreate returns, in this order, on the
        // main looper.
        handler.post(FullBatteryAlarmDeferredTaskRunnable(this))
        handler.post(FullBatteryAlarmQueuedTaskRunnable(this))

        alarmReceiverRegistered = true
        // RECEIVER_NOT_EXPORTED makes the receiver take this action only from broadcasts sent by
        // this app.
        AlarmReceiverRegistrar.registerAlarmReceiver(
            this, alarmReceiver,
            IntentFilter("com.solrerio.batterychargeralarm.FullBatteryTheftAlarm.mBatInfoReceiver"),
            RECEIVER_NOT_EXPORTED
        )
        // Runs last, after receivers, channels and click listeners are in place, so a launch from
        // an alarm notification can ring on first open.
        handleAlarmIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newer intent instead of the one that first created
        // the activity.
        setIntent(intent)
        handleAlarmIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        isActivityVisibleState = true
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at once
        // and the screen fills in before the next change; a null return keeps the older intent.
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let {
            lastBatteryIntent = it
        }
        // Queued after the sticky intent is stored, so the task sees it.
        handler.post(FullBatteryAlarmTask(this))
        // Back from the password screen with the right password: the theft alarm stops.
        if (isAlarmRingingState && ringingKind == RING_THEFT &&
            (PasswordScreen.thiefAlarmClosed || preferences.getBoolean("stopThiefAlarm", false))
        ) {
            // commit writes synchronously before the dismiss task is queued, so a later onResume
            // does not find this flag still true.
            editor.putBoolean("stopThiefAlarm", false).commit()
            handler.post(FullBatteryDismissTask(this))
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityVisibleState = false
        // Pairs with the registration in onResume, so battery updates reach the screen only while
        // it is in the foreground.
        unregisterReceiver(batteryReceiver)
    }

    override fun onDestroy() {
        // Drops every queued task, including a pending auto-stop or a snooze re-check, so none
        // runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        if (alarmReceiverRegistered) {
            unregisterReceiver(alarmReceiver)
            alarmReceiverRegistered = false
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While an alarm rings with key control on, the volume-down key stops it (the theft alarm
        // only swallows the key: it stops through the password or the stop dialog).
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && isAlarmRingingState && isKeyControl()) {
            if (!isThiefActiveState) {
                handler.post(FullBatteryAlarmForcedStopTask(this))
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Item ids not listed do nothing; the how-to-use entry shows a dialog instead of opening a
     * screen.
     */
    private fun openDrawerItem(itemId: Int) {
        when (itemId) {
            R.id.nav_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.nav_history -> startActivity(Intent(this, ChargeHistory::class.java))
            R.id.nav_about -> startActivity(Intent(this, About::class.java))
            R.id.nav_how_to_use -> BatteryDialogs(this, logger).showHowToUse()
        }
    }

    /** Opened from an alarm notification (or the service's broadcast): rings what is pending. */
    private fun handleAlarmIntent(intent: Intent?) {
        // A launch without the notification extra, such as from the launcher, never rings from
        // here.
        if (intent == null || !intent.getBooleanExtra("notification", false)) return
        // The low-battery notification, or the muted-alarm one that deferred it, starts it on a tap.
        if (intent.getBooleanExtra("lowBatteryAlarmNotification", false) ||
            intent.getBooleanExtra("mutedAlarmNotification", false)
        ) {
            // low_battery_service makes pendingRing choose the low-battery alarm, unless a theft
            // alarm is pending, which ranks higher.
            if (preferences.getBoolean("startLowBatteryAlarmWhenClickNotification", false)) {
                editor.putBoolean("low_battery_service", true).commit()
            }
        }
        // Returns before the pending-task post, so a watch notification posts only
        // FullBatteryLevelTask from here.
        if (intent.getBooleanExtra("watchAlarmNotification", false)) {
            handler.post(FullBatteryLevelTask(100, this))
            return
        }
        handler.post(FullBatteryAlarmPendingTaskRunnable(this))
    }

    /**
     * Checks in fixed priority: theft, low battery, watch, then charge. With both
     * low_battery_service and weekServiceNotified true it returns RING_LOW_BATTERY; with no flag
     * set it returns RING_NONE, which startAlarm and ringPendingAlarm treat as nothing to ring.
     */
    private fun pendingRing(): Int {
        return when {
            preferences.getBoolean("thiefserviceThief", false) -> RING_THEFT
            preferences.getBoolean("low_battery_service", false) -> RING_LOW_BATTERY
            preferences.getBoolean("willAlarmForWatch", false) -> RING_WATCH
            preferences.getBoolean("weekServiceNotified", false) -> RING_CHARGE
            else -> RING_NONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBatteryViews() {
        val battery = lastBatteryIntent ?: return
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        // A missing or non-positive scale falls back to 100, so the division below never divides
        // by zero.
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100).takeIf { it > 0 } ?: 100
        // Integer division truncates: level 45 on scale 50 gives 90, and level 1 on scale 3 gives
        // 33.
        val percent = level * 100 / scale
        val plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        val status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
        val temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        val health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)

        content.levelText.text = "$percent%"
        content.percentText.text = "$percent%"
        content.chargeProgress.progress = percent
        content.batteryProgress.progress = percent
        // A full status wins over the plug type; any plug value not named here, including 0, gets
        // the discharging text.
        content.chargingStateText.text = getString(
            when {
                status == BatteryManager.BATTERY_STATUS_FULL -> R.string.state_full
                plugged == BatteryManager.BATTERY_PLUGGED_AC -> R.string.state_charging_ac
                plugged == BatteryManager.BATTERY_PLUGGED_USB -> R.string.state_charging_usb
                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS -> R.string.state_charging_wireless
                else -> R.string.state_discharging
            }
        )
        content.temperatureText.text = getString(ResourceIdsString.temperatureLabel) + ": " +
                AlarmHelper.formatTemperature(this, preferences, temperature)
        content.healthText.text = getString(ResourceIdsString.healthLabel) + ": " + getString(healthText(health))

        // Any non-zero plug value counts as charging for the two lines below.
        val charging = plugged != 0
        val calculated = preferences.getBoolean(getString(ResourceIdsString.remainingTimeCalculatedKey), false)
        // Stored estimates show only while charging and after the calculated flag is set; while
        // charging before that the calculating text shows, and when unplugged both lines are
        // blank.
        if (charging && calculated) {
            val hours = preferences.getInt(getString(ResourceIdsString.remainingHoursKey), 0)
            val minutes = preferences.getInt(getString(ResourceIdsString.remainingMinutesKey), 0)
            content.remainingTimeText.text = getString(R.string.remaining_time) + ": " + hours + " " +
                    getString(ResourceIdsString.hourUnit) + " " + minutes + " " + getString(ResourceIdsString.minuteUnit)
            content.chargeRateText.text =
                getString(R.string.charge_rate, preferences.getFloat(getString(ResourceIdsString.chargeRateKey), 0f))
        } else {
            content.remainingTimeText.text = if (charging) getString(R.string.remaining_time_calculating) else ""
            content.chargeRateText.text = ""
        }
        // Ends with the alarm views, so each battery refresh also updates the switch texts.
        updateAlarmViews()
    }

    private fun healthText(health: Int): Int = when (health) {
        BatteryManager.BATTERY_HEALTH_GOOD -> R.string.health_good
        BatteryManager.BATTERY_HEALTH_OVERHEAT -> R.string.health_overheat
        BatteryManager.BATTERY_HEALTH_DEAD -> R.string.health_dead
        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> R.string.health_over_voltage
        BatteryManager.BATTERY_HEALTH_COLD -> R.string.health_cold
        else -> R.string.health_unknown
    }

    private fun updateAlarmViews() {
        // WeekStatus is the charge alarm's on flag, the key enableChargeAlarm and
        // disableChargeAlarm write.
        val on = preferences.getBoolean("WeekStatus", false)
        content.chargeAlarmStatusText.text = getString(if (on) R.string.charge_alarm_on else R.string.charge_alarm_off)
        // Ringing outranks the switch state: while any alarm rings the button reads stop, matching
        // onEnableButtonTap, which then opens the stop dialog.
        content.actionButton.text = getString(
            if (isAlarmRingingState) R.string.stop_alarm else if (on) R.string.disable_alarm else R.string.enable_alarm
        )
        content.theftAlarmStatusText.text = getString(
            if (preferences.getBoolean("ThiefStatus", false)) R.string.theft_alarm_on else R.string.theft_alarm_off
        )
        content.titleText.text = if (isAlarmRingingState) alarmMessage() else getString(R.string.app_name)
    }

    /**
     * RING_CHARGE and RING_NONE both give the charge alarm text.
     */
    private fun alarmMessage(): String = getString(
        when (ringingKind) {
            RING_THEFT -> ResourceIdsString.thiefAlarmText
            RING_LOW_BATTERY -> ResourceIdsString.lowBatteryAlarmText
            RING_WATCH -> ResourceIdsString.watchAlarmText
            else -> ResourceIdsString.chargeAlarmText
        }
    )

    private fun enableChargeAlarm() {
        // Clearing weekServiceNotified keeps pendingRing from choosing RING_CHARGE right after
        // enabling; the three puts are stored by one commit before the service calls.
        editor.putBoolean("WeekStatus", true)
        editor.putBoolean("weekServiceNotified", false)
        editor.putBoolean("mutedAlarmNotificationNotified", false)
        editor.commit()
        BatteryService.startWeek(this, logger)
        // The theft alarm comes on with the charge alarm when that setting is on.
        if (preferences.getBoolean(getString(ResourceIdsString.thiefAlarmWithChargeKey), false) && !isThiefActiveState) {
            // Skipped while isThiefActiveState is true, which startAlarm sets for a ringing theft
            // alarm.
            editor.putBoolean("ThiefStatus", true).commit()
            BatteryService.startThief(this, logger)
        }
        // Started only after the commits, so the flags are already written when the service
        // starts.
        AlarmHelper.startBatteryService(this, Intent(this, BatteryService::class.java), true)
        updateAlarmViews()
    }

    /**
     * Clears the same four flags clearRingFlags clears for a charge alarm, and commits them before
     * the broadcast so they are stored when it goes out.
     */
    private fun disableChargeAlarm() {
        editor.putBoolean("WeekStatus", false)
        editor.putBoolean("WeekServiceWorking", false)
        editor.putBoolean("weekServiceNotified", false)
        editor.putBoolean("isWaitingExtraTime", false)
        editor.commit()
        AlarmHelper.sendBatteryBroadcast(this)
        updateAlarmViews()
    }

    /** The low-battery, watch or charge alarm's own setting of that kind; the theft alarm has none. */
    private fun isOn(kind: Int, lowBatteryKey: Int, watchKey: Int, chargeKey: Int): Boolean {
        // Maps the kind to one of three resource ids: isOn(RING_WATCH, a, b, c) reads the boolean
        // stored under getString(b). Theft and RING_NONE return false without reading preferences.
        val key = when (kind) {
            RING_LOW_BATTERY -> lowBatteryKey
            RING_WATCH -> watchKey
            RING_CHARGE -> chargeKey
            else -> return false
        }
        return preferences.getBoolean(getString(key), false)
    }

    /** Ends what rang: clears the flags the service set for it, so it can ring again next time. */
    private fun clearRingFlags(kind: Int) {
        // The else branch also takes RING_NONE, so a call with nothing ringing clears the charge
        // alarm's flags.
        when (kind) {
            RING_THEFT -> {
                editor.putBoolean("ThiefStatus", false)
                editor.putBoolean("thiefserviceThief", false)
                editor.putBoolean("play_thief_alarm", false)
                // onThiefButtonTap sets this back to false when the theft switch is turned on
                // again.
                editor.putBoolean("isThiefAlarmClosedManual", true)
                // Undoes setThiefActive(true) from startAlarm, so the theft button toggles the
                // switch again instead of opening the stop dialog.
                setThiefActive(false)
            }
            RING_LOW_BATTERY -> {
                editor.putBoolean("low_battery_service", false)
                editor.putBoolean("low_battery_alarm_can_ring", false)
                editor.putBoolean("startLowBatteryAlarmWhenClickNotification", false)
            }
            RING_WATCH -> editor.putBoolean("willAlarmForWatch", false)
            else -> {
                editor.putBoolean("WeekStatus", false)
                editor.putBoolean("WeekServiceWorking", false)
                editor.putBoolean("weekServiceNotified", false)
                editor.putBoolean("isWaitingExtraTime", false)
            }
        }
        // Every kind clears this flag, and one commit stores the whole branch.
        editor.putBoolean("mutedAlarmNotificationNotified", false)
        editor.commit()
    }

    object AlarmActions {
        @JvmStatic
        fun startAlarm(alarm: FullBatteryAlarm) {
            // A second start while something rings is ignored, so a repeated broadcast or task
            // does not restart the alarm.
            if (isAlarmRingingState) return
            val kind = alarm.pendingRing()
            if (kind == RING_NONE) return
            // The kind is fixed for this ring; stopAlarm and the stop dialog read ringingKind, not
            // the preferences, to decide what to clear.
            ringingKind = kind
            setAlarmRinging(true)
            setWorkingStatusState(true)
            isWatchAlarmActiveState = kind == RING_WATCH
            if (kind == RING_THEFT) {
                setThiefActive(true)
                // The theft alarm plays the loud tone at the theft volume (MyAlarmService).
                editor.putBoolean("play_thief_alarm", true).commit()
                // orEmpty turns a missing value into an empty string, so a password is required
                // only when the stored one has at least one character.
                passwordRequired = preferences.getString("password", "").orEmpty().isNotEmpty()
            }
            logger.log("Alarm started: $kind")
            alarm.startService(Intent(alarm, MyAlarmService::class.java))
            // The auto-stop setting of what rings stops it after a minute; the theft alarm rings on.
            if (alarm.isOn(kind, R.string.settings_key_low_auto_stop, R.string.settings_key_watch_auto_stop,
                    R.string.settings_key_alarm_auto_stop)
            ) {
                // The task depends on the kind: a charge alarm that starts ringing at 10:00 with
                // its auto-stop on gets FullBatteryCancelTask at 10:01, unless a stop clears the
                // handler first.
                alarm.handler.postDelayed(
                    when (kind) {
                        RING_LOW_BATTERY -> FullBatteryAlarmFinishTask(alarm)
                        RING_WATCH -> FullBatteryStopTask(alarm)
                        else -> FullBatteryCancelTask(alarm)
                    }, AUTO_STOP_MILLIS
                )
            }
            // Queued after the auto-stop, so it runs once startAlarm returns.
            alarm.handler.post(FullBatteryAlarmRingingModeTask(alarm))
        }

        @JvmStatic
        fun stopAlarm(alarm: FullBatteryAlarm) {
            silence(alarm)
            // Read before the reset below, so clearRingFlags and the log line get the kind that
            // rang.
            val kind = ringingKind
            alarm.clearRingFlags(kind)
            ringingKind = RING_NONE
            // Removes a pending auto-stop or snooze; the reset task is posted only after this, so
            // this call does not drop it.
            alarm.handler.removeCallbacksAndMessages(null)
            setAlarmRinging(false)
            setWorkingStatusState(false)
            setStopRequestedState(true)
            isWatchAlarmActiveState = false
            passwordRequired = false
            (alarm.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(99)
            // The wear cancel runs on its own thread, and only when the watch alarm setting is on,
            // so the main thread does not wait for it.
            if (preferences.getBoolean(alarm.getString(ResourceIdsString.watchAlarmEnabledKey), false)) {
                Thread(WearCancelNotifier(alarm, false)).start()
            }
            logger.log("Alarm stopped: $kind")
            AlarmHelper.sendBatteryBroadcast(alarm)
            alarm.handler.post(FullBatteryResetTask(alarm))
        }

        /** Stops the sound and the vibration and puts the alarm volume back. */
        @JvmStatic
        fun silence(context: Context) {
            // MediaPlayer.stop throws IllegalStateException in states where it cannot stop;
            // ignoring it lets release still run.
            MyAlarmService.player?.let {
                try {
                    it.stop()
                } catch (ignored: IllegalStateException) {
                }
                it.release()
            }
            // Nulling the shared references makes a repeat call skip player and vibrator.
            MyAlarmService.player = null
            MyAlarmService.vibrator?.cancel()
            // After this, STREAM_ALARM is set back to MyAlarmService.savedVolume with flag 0, so
            // no volume panel shows; this runs on every call.
            MyAlarmService.vibrator = null
            (context.getSystemService(AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_ALARM, MyAlarmService.savedVolume, 0)
        }
    }

    companion object {
        /**
         * Values for ringingKind and pendingRing; RING_NONE means nothing rings or is pending.
         */
        private const val RING_NONE = 0
        private const val RING_CHARGE = 1
        private const val RING_THEFT = 2
        private const val RING_LOW_BATTERY = 3
        private const val RING_WATCH = 4
        /**
         * 60 000 ms, the delay startAlarm posts for an auto-stop.
         */
        private const val AUTO_STOP_MILLIS = 60 * 1000L
        /**
         * 300 000 ms, how long stopAlarmFromDialog silences an alarm before checking again.
         */
        private const val SNOOZE_MILLIS = 5 * 60 * 1000L

        /**
         * All three are set by initState; reading one before that throws
         * UninitializedPropertyAccessException, and isReady checks preferences to avoid it.
         */
        lateinit var preferences: SharedPreferences
        /**
         * One shared editor: puts from different methods gather in it until the next commit stores
         * all of them.
         */
        lateinit var editor: SharedPreferences.Editor
        lateinit var logger: Logger

        /** The shared state under its other name: the companion itself. */
        val alarmState: Companion get() = this

        /**
         * These four can be read from anywhere but are written only inside FullBatteryAlarm.
         */
        var isAlarmRingingState = false
            private set
        var isActivityVisibleState = false
            private set
        var isThiefActiveState = false
            private set
        var isWatchAlarmActiveState = false
            private set

        /** What rings now: the charge alarm, the theft alarm, the low-battery alarm or the watch alarm. */
        private var ringingKind = RING_NONE
        private var isWorkingState = false
        private var isStopRequested = false
        private var isWatchNotified = false

        /** Set while the theft alarm rings and a password must be entered to stop it. */
        @JvmField
        var passwordRequired = false

        /** Makes the shared state usable from any component, also before the main screen opens. */
        @JvmStatic
        fun initState(context: Context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            editor = preferences.edit()
            // reset false keeps an existing log file; file logging follows the logging preference
            // as read at this call, so a later change applies at the next initState.
            logger = Logger.create(
                context.applicationContext, false,
                preferences.getBoolean(context.getString(ResourceIdsString.loggingEnabledKey), false)
            )
        }

        @JvmStatic
        fun prefs(): SharedPreferences = preferences

        @JvmStatic
        fun isReady(): Boolean = ::preferences.isInitialized

        /** Volume keys control a ringing alarm. */
        @JvmStatic
        fun isKeyControl(): Boolean = isAlarmRingingState

        @JvmStatic
        fun setThiefActive(active: Boolean) {
            isThiefActiveState = active
        }

        @JvmStatic
        fun setWorkingStatusState(working: Boolean) {
            isWorkingState = working
        }

        @JvmStatic
        fun setAlarmRinging(ringing: Boolean) {
            isAlarmRingingState = ringing
        }

        @JvmStatic
        fun setStopRequestedState(requested: Boolean) {
            isStopRequested = requested
        }

        @JvmStatic
        fun setWatchNotified(notified: Boolean) {
            isWatchNotified = notified
        }

        // --- the adapters in app/listeners call these ---

        @JvmStatic
        fun onEnableButtonTap(alarm: FullBatteryAlarm, view: View) {
            if (isAlarmRingingState) {
                showStopDialog(alarm)
                return
            }
            if (preferences.getBoolean("WeekStatus", false)) {
                onDisableButtonTap(alarm, view)
                return
            }
            val notificationManager = alarm.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val power = alarm.getSystemService(POWER_SERVICE) as PowerManager
            // canUseFullScreenIntent exists from API 34; on older versions the check goes straight
            // to battery optimization. When the permission is missing, this branch ends in
            // enableChargeAlarm without the battery-optimization check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !notificationManager.canUseFullScreenIntent()) {
                // Without this permission the alarm cannot open over the lock screen.
                val intent = Intent(
                    Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                    Uri.parse("package:" + alarm.packageName)
                )
                // One listener serves both buttons; runFullScreenSettings tells them apart by
                // which.
                val listener = FullBatteryIntentDialogListener(alarm, intent)
                AlarmHelper.createDialogBuilder(alarm)
                    .setMessage(R.string.full_screen_permission_message)
                    .setPositiveButton(ResourceIdsString.positiveButtonText, listener)
                    .setNegativeButton(ResourceIdsString.negativeButtonText, listener)
                    .show()
            } else if (!power.isIgnoringBatteryOptimizations(alarm.packageName)) {
                // The alarm is enabled from this path only when the callback's onConfirm runs.
                BatteryDialogs(alarm, logger).showBatteryOptimizationPrompt(object : BatteryDialogs.Callback {
                    override fun onConfirm() {
                        alarm.enableChargeAlarm()
                    }
                })
            } else {
                alarm.enableChargeAlarm()
            }
        }

        @JvmStatic
        fun onEnableResult(alarm: FullBatteryAlarm, result: ActivityResult) {
            logger.log("Full screen settings returned: " + result.resultCode)
            // Enables whatever resultCode comes back, so the settings screen offers the permission
            // but never blocks enabling.
            alarm.enableChargeAlarm()
        }

        @JvmStatic
        fun runFullScreenSettings(alarm: FullBatteryAlarm, intent: Intent, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // Cancel, or an intent no activity can handle, enables the alarm at once without the
            // permission.
            if (which == DialogInterface.BUTTON_POSITIVE && AlarmHelper.isIntentResolvable(alarm, intent)) {
                alarm.enableLauncher.launch(intent)
            } else {
                alarm.enableChargeAlarm()
            }
        }

        @JvmStatic
        fun onDisableButtonTap(alarm: FullBatteryAlarm, @Suppress("UNUSED_PARAMETER") view: View) {
            if (isAlarmRingingState) {
                showStopDialog(alarm)
            } else {
                alarm.disableChargeAlarm()
            }
        }

        @JvmStatic
        fun onThiefButtonTap(alarm: FullBatteryAlarm, @Suppress("UNUSED_PARAMETER") view: View) {
            // Only a ringing theft alarm opens the stop dialog here; while another kind rings, the
            // button still toggles the theft switch.
            if (isThiefActiveState && isAlarmRingingState) {
                showStopDialog(alarm)
                return
            }
            if (preferences.getBoolean("ThiefStatus", false)) {
                // Turning off clears both flags in one commit, then broadcasts and redraws.
                editor.putBoolean("ThiefStatus", false).putBoolean("ThiefServiceWorking", false).commit()
                AlarmHelper.sendBatteryBroadcast(alarm)
                alarm.updateAlarmViews()
            } else {
                editor.putBoolean("ThiefStatus", true)
                // Clears the manual-close mark that clearRingFlags set, before the service is
                // started.
                editor.putBoolean("isThiefAlarmClosedManual", false)
                editor.commit()
                BatteryService.startThief(alarm, logger)
                AlarmHelper.startBatteryService(alarm, Intent(alarm, BatteryService::class.java), true)
                alarm.handler.post(FullBatteryTheftAlarmOnTask(alarm))
            }
        }

        @JvmStatic
        fun showTheftAlarmOn(alarm: FullBatteryAlarm) {
            alarm.updateAlarmViews()
            android.widget.Toast.makeText(alarm, R.string.theft_alarm_on, android.widget.Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun openDrawer(alarm: FullBatteryAlarm, @Suppress("UNUSED_PARAMETER") view: View) {
            alarm.binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        @JvmStatic
        fun toggleDrawerTap(alarm: FullBatteryAlarm, @Suppress("UNUSED_PARAMETER") view: View) {
            val drawer = alarm.binding.drawerLayout
            if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
            else drawer.openDrawer(GravityCompat.START)
        }

        /** Battery broadcast: refreshes the screen. */
        @JvmStatic
        fun onBatteryChanged(alarm: FullBatteryAlarm) {
            // Refreshes first, so the plug check below reads the same lastBatteryIntent the screen
            // shows.
            alarm.updateBatteryViews()
            // Plugging in ends the low-battery alarm.
            if (ringingKind == RING_LOW_BATTERY && (alarm.lastBatteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0) {
                // Any non-zero plug value counts; with no battery intent yet the check reads 0 and
                // nothing stops.
                stopAlarmForced(alarm)
            }
        }

        @JvmStatic
        fun refreshViews(alarm: FullBatteryAlarm) {
            alarm.updateBatteryViews()
            alarm.updateAlarmViews()
        }

        /** An alarm was raised (notification tap or the service's broadcast): ring it. */
        @JvmStatic
        fun ringPendingAlarm(alarm: FullBatteryAlarm) {
            // startAlarm repeats both checks, so a start that arrives after another ring has begun
            // is ignored there too.
            if (!isAlarmRingingState && alarm.pendingRing() != RING_NONE) {
                alarm.handler.post(FullBatteryAlarmStartTask(alarm))
            }
        }

        /** First start: the notification permission. */
        @JvmStatic
        fun requestNotificationPermission(alarm: FullBatteryAlarm) {
            AlarmHelper.requestNotificationPermission(alarm, logger)
        }

        /** First start: the background service. */
        @JvmStatic
        fun startBatteryService(alarm: FullBatteryAlarm) {
            AlarmHelper.startBatteryService(alarm, Intent(alarm, BatteryService::class.java), true)
        }

        /** Ringing: show over the lock screen, turn the screen on, show the stop controls. */
        @JvmStatic
        fun enterRingingMode(alarm: FullBatteryAlarm) {
            // From API 27 the two helpers are used; older versions get the window flags directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                AlarmLockScreenOptions.applyShowWhenLocked(alarm, true)
                AlarmScreenOptions.applyTurnScreenOn(alarm, true)
            } else {
                @Suppress("DEPRECATION")
                alarm.window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                )
            }
            alarm.updateAlarmViews()
            alarm.handler.post(FullBatteryAlarmStopDialogTask(alarm))
        }

        /** After a stop: back to the normal screen. */
        @JvmStatic
        fun leaveRingingMode(alarm: FullBatteryAlarm) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                AlarmLockScreenOptions.applyShowWhenLocked(alarm, false)
                AlarmScreenOptions.applyTurnScreenOn(alarm, false)
            }
            alarm.updateAlarmViews()
        }

        @JvmStatic
        fun showStopDialog(alarm: FullBatteryAlarm) {
            // No dialog once the activity is finishing or the ring has ended, for instance after a
            // snooze or a stop already ran.
            if (alarm.isFinishing || !isAlarmRingingState) return
            val listener = FullBatteryAlarmDialogListener(alarm)
            // The dialog is not cancelable, so back or an outside tap cannot close it; the cancel
            // button's empty callback only closes it, and the alarm keeps ringing.
            val dialog = AlarmHelper.createDialogBuilder(alarm)
                .setTitle(alarm.alarmMessage())
                .setMessage(R.string.stop_alarm_question)
                .setPositiveButton(R.string.stop_alarm, listener)
                .setNegativeButton(
                    ResourceIdsString.cancel,
                    FullBatteryDialogListener(FullBatteryDialogCallback { })
                )
                .setCancelable(false)
                .create()
            // Kept so stopAlarmForced can close it when a volume key, a plug change or an
            // auto-stop ends the ring first.
            alarm.stopDialog = dialog
            dialog.show()
        }

        @JvmStatic
        fun handleAlarmDialogClick(alarm: FullBatteryAlarm, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // Only the positive button stops; any other choice just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                alarm.handler.post(FullBatteryOffTask(alarm))
            }
        }

        @JvmStatic
        fun runCancelCallback(callback: FullBatteryDialogCallback, dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
            // Dismisses before the callback, so the callback runs with the dialog already closed.
            dialog.dismiss()
            callback.onCancel()
        }

        /** The stop dialog: the theft alarm asks for the password when one is set. */
        @JvmStatic
        fun stopAlarmFromDialog(alarm: FullBatteryAlarm) {
            // The password screen reports back through onResume, which dismisses the theft alarm
            // once it signals success.
            if (ringingKind == RING_THEFT && passwordRequired) {
                alarm.startActivity(
                    Intent(alarm, PasswordScreen::class.java).putExtra("ClosingThiefAlarm", true)
                )
                return
            }
            // With snooze on, stopping only silences it for five minutes: what rang stays pending.
            if (alarm.isOn(ringingKind, R.string.settings_key_low_delay, R.string.settings_key_watch_delay,
                    R.string.settings_key_alarm_delay)
            ) {
                // Unlike stopAlarm, this leaves the kind's flags, isWorkingState and
                // passwordRequired unchanged, so pendingRing picks the same kind again. Example: a
                // charge alarm with its delay setting on, stopped at 10:00, is checked again by
                // the posted task at 10:05.
                FullBatteryAlarm.AlarmActions.silence(alarm)
                // Clears any auto-stop first, so the snooze re-check is the only queued task left.
                alarm.handler.removeCallbacksAndMessages(null)
                setAlarmRinging(false)
                ringingKind = RING_NONE
                alarm.handler.postDelayed(FullBatteryAlarmPendingTaskRunnable(alarm), SNOOZE_MILLIS)
                alarm.updateAlarmViews()
                return
            }
            alarm.handler.post(FullBatteryAlarmStopTask(alarm))
        }

        /** The password screen confirmed the stop. */
        @JvmStatic
        fun stopAlarmFromConfirm(alarm: FullBatteryAlarm) {
            passwordRequired = false
            FullBatteryAlarm.AlarmActions.stopAlarm(alarm)
        }

        /** Volume key or a plug change: stops at once. */
        @JvmStatic
        fun stopAlarmForced(alarm: FullBatteryAlarm) {
            // stopDialog is null when no dialog was ever shown, and then only the stop runs.
            alarm.stopDialog?.dismiss()
            FullBatteryAlarm.AlarmActions.stopAlarm(alarm)
        }

        @JvmStatic
        fun autoStopAlarm(alarm: FullBatteryAlarm) {
            // Each auto-stop logs its own line, then takes the forced path, which also closes an
            // open stop dialog.
            logger.log("Alarm auto-stopped")
            stopAlarmForced(alarm)
        }

        @JvmStatic
        fun autoStopLowBattery(alarm: FullBatteryAlarm) {
            logger.log("Low battery alarm auto-stopped")
            stopAlarmForced(alarm)
        }

        @JvmStatic
        fun autoStopWatch(alarm: FullBatteryAlarm) {
            logger.log("Watch alarm auto-stopped")
            stopAlarmForced(alarm)
        }

        /** A level reported for the watch alarm: rings when the watch is full and the screen is alive. */
        @JvmStatic
        fun handleWatchReplyFor(level: Int, alarm: FullBatteryAlarm) {
            // A zero delay still queues the task behind what is already on the main looper instead
            // of running it now.
            alarm.handler.postDelayed(FullBatteryAlarmDelayedTask(alarm, level, alarm), 0)
        }

        @JvmStatic
        fun onWatchLevel(owner: LifecycleOwner, level: Int, alarm: FullBatteryAlarm) {
            // Needs the owner at least CREATED and a level of 100 or more: 99 does nothing, while
            // 100 calls startAlarm. startAlarm still rings only what pendingRing finds, so with no
            // flag set nothing happens, and a pending theft alarm rings before the watch alarm.
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && level >= 100) {
                FullBatteryAlarm.AlarmActions.startAlarm(alarm)
            }
        }
    }

    /**
     * The last dialog showStopDialog made; only stopAlarmForced reads it, and it is not cleared
     * after dismissal.
     */
    private var stopDialog: AlertDialog? = null
}

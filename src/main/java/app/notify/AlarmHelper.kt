/*
 * Gathers static helpers for a battery alarm app: notification channels and notifications,
 * starting the battery service, theme and dialog choices, alarm-mute rules, tone titles and
 * temperature formatting. Callers pass in SharedPreferences, and the helpers read them by key.
 * Some helpers also write back, such as the flag set when the muted notification is posted and a
 * tone URI removed when its ringtone cannot be loaded. On Android 8 and later,
 * createNotificationChannels has to run before anything posts to the channel ids used here, and
 * before areImportantNotificationsBlocked or isChannelEnabled inspect them. startBatteryService
 * either nudges a running service by broadcast or starts it, and startForegroundCompat takes a
 * service and a notification such as the one buildBackgroundNotification builds.
 */
package app.notify

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.UiModeManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.view.ContextThemeWrapper

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.solrerio.batterychargeralarm.ChargeHistory
import com.solrerio.batterychargeralarm.FullBatteryAlarm
import com.solrerio.batterychargeralarm.PasswordScreen
import com.solrerio.batterychargeralarm.SettingsActivity
import com.solrerio.batterychargeralarm.services.BatteryService

import app.listeners.ResourceIdsDrawable
import app.listeners.ResourceIdsImage
import app.listeners.ResourceIdsRaw
import app.listeners.ResourceIdsString
import app.listeners.ResourceIdsStyle

import batteryalarm.support.BatteryDialogs
import batteryalarm.temperature.TemperatureUnit
import batteryalarm.temperature.TemperatureValue

import permissions.PermissionUtils

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

object AlarmHelper {
    /**
     * Computed once, when the object is first loaded. It is the fallback in parseUriOrDefault, and
     * the tone-title helpers compare a stored plug-in or un-plug URI against it to decide whether
     * to look up a custom title.
     */
    @JvmField
    var defaultAlarmUri: String = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()

    /**
     * Wraps the context in the dark style only when isDarkTheme says so, so the dialog follows the
     * app's theme preference and not only the caller's own theme.
     */
    @JvmStatic
    fun createDialogBuilder(context: Context): AlertDialog.Builder {
        return when (isDarkTheme(context)) {
            true -> AlertDialog.Builder(
                ContextThemeWrapper(
                    context,
                    ResourceIdsStyle.darkTheme
                )
            )
            false -> AlertDialog.Builder(context)
        }
    }

    /**
     * Sends an implicit broadcast with that action. startBatteryService uses it to nudge a service
     * that is already running instead of starting it again.
     */
    @JvmStatic
    fun sendBatteryBroadcast(context: Context) {
        context.sendBroadcast(Intent("com.solrerio.batterychargeralarm.BatteryService"))
    }

    /**
     * Posts the ongoing muted-alarm notification under id 8 on the main channel and records
     * mutedAlarmNotificationNotified. That flag makes shouldMuteNotification return true at once
     * on later calls, without posting again. Tapping the notification opens FullBatteryAlarm with
     * mutedAlarmNotification set, and CLEAR_TOP with SINGLE_TOP reuses an instance already on top
     * of the task.
     */
    private fun showMutedAlarmNotification(
        context: Context,
        title: String,
        editor: SharedPreferences.Editor,
        logger: Logger
    ) {
        val notificationManager = NotificationManagerCompat.from(context)
        val intent = Intent(context, FullBatteryAlarm::class.java).apply {
            putExtra("notification", true)
            putExtra("show_relaunch", false)
            putExtra("mutedAlarmNotification", true)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // Request code 8 keeps this PendingIntent apart from the one buildBackgroundNotification
        // makes with code 0, even though both target FullBatteryAlarm. setOnlyAlertOnce keeps a
        // re-post under id 8 from alerting again.
        val notification =
            NotificationCompat.Builder(context, "main_notification_channel_id_1").setTicker(context.getString(ResourceIdsString.mutedAlarmTitle))
                .setContentTitle(context.getString(ResourceIdsString.mutedAlarmTitle)).setContentText(title).setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        ResourceIdsImage.largeIcon
                    )
                )
                .setSmallIcon(ResourceIdsDrawable.notificationIcon)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context.applicationContext,
                        8,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setOngoing(true).setOnlyAlertOnce(true).setDefaults(NotificationCompat.DEFAULT_LIGHTS).build()
        notificationManager.notify(8, notification)
        // apply writes asynchronously, so the flag is visible in memory at once but may reach disk
        // later.
        editor.putBoolean("mutedAlarmNotificationNotified", true)
        editor.apply()
        logger.log("Muted Alarm notification notified")
    }

    /**
     * A non-null BatteryService.instance is taken to mean the service is running, so only a
     * broadcast is sent. Otherwise the intent goes to startServiceCompat, where overrideCompact
     * skips the battery-optimization gate.
     */
    @JvmStatic
    fun startBatteryService(context: Context, intent: Intent?, overrideCompact: Boolean) {
        if (BatteryService.instance != null) {
            sendBatteryBroadcast(context)
        } else {
            startServiceCompat(context, intent, overrideCompact)
        }
    }

    /**
     * On Android 12 and later, unless overrideCompact is true, the start is skipped silently when
     * the app is not exempt from battery optimizations. Otherwise Android 8 and later use
     * startForegroundService, which requires the started service to call startForeground soon
     * after, and earlier versions use startService.
     */
    @JvmStatic
    private fun startServiceCompat(context: Context, intent: Intent?, overrideCompact: Boolean) {
        if (!overrideCompact && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(
                intent
            ) else context.startService(intent)
        } catch (e: Exception) {
            // Any start failure is swallowed here and reported to Crashlytics, together with
            // whether the app was exempt from battery optimizations at that moment. Nothing
            // reaches the caller.
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isIgnoreBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(context.packageName)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("isIgnoreBatteryOptimizations", isIgnoreBatteryOptimizations)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Shows at most one dialog, and only when notifications are off for the app or
     * areImportantNotificationsBlocked reports a problem. On Android 13 and later, a missing
     * POST_NOTIFICATIONS grant leads to the permission explanation. Every other blocked case,
     * including a granted permission with a low-importance alarm channel, shows the how-to-use
     * dialog instead.
     */
    @JvmStatic
    fun requestNotificationPermission(context: Activity, logger: Logger) {
        val notificationManager = NotificationManagerCompat.from(context)

        // If app notifications are disabled or the channel is blocked
        val areNotificationsDisabled = !notificationManager.areNotificationsEnabled()
        // A true value here means the important group is blocked or one of its channels is too
        // low, which is the case that needs the dialog.
        val isChannelBlocked = areImportantNotificationsBlocked(notificationManager)

        if (areNotificationsDisabled || isChannelBlocked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                BatteryDialogs(context, logger).explainPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            } else {
                BatteryDialogs(context, logger).showHowToUse()
            }
        }
    }

    /**
     * Same conversion as toFahrenheit, rounded to one decimal in the default locale, so the
     * separator may be a comma. For example, 35.7 gives 35.7 * 9 / 5 + 32 = 96.26, shown as 96.3.
     */
    @SuppressLint("DefaultLocale")
    private fun formatFahrenheit(celcius: Float): String {
        return String.format("%.01f", celcius * 9 / 5 + 32)
    }

    /**
     * Returns the unrounded value, for example 25.0 gives 77.0. buildTemperatureValue uses it.
     */
    private fun toFahrenheit(celcius: Float): Float {
        return celcius * 9 / 5 + 32
    }

    /**
     * Does nothing below Android 8, where channels do not exist. Six channels are created, and the
     * last three go into the important_notifications group. Creating a channel whose id already
     * exists does not reset importance or other settings the user has changed, so the values here
     * act as first-install defaults.
     */
    @JvmStatic
    fun createNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This group id must match the one areImportantNotificationsBlocked looks up.
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    "important_notifications",
                    "Important Notifications"
                )
            )

            NotificationChannel(
                "main_notification_channel_id_1",
                "Battery Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "General notifications"
                enableVibration(true)
                lightColor = Color.BLUE
                setShowBadge(false)
                notificationManager.createNotificationChannel(this)
            }
            // Low importance, so the notification built by buildBackgroundNotification on this
            // channel makes no sound.
            NotificationChannel(
                "background_notification_channel_id_2",
                "Background Service Notifications",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = ""
                enableVibration(false)
                setShowBadge(false)
                notificationManager.createNotificationChannel(this)
            }
            NotificationChannel(
                "battery_percentage_notification_channel_id_3",
                "Battery Percentage Notifications",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = ""
                enableVibration(false)
                setShowBadge(false)
                notificationManager.createNotificationChannel(this)
            }
            NotificationChannel(
                "low_alarm_notification_channel_id_4",
                "Low Battery Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Low battery alarm notification"
                enableVibration(true)
                lightColor = Color.RED
                setShowBadge(false)
                // The channels in this group are the ones areImportantNotificationsBlocked
                // inspects. Channel ids 4 and 5 must stay at high importance there.
                group = "important_notifications"
                notificationManager.createNotificationChannel(this)
            }
            NotificationChannel(
                "alarm_notification_channel_id_5",
                "Alarm Notification",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Alarm notifications"
                enableVibration(true)
                lightColor = Color.BLUE
                setShowBadge(false)
                group = "important_notifications"
                notificationManager.createNotificationChannel(this)
            }
            // This channel sits in the important group at low importance.
            // areImportantNotificationsBlocked therefore counts it only when it is set to none,
            // because the high-importance check covers ids 4 and 5 only.
            NotificationChannel(
                "active_alarm_notification_channel_id_6",
                "Active Alarm Notification",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Active alarm ongoing notification"
                enableVibration(true)
                lightColor = Color.BLUE
                setShowBadge(false)
                group = "important_notifications"
                notificationManager.createNotificationChannel(this)
            }
        }
    }

    /**
     * A null theme resolves the color without theme attributes.
     */
    @JvmStatic
    fun resolveColor(resId: Int, resources: Resources): Int {
        return resources.getColor(
            resId,
            null
        )
    }

    /**
     * Uses the display category, which can differ from the locale used to format numbers and
     * dates.
     */
    @JvmStatic
    fun getDisplayLocale(): Locale {
        return Locale.getDefault(Locale.Category.DISPLAY)
    }

    /**
     * A null theme loads the drawable without resolving theme attributes.
     */
    @JvmStatic
    fun loadDrawable(id: Int, res: Resources): Drawable {
        return res.getDrawable(
            id, null
        )
    }

    /**
     * Swaps the literal ${START} and ${END} tokens for the stored hours. The escaped dollar keeps
     * Kotlin from reading them as templates. Unset hours would show as -1, but
     * shouldMuteNotification calls this only after both hours are set.
     */
    private fun buildMuteHoursText(context: Context, preferences: SharedPreferences): String {
        val fromH = preferences.getInt("muteAlarmStartHour", -1)
        val toH = preferences.getInt("muteAlarmEndHour", -1)
        return context.getString(ResourceIdsString.muteHoursText).replace("\${START}", fromH.toString()).replace(
            "\${END}", toH.toString()
        )
    }

    /**
     * Returns the fixed default title unless a custom plug-in sound is enabled and its stored URI
     * differs from defaultAlarmUri, in which case the ringtone's own title is looked up. If
     * RingtoneManager cannot load that URI, the stored key is removed so later calls skip it, and
     * the default title is returned. An exception leaves the default title in place.
     */
    @JvmStatic
    fun getDefaultPlugInToneTitle(
        prefs: SharedPreferences,
        res: Resources,
        activity: Activity?,
    ): String {
        var title = "Default Plug-In Tone"
        try {
            if (prefs.getBoolean(
                    res.getString(ResourceIdsString.customPlugInSoundKey),
                    false
                ) && (defaultAlarmUri != prefs.getString(
                    res.getString(ResourceIdsString.plugInSoundUriKey), defaultAlarmUri
                ))
            ) {
                val toneUri: String? = prefs.run {
                    getString(
                        res.getString(ResourceIdsString.plugInSoundUriKey), ""
                    )
                }
                val ring: Ringtone = RingtoneManager.getRingtone(
                    activity,
                    Uri.parse(toneUri)
                ) ?: run {
                    prefs.edit().apply {
                        remove(res.getString(ResourceIdsString.plugInSoundUriKey))
                        apply()
                    }
                    return title
                }
                title = ring.getTitle(activity)
            }
        } catch (e: Exception) {
            //do nothing
        }
        return title
    }

    @JvmStatic
    fun buildResourceUri(packageName: String, resId: Int): Uri {
        return Uri.parse(
            (ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator
                    + File.separator + File.separator + packageName + File.separator + resId)
        )
    }

    /**
     * tempInt is treated as tenths of a degree. Fahrenheit keeps the fraction, so 357 gives 96.3.
     * The Celsius branch uses integer division and drops it, so 357 gives 35. Any unit value other
     * than fahrenheit, including a missing key, takes the Celsius branch.
     */
    @JvmStatic
    fun formatTemperature(context: Context, prefs: SharedPreferences, tempInt: Int): String { // Convert temperature to fahrenheit if set in preferences
        return if (prefs.getString(
                context.getString(ResourceIdsString.temperatureUnitKey),
                "celcius"
            ) == "fahrenheit"
        ) {
            formatFahrenheit(tempInt / 10.0f) + " " + context.getString(
                ResourceIdsString.fahrenheitUnit
            )
        } else (tempInt / 10).toString() + " " + context.getString(
            ResourceIdsString.celsiusUnit
        )
    }

    /**
     * Picks a style by the activity's exact class, so subclasses of the listed activities fall to
     * the else branch and get 0, which is never a valid resource id. SettingsActivity and
     * ChargeHistory share the plain dark and light themes.
     */
    @JvmStatic
    fun getActivityTheme(
        activity: Activity,
    ) = run {
        val isDark = isDarkTheme(activity)
        when (activity.javaClass) {
            FullBatteryAlarm::class.java -> {
                if (isDark) {
                    ResourceIdsStyle.darkAlarmTheme
                }
                else {
                    ResourceIdsStyle.lightAlarmTheme
                }
            }
            SettingsActivity::class.java -> {
                if (isDark) {
                    ResourceIdsStyle.darkTheme
                }
                else {
                    ResourceIdsStyle.lightTheme
                }
            }
            PasswordScreen::class.java -> {
                if (isDark) {
                    ResourceIdsStyle.darkPasswordTheme
                }
                else {
                    ResourceIdsStyle.lightPasswordTheme
                }
            }
            ChargeHistory::class.java -> {
                if (isDark) {
                    ResourceIdsStyle.darkTheme
                }
                else {
                    ResourceIdsStyle.lightTheme
                }
            }
            else -> 0
        }
    }

    /**
     * Unlike the plug-in and un-plug titles, the baseline here is the bundled loud tone's
     * android.resource URI from buildResourceUri, not defaultAlarmUri. A custom title is looked up
     * only when the loud alarm is enabled and the stored URI differs from that bundled one. An
     * unloadable URI is removed from preferences and the fixed title is returned.
     */
    @JvmStatic
    fun getLoudAlarmToneTitle(
        prefs: SharedPreferences,
        res: Resources,
        activity: Activity,
    ): String = run {
        var title = "Loud Alarm Tone"

        try {
            if (prefs.getBoolean(
                    res.getString(ResourceIdsString.loudAlarmEnabledKey),
                    false
                )
            ) {
                val defaultToneUri =
                    buildResourceUri(activity.packageName, ResourceIdsRaw.loudAlarmTone)
                        .toString()
                if (defaultToneUri != prefs.getString(
                        res.getString(ResourceIdsString.loudAlarmUriKey),
                        defaultToneUri
                    )
                ) {
                    val toneUri: String? = prefs.run {
                        getString(
                            res.getString(ResourceIdsString.loudAlarmUriKey),
                            defaultToneUri
                        )
                    }
                    val ring = RingtoneManager.getRingtone(activity, Uri.parse(toneUri)) ?: run {
                        prefs.edit().apply {
                            remove(res.getString(ResourceIdsString.loudAlarmUriKey))
                            apply()
                        }
                        // Because run is inline, this return leaves getLoudAlarmToneTitle itself,
                        // not just the lambda.
                        return title
                    }
                    title = ring.getTitle(activity)
                }
            }
        } catch (e: Exception) {
            //do nothing
        }

        title
    }

    /**
     * Follows the same rules as getDefaultPlugInToneTitle, using the un-plug keys and falling back
     * to the fixed un-plug title.
     */
    @JvmStatic
    fun getUnPlugToneTitle(
        prefs: SharedPreferences,
        res: Resources,
        activity: Activity?,
    ): String = run {
        var title = "Default Un-Plug Tone"

        try {
            if (prefs.getBoolean(
                    res.getString(ResourceIdsString.customPlugOutSoundKey),
                    false
                ) && (defaultAlarmUri != prefs.getString(
                    res.getString(ResourceIdsString.plugOutSoundUriKey), defaultAlarmUri
                ))
            ) {
                val toneUri: String? = prefs.run {
                    getString(
                        res.getString(ResourceIdsString.plugOutSoundUriKey), ""
                    )
                }
                val ring: Ringtone = RingtoneManager.getRingtone(
                    activity,
                    Uri.parse(toneUri)
                ) ?: run {
                    // The first apply is Kotlin's scope function, which queues the remove. The
                    // trailing apply belongs to the Editor and saves the change.
                    prefs.edit().apply() {
                        remove(res.getString(ResourceIdsString.plugOutSoundUriKey))
                    }.apply()
                    return title
                }
                title = ring.getTitle(activity)
            }
        } catch (e: Exception) {
        }

        title
    }

    /**
     * Uri.parse throws on a null string, so null gives defaultAlarmUri. A non-null string is
     * parsed without checking that anything exists at it.
     */
    @JvmStatic
    fun parseUriOrDefault(s: String?): Uri {
        return try {
            Uri.parse(s)
        } catch (e: Exception) {
            Uri.parse(defaultAlarmUri)
        }
    }

    /**
     * Items 1 to 7 pick a fixed reason string, and any other index writes the currently stored
     * reason back unchanged. The result is saved through the given editor and returned, so 3
     * stores and returns muteReason3.
     */
    @JvmStatic
    fun saveMuteReason(selectedItem: Int, res: Resources, prefs: SharedPreferences, edit: SharedPreferences.Editor): String? {
        var newReason = prefs.getString(res.getString(ResourceIdsString.muteReasonKey),"")
        when (selectedItem) {
            1 -> newReason = res.getString(ResourceIdsString.muteReason1)
            2 -> newReason = res.getString(ResourceIdsString.muteReason2)
            3 -> newReason = res.getString(ResourceIdsString.muteReason3)
            4 -> newReason = res.getString(ResourceIdsString.muteReason4)
            5 -> newReason = res.getString(ResourceIdsString.muteReason5)
            6 -> newReason = res.getString(ResourceIdsString.muteReason6)
            7 -> newReason = res.getString(ResourceIdsString.muteReason7)
        }
        edit.run {
            putString(res.getString(ResourceIdsString.muteReasonKey), newReason)
            apply()
        }
        return newReason
    }

    /**
     * Checks in a fixed order and stops at the first match: the already-notified flag, then the
     * mute-hour window, then car mode when mute_android_auto_key is on, then USB charging when
     * mute_usb_charge_key is on. Every match after the flag check posts the muted notification,
     * which sets the flag, so later calls return true at once.
     */
    @JvmStatic
    fun shouldMuteNotification(
        ctx: Context,
        prefs: SharedPreferences,
        edit: SharedPreferences.Editor,
        logger: Logger,
        chargeMode: Int,
    ): Boolean {
        //if this is true, the muted alarm notification has already been shown
        if (prefs.getBoolean("mutedAlarmNotificationNotified", false)) {
            return true
        }

        //check if current time is within the selected muted range
        val calendar = Calendar.getInstance()
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        val fromH = prefs.getInt("muteAlarmStartHour", -1)
        val toH = prefs.getInt("muteAlarmEndHour", -1)
        // A value of -1 means the hour is unset. The end hour is exclusive: with 9 and 17, hours 9
        // through 16 mute and 17 does not. With 22 and 6 the window wraps, muting 22, 23 and 0
        // through 5. Equal start and end hours give an empty range and never mute.
        if (fromH != -1 && toH != -1) {


            // Check if the current hour falls within the range
            if ((currentHour in fromH until toH) || (toH < fromH && (currentHour >= fromH || currentHour < toH))) {
                // Case 1: fromH <= toH
                // Check if current hour is within the selected range
                // Case 2: toH < fromH (range crosses midnight)
                // Check if current hour is within the selected range (crossing midnight)
                showMutedAlarmNotification(ctx, buildMuteHoursText(ctx, prefs), edit, logger)
                return true
            }
        }

        if (prefs.getBoolean("mute_android_auto_key", false) && isCarMode(ctx)) {
            showMutedAlarmNotification(ctx, (ctx.getString(ResourceIdsString.androidAutoLabel) + " " + ctx.getString(
                ResourceIdsString.mutedAlarmTitle)), edit, logger)
            return true
        }

        // chargeMode is compared with BatteryManager's plugged-type constant, so only USB charging
        // triggers this mute, not AC or wireless.
        if (prefs.getBoolean("mute_usb_charge_key", false) && chargeMode == BatteryManager.BATTERY_PLUGGED_USB) {
            showMutedAlarmNotification(ctx, ctx.getString(ResourceIdsString.usbChargeLabel) + " " + ctx.getString(
                ResourceIdsString.mutedAlarmTitle), edit, logger)
            return true
        }
        return false
    }

    /**
     * True only when the UI mode type is car. shouldMuteNotification uses this for the Android
     * Auto mute.
     */
    @JvmStatic
    fun isCarMode(ctx: Context): Boolean {
        val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
    }

    /**
     * Reads the default preferences on every call instead of caching them, so a theme change takes
     * effect on the next call. Any stored value other than 1 or 2 gives the light theme.
     */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val res = context.resources
        // Theme preference: "1" is always dark, "2" follows the system night mode
        val mode = prefs.getString(res.getString(ResourceIdsString.themeKey), "2")
        // The night bits of uiMode say whether night mode is on.
        val currentNightMode: Int = res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == "1" || mode == "2" && currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Checks if the 'important_notifications' group is blocked or if any channels
     * within this group have an importance of 0.
     *
     * @return true if should request permissions (block channel or lower to allow alarm ringer),
     *         false otherwise.
     */
    @JvmStatic
    fun areImportantNotificationsBlocked(notificationManagerCompat: NotificationManagerCompat): Boolean {

        // A missing group comes back null and falls through to false, so before
        // createNotificationChannels has created the group nothing is reported as blocked.
        val importantGroup = notificationManagerCompat.getNotificationChannelGroupCompat("important_notifications")
        if (importantGroup != null) {
            // If the entire group is blocked, return true
            if (importantGroup.isBlocked) {
                return true
            }

            // Check individual channels in this group
            val channels = importantGroup.channels
            for (channel in channels) {
                // If any of the channels have importance set to 0, show the dialog
                if (channel.importance == NotificationManagerCompat.IMPORTANCE_NONE) {
                    return true
                }

                // (security notification channel should be set to NotificationManager.IMPORTANCE_HIGH)
                if (channel.id == "alarm_notification_channel_id_5" || channel.id == "low_alarm_notification_channel_id_4") {
                    // Anything below IMPORTANCE_HIGH on the two alarm channels also triggers
                    // the permission dialog.
                    if (channel.importance < NotificationManagerCompat.IMPORTANCE_HIGH)
                        return true
                }
            }
        }

        // If no channels in the group are blocked and importance is not 0, return false
        return false
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are the
     * ones startActivity could launch for an implicit intent. Returns true when at least one
     * matches.
     */
    @JvmStatic
    fun isIntentResolvable(ctx: Context, intent: Intent): Boolean {
        val pm = ctx.packageManager
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    @JvmStatic
    fun isChannelEnabled(context: Context, currentChannelId: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This returns true when the channel is not blocked, meaning its
            // importance is anything other than NONE. Before Android 8 there are no channels to
            // block, so it always returns true.
            return notificationManager.getNotificationChannel(currentChannelId).importance != NotificationManager.IMPORTANCE_NONE
        }
        return true
    }

    /**
     * isInteractive is true when the device is ready for user interaction, which normally means
     * the screen is on.
     */
    @JvmStatic
    fun isScreenOn(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isInteractive
    }

    /**
     * Android 14 and later need a foreground service type in this call. The special-use type must
     * also be declared for the service in the manifest, or the call throws.
     */
    fun startForegroundCompat(service: Service, id: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Pre-Android 14 behavior
            service.startForeground(id, notification)
        } else {
            // Android 14+ behavior
            service.startForeground(
                id,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
    }

    /**
     * Builds the background notification without posting it. The collapsed text joins title and
     * body, while the expanded BigTextStyle shows them separately. setLocalOnly keeps it from
     * bridging to other devices such as a watch.
     */
    fun buildBackgroundNotification(context: Context): Notification {
        val title = context.getString(ResourceIdsString.backgroundTitle)
        val content = context.getString(ResourceIdsString.backgroundText)
        val alt = "$title $content"

        val bigTextStyle =
            NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(content)

        val intent = Intent(context, FullBatteryAlarm::class.java).apply {
            putExtra("notification", true)
            putExtra("show_relaunch", false)
        }
        return NotificationCompat.Builder(context, "background_notification_channel_id_2").setContentText(alt).setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    ResourceIdsImage.largeIcon
                )
            )
                .setSmallIcon(ResourceIdsDrawable.notificationIcon).setContentIntent(
                    PendingIntent.getActivity(
                        context.applicationContext, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                ).setLocalOnly(true).setOnlyAlertOnce(true)
                .setStyle(bigTextStyle).build()
    }

    /**
     * Numeric counterpart of formatTemperature, with the same unit rule. In Fahrenheit, 357 gives
     * an unrounded 96.26. In Celsius it gives 35.0, because integer division drops the tenths
     * before the conversion to float.
     */
    fun buildTemperatureValue(context: Context, prefs: SharedPreferences, tempInt: Int): TemperatureValue {
        val tempValue = TemperatureValue()

        // Convert temperature to fahrenheit if set in preferences
        if (prefs.getString(
                context.getString(ResourceIdsString.temperatureUnitKey),
                "celcius"
            ) == "fahrenheit"
        ) {
            tempValue.value = toFahrenheit(tempInt / 10.0f)
            tempValue.unit = TemperatureUnit.FAHRENEIT
        } else {
            tempValue.value = (tempInt / 10).toFloat()
            tempValue.unit = TemperatureUnit.CELCIUS
        }
        return tempValue
    }

    /**
     * Plays the sound at the given Uri once.
     */
    @Throws(IOException::class)
    fun playAlarmSound(context: Context, alarmSound: Uri?) {
        // Each call makes a new player, so overlapping calls play at the same time. prepare loads
        // the source synchronously before start. On an IOException the player is released and the
        // error is rethrown wrapped in another IOException, while other exceptions leave the
        // method unchanged.
        val mediaPlayer = MediaPlayer()
        try {
            // A null URI throws NullPointerException here, not IOException. The player releases
            // itself when the sound ends, or here when it fails to play.
            mediaPlayer.setDataSource(context.applicationContext, alarmSound!!)
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )

            // Because the sound does not loop, the completion listener runs once, when the sound
            // ends.
            mediaPlayer.isLooping = false // Set looping
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            mediaPlayer.release()
            throw IOException(e)
        }
    }
}

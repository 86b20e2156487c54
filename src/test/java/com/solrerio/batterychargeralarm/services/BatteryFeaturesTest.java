/*
 * Drives BatteryService and the main screen with simulated battery readings from
 * StartApp.sendBattery (level, plug state, temperature in tenths of a degree). Each test checks
 * notifications by id, the alarm ringing state, preference flags, and which sounds MediaPlayer
 * started. The ids asserted are 99 for the full low-battery alarm, 5 for the low-battery notice, 4
 * for the temperature warning and 7 for the percentage notification. setUp records every player
 * created into players, and played() drains that list, so each call reports only the sounds since
 * the previous call. Preferences are committed before the reading they should affect.
 */
package com.solrerio.batterychargeralarm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;
import com.solrerio.batterychargeralarm.R;
import com.solrerio.batterychargeralarm.StartAtBoot;
import com.solrerio.batterychargeralarm.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ResourceIdsString;
import app.notify.AlarmHelper;
import app.notify.Logger;

/** Low-battery alarm, temperature warning, percentage notification and plug sounds. */
@RunWith(RobolectricTestRunner.class)
public class BatteryFeaturesTest {
    private Application context;
    private SharedPreferences prefs;
    private NotificationManager nm;
    /**
     * Set only by open; tearDown stops a ringing alarm on it before destroying it, because the
     * ringing flag is static.
     */
    private ActivityController<FullBatteryAlarm> screen;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        StartApp.closeLaunched();
        FullBatteryAlarm.setAlarmRinging(false);
        FullBatteryAlarm.setThiefActive(false);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification checks depend on this runtime permission being granted to the app.
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS");
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        AlarmHelper.createNotificationChannels(context);
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it. Each sound a test may play gets a 500 ms duration and no preparation delay.
        for (Uri uri : new Uri[]{Uri.parse(AlarmHelper.defaultAlarmUri), raw(R.raw.plug_in), raw(R.raw.plug_out),
                Uri.parse("content://media/internal/audio/media/7")}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Every player created during the test, by any code, is appended here for played() to
        // inspect.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        if (screen != null) {
            if (FullBatteryAlarm.Companion.isAlarmRingingState()) {
                FullBatteryAlarm.stopAlarmForced(screen.get());
            }
            screen.pause().stop().destroy();
        }
    }

    private Uri raw(int id) {
        return AlarmHelper.buildResourceUri(context.getPackageName(), id);
    }

    private String key(int id) {
        return context.getString(id);
    }

    /**
     * setClass points any intent, including one copied from a notification, at the main screen.
     */
    private FullBatteryAlarm open(Intent intent) {
        screen = Robolectric.buildActivity(FullBatteryAlarm.class, intent.setClass(context, FullBatteryAlarm.class)).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    private void startService() {
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private void lowBatteryOn(String level, boolean fullAlarm) {
        // The level is stored as a string, so the threshold is passed as one.
        prefs.edit().putBoolean("LowBatteryStatus", true).putString(key(ResourceIdsString.lowBatteryLevelKey), level)
                .putBoolean(key(ResourceIdsString.lowBatteryFullAlarmKey), fullAlarm).commit();
    }

    @Test
    public void lowBatteryAlarmRingsAtTheLevelWhileUnpluggedAndPluggingInEndsIt() {
        lowBatteryOn("15", true);
        StartApp.sendBattery(40, 0, 300);
        open(new Intent());
        startService();
        // 16 is above the level of 15, so nothing rings yet.
        StartApp.sendBattery(16, 0, 300);
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());

        // Reaching 15 rings, so the level is inclusive; with the full alarm on, notification 99 is
        // posted and the screen shows the alarm text.
        StartApp.sendBattery(15, 0, 300);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertNotNull(shadowOf(nm).getNotification(99));
        assertTrue(StartApp.visibleTexts(screen.get()).contains(key(ResourceIdsString.lowBatteryAlarmText)));

        // Plugging in at the same level ends the alarm and sets low_battery_alarm_can_ring again,
        // which lets the next discharge ring.
        StartApp.sendBattery(15, 1, 300);
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertTrue(prefs.getBoolean("low_battery_alarm_can_ring", false));
        assertFalse(prefs.getBoolean("low_battery_service", true));

        // next time on battery it rings again
        StartApp.sendBattery(14, 0, 300);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
    }

    @Test
    public void lowBatteryNotificationOnAnUnlockedScreenOpensTheAlarmWhenTapped() {
        // With the full alarm off, crossing 20 only posts notice 5; the alarm rings once the
        // notice is tapped.
        lowBatteryOn("20", false);
        StartApp.sendBattery(40, 0, 300);
        startService();
        StartApp.sendBattery(20, 0, 300);

        Notification low = shadowOf(nm).getNotification(5);
        assertNotNull(low);
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        Intent tap = shadowOf(low.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("lowBatteryAlarmNotification", false));

        // The saved intent is copied before open() calls setClass on it, so the notification's own
        // intent is left unchanged.
        open(new Intent(tap));
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertTrue(StartApp.visibleTexts(screen.get()).contains(key(ResourceIdsString.lowBatteryAlarmText)));
    }

    @Test
    public void temperatureAboveTheLimitPostsNotification4Once() {
        prefs.edit().putString(key(ResourceIdsString.temperatureLimitKey), "40").commit();
        StartApp.sendBattery(60, 0, 300);
        startService();
        // Turning the feature on is confirmed by TemperatureServiceStatus; the limit of 40 was
        // stored before this call.
        BatteryService.Companion.startTemperature(context, Logger.create(context, false, false));
        assertTrue(prefs.getBoolean("TemperatureServiceStatus", false));
        // 390 is 39.0 °C, under the 40 limit, so nothing is posted.
        StartApp.sendBattery(60, 0, 390);
        assertNull(shadowOf(nm).getNotification(4));

        // 415 is 41.5 °C, over the limit; the text shows 41 followed by the Celsius unit.
        StartApp.sendBattery(60, 0, 415);
        Notification warning = shadowOf(nm).getNotification(4);
        assertNotNull(warning);
        String text = warning.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("41 " + key(ResourceIdsString.celsiusUnit)));

        nm.cancel(4);
        // 45.0 °C is still over the limit, but after the first warning it is not posted again.
        StartApp.sendBattery(61, 0, 450);
        assertNull(shadowOf(nm).getNotification(4));
    }

    @Test
    public void percentageNotificationShowsTheLevelIconFollowsItAndGoesAwayWhenOff() {
        prefs.edit().putBoolean("BatteryPercentageStatus", true).commit();
        StartApp.sendBattery(57, 0, 300);
        startService();
        BatteryService.Companion.startBatteryPercentage(context, BatteryService.logger);
        // A second reading after the feature starts builds the notification from a current level.
        StartApp.sendBattery(57, 0, 300);

        Notification percentage = shadowOf(nm).getNotification(7);
        assertNotNull(percentage);
        // The small icon is chosen by name from the level, so 57 maps to the stat_sys_battery_57
        // drawable.
        assertEquals(icon("stat_sys_battery_57"), percentage.getSmallIcon().getResId());
        String big = percentage.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        assertTrue(big, big.contains(key(ResourceIdsString.healthLabel) + ": " + key(ResourceIdsString.muteReason2)));

        StartApp.sendBattery(58, 0, 300);
        assertEquals(icon("stat_sys_battery_58"), shadowOf(nm).getNotification(7).getSmallIcon().getResId());
        // The icon pack preference replaces the name prefix, so 59 becomes stat_battery_bar_59.
        prefs.edit().putString(key(ResourceIdsString.iconPackKey), "stat_battery_bar_").commit();
        StartApp.sendBattery(59, 0, 300);
        assertEquals(icon("stat_battery_bar_59"), shadowOf(nm).getNotification(7).getSmallIcon().getResId());

        prefs.edit().putBoolean("BatteryPercentageStatus", false).commit();
        // The change takes effect at the next reading, which removes notification 7.
        StartApp.sendBattery(59, 0, 300);
        assertNull(shadowOf(nm).getNotification(7));
    }

    private int icon(String name) {
        // getIdentifier returns 0 for a missing drawable, so the assert message names the icon
        // that was not found.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        assertTrue(name, id != 0);
        return id;
    }

    private List<String> played() {
        List<String> sources = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // Every recorded player must have been started, not just created.
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            sources.add(player.getDataSource().toString());
        }
        players.clear();
        return sources;
    }

    private String source(Uri uri) {
        return DataSource.toDataSource(context, uri).toString();
    }

    @Test
    public void plugSoundPlaysOncePerPlugChange() {
        prefs.edit().putBoolean(key(ResourceIdsString.plugInSoundKey), true)
                .putBoolean(key(ResourceIdsString.plugOutSoundKey), true).commit();
        StartApp.sendBattery(50, 1, 300);
        startService();
        // Drains any sound from the initial plugged state so that only the changes below are
        // counted.
        played();

        StartApp.sendBattery(50, 0, 300);
        assertEquals(List.of(source(raw(R.raw.plug_out))), played());
        // Level changes while the plug state stays the same play nothing.
        StartApp.sendBattery(49, 0, 300);
        assertTrue(played().isEmpty());
        // Plug state 2 counts as plugged, like 1, so going from 0 to 2 plays the plug-in sound
        // once.
        StartApp.sendBattery(49, 2, 300);
        assertEquals(List.of(source(raw(R.raw.plug_in))), played());
        StartApp.sendBattery(50, 2, 300);
        assertTrue(played().isEmpty());
    }

    @Test
    public void thresholdsAndOnceOnlyRules() {
        // low battery: not while plugged, once per discharge, stopping keeps it quiet until the next plug-in
        lowBatteryOn("20", false);
        prefs.edit().putString(key(ResourceIdsString.temperatureLimitKey), "40")
                .putBoolean(key(ResourceIdsString.plugInSoundKey), true)
                .putBoolean(key(ResourceIdsString.customPlugInSoundKey), true)
                .putString(key(ResourceIdsString.plugInSoundUriKey), "content://media/internal/audio/media/7").commit();
        StartApp.sendBattery(60, 0, 300);
        startService();
        BatteryService.Companion.startTemperature(context, Logger.create(context, false, false));
        // At 10% but plugged (2), no low notice is posted; the plug change from 0 plays the custom
        // tone.
        StartApp.sendBattery(10, 2, 300);
        assertNull(shadowOf(nm).getNotification(5));
        // the custom plug-in tone replaces the bundled one
        assertEquals(List.of(source(Uri.parse("content://media/internal/audio/media/7"))), played());

        StartApp.sendBattery(10, 0, 300);
        assertNotNull(shadowOf(nm).getNotification(5));
        // After cancelling, 9% on the same discharge does not post the notice again.
        nm.cancel(5);
        StartApp.sendBattery(9, 0, 300);
        assertNull(shadowOf(nm).getNotification(5));
        // Sets the flag as stopping the alarm would; the next plug-in must set it back and clear
        // startLowBatteryAlarmWhenClickNotification.
        prefs.edit().putBoolean("low_battery_alarm_can_ring", false).commit();
        StartApp.sendBattery(9, 2, 300);
        assertTrue(prefs.getBoolean("low_battery_alarm_can_ring", false));
        assertFalse(prefs.getBoolean("startLowBatteryAlarmWhenClickNotification", true));
        StartApp.sendBattery(8, 0, 300);
        assertNotNull(shadowOf(nm).getNotification(5));

        // temperature: warns again only after falling 2 °C below the limit
        StartApp.sendBattery(50, 2, 400);
        assertNotNull(shadowOf(nm).getNotification(4));
        nm.cancel(4);
        // 39.0 °C is only 1 °C below the limit, so the warning stays blocked at 40.0.
        StartApp.sendBattery(50, 2, 390);
        StartApp.sendBattery(50, 2, 400);
        assertNull(shadowOf(nm).getNotification(4));
        // 38.0 °C is 2 °C below, which re-arms the warning, so 40.0 warns again.
        StartApp.sendBattery(50, 2, 380);
        StartApp.sendBattery(50, 2, 400);
        assertNotNull(shadowOf(nm).getNotification(4));

        // Fahrenheit: the limit is read in the chosen unit (40 °C = 104 °F)
        nm.cancel(4);
        // temperature_can_show is forced on so the earlier warning does not block this check.
        prefs.edit().putString(key(ResourceIdsString.temperatureUnitKey), "fahrenheit")
                .putString(key(ResourceIdsString.temperatureLimitKey), "104").putBoolean("temperature_can_show", true).commit();
        // 39.5 °C is 103.1 °F, under 104, so nothing is posted; 40.5 °C at 405 is 104.9 °F, over
        // it.
        StartApp.sendBattery(50, 2, 395);
        assertNull(shadowOf(nm).getNotification(4));
        StartApp.sendBattery(50, 2, 405);
        assertTrue(shadowOf(nm).getNotification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .contains(key(ResourceIdsString.fahrenheitUnit)));
    }

    @Test
    public void bootHandsLowBatteryAndTemperatureBackToTheService() {
        prefs.edit().putBoolean("LowBatteryServiceWorking", true).putBoolean("TemperatureServiceWorking", true)
                .putBoolean(key(R.string.settings_key_auto_start), true).commit();
        // The receiver is called directly; with auto-start on, it records each working feature as
        // notified at boot.
        new StartAtBoot().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(prefs.getBoolean("NotifiedLowBatteryServiceAtBoot", false));
        assertTrue(prefs.getBoolean("NotifiedTemperatureServiceAtBoot", false));
        assertTrue(prefs.getBoolean("AutoStartStatus", false));

        StartApp.sendBattery(60, 0, 300);
        startService();
        // Starting the service turns each handed-over feature on and clears its boot flag.
        assertTrue(prefs.getBoolean("LowBatteryStatus", false));
        assertTrue(prefs.getBoolean("TemperatureServiceStatus", false));
        assertFalse(prefs.getBoolean("NotifiedLowBatteryServiceAtBoot", true));
        assertFalse(prefs.getBoolean("NotifiedTemperatureServiceAtBoot", true));
    }
}

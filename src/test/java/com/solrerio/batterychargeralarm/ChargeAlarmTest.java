/*
 * Robolectric tests of the charge alarm, from switching it on in the main screen through ringing,
 * stopping, muting, extra-time delay, auto-stop and snooze. Most tests call launchAndEnable to
 * turn the alarm on and startService to run BatteryService. They then push battery updates and
 * read the static ringing state on FullBatteryAlarm. Rules that depend on time are checked by
 * moving the paused main looper forward by minutes. setUp clears the static alarm flags and player
 * before each test, and tearDown destroys any service a test started.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.app.UiModeManager;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.widget.Button;

import app.notify.AlarmHelper;
import app.notify.Logger;


import java.util.Calendar;

import androidx.preference.PreferenceManager;

import com.solrerio.batterychargeralarm.services.BatteryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChargeAlarmTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // the shared state lives as long as the process, which here spans the tests
        FullBatteryAlarm.setAlarmRinging(false);
        FullBatteryAlarm.setThiefActive(false);
        // The player field is static, so a player left by an earlier test would spoil the
        // isPlaying and null checks below.
        MyAlarmService.player = null;
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The shadow PowerManager reports the app as exempt from battery optimisation in every
        // test.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // ShadowMediaPlayer needs media info for each data source it is handed. This registers the
        // default alarm sound as a 60000 ms clip with no preparation delay, so MyAlarmService can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("content://settings/system/alarm_alert")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private FullBatteryAlarm launchAndEnable() throws Exception {
        StartApp.sendBattery(90, 1, 300);
        FullBatteryAlarm activity = (FullBatteryAlarm) StartApp.launch();
        // search_btn is the control that turns the alarm on, as the WeekStatus check in the first
        // test confirms.
        Button enable = activity.findViewById(res.ViewIds.search_btn);
        enable.performClick();
        ShadowLooper.idleMainLooper();
        // API 34: the full-screen alarm permission is asked for first
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog must return this request, so no other dialog may open between the click
        // and this line.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Kept so tearDown can destroy it; it stays null in tests that never call startService.
     */
    private org.robolectric.android.controller.ServiceController<BatteryService> service;

    private void startService() {
        // create then startCommand, with flags 0 and start id 1, runs onCreate and onStartCommand.
        // Idling the looper then runs whatever work they posted.
        service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @org.junit.After
    public void tearDown() {
        // Runs the service's onDestroy so it does not outlive the test that started it.
        if (service != null) service.destroy();
    }

    @Test
    public void enabledAlarmRingsAtTheLimitAndTheStopDialogSilencesIt() throws Exception {
        FullBatteryAlarm activity = launchAndEnable();
        // WeekStatus holds the stored on state of the alarm: true after enabling, and false again
        // once the stop dialog is used.
        assertTrue(prefs.getBoolean("WeekStatus", false));
        assertTrue(StartApp.visibleTexts(activity).contains("Charge alarm is on"));
        startService();

        // Reaching level 100 while the service runs must set the ringing state and post
        // notification 99.
        StartApp.sendBattery(100, 1, 300);

        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = shadowOf(nm).getNotification(99);
        assertNotNull(alarm);
        // Started services are queued in order and others may come first. The loop drains the
        // queue until it reaches MyAlarmService, and leaves null if that service never started.
        Intent sound = shadowOf(activity).getNextStartedService();
        while (sound != null && !sound.getComponent().getClassName().equals(MyAlarmService.class.getName())) {
            sound = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(sound);
        // Robolectric does not run started services by itself, so MyAlarmService is built from the
        // recorded intent to start the sound.
        Robolectric.buildService(MyAlarmService.class, sound).create().startCommand(0, 1);
        assertTrue(MyAlarmService.player.isPlaying());

        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stop dialog's positive button must end the ringing, set the static player to null
        // and turn the alarm off.
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertNull(MyAlarmService.player);
        assertFalse(prefs.getBoolean("WeekStatus", false));
    }

    /**
     * Shared lead-in for tests that need a ringing alarm; it fails early if reaching 100 did not
     * trigger it.
     */
    private FullBatteryAlarm ring() throws Exception {
        FullBatteryAlarm activity = launchAndEnable();
        startService();
        StartApp.sendBattery(100, 1, 300);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        return activity;
    }

    private void sendStatus(int level, int status) {
        // Sticky, so a receiver registered later still gets this last state. Scale 100 makes the
        // level a percentage, and status is the field the 110-limit test changes.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 1).putExtra(BatteryManager.EXTRA_STATUS, status));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void limit110WaitsForTheFullStatus() throws Exception {
        // A limit of 110 is never reached by the level, which is capped by the scale of 100. So
        // level 100 with CHARGING stays silent, and only the FULL status rings.
        prefs.edit().putString(context.getString(app.listeners.ResourceIdsString.batteryLimitKey), "110").commit();
        launchAndEnable();
        startService();
        sendStatus(100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        sendStatus(100, BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
    }

    @Test
    public void extraTimeDelaysTheAlarmByItsMinutes() throws Exception {
        // Extra time 2 holds the alarm back: at level 100 the service records that it is waiting
        // and stays silent.
        prefs.edit().putString(context.getString(app.listeners.ResourceIdsString.extraTimeKey), "2").commit();
        launchAndEnable();
        startService();
        StartApp.sendBattery(100, 1, 300);
        assertTrue(prefs.getBoolean("isWaitingExtraTime", false));
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        // Three minutes of looper time runs past the two-minute wait, so the delayed alarm rings.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.MINUTES);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
    }

    @Test
    public void muteRulesQuietHoursAndroidAutoAndUsb() {
        Logger logger = Logger.create(context, false, false);
        SharedPreferences.Editor edit = prefs.edit();
        // With no mute preference set, a USB charge is not muted.
        assertFalse(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_USB));

        edit.putBoolean("mute_usb_charge_key", true).commit();
        // The USB mute covers only USB charging: AC stays audible, while USB is muted and posts
        // notification 8.
        assertFalse(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_AC));
        assertTrue(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_USB));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(8));

        // once muted, it stays muted until the flag is cleared
        edit.putBoolean("mute_usb_charge_key", false).commit();
        assertTrue(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_AC));
        // Each quiet-hours case starts from this cleared flag; otherwise the earlier mute would
        // hide its result.
        edit.putBoolean("mutedAlarmNotificationNotified", false).commit();

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window runs from one hour before now to one hour after, so the current hour is
        // inside it. At hour 0 it is 23 to 1 and wraps past midnight, and the modulo keeps both
        // ends within 0 to 23.
        edit.putInt("muteAlarmStartHour", (hour + 23) % 24).putInt("muteAlarmEndHour", (hour + 1) % 24).commit();
        assertTrue(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_AC));
        // Moving the window to the next two hours puts now outside it, so AC charging is audible
        // again. At hour 23 the window is 0 to 1.
        edit.putBoolean("mutedAlarmNotificationNotified", false)
                .putInt("muteAlarmStartHour", (hour + 1) % 24).putInt("muteAlarmEndHour", (hour + 2) % 24).commit();
        assertFalse(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_AC));

        edit.putBoolean("mute_android_auto_key", true).commit();
        // Car UI mode with the Android Auto mute on mutes even AC charging.
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_CAR);
        assertTrue(AlarmHelper.shouldMuteNotification(context, prefs, edit, logger, BatteryManager.BATTERY_PLUGGED_AC));
    }

    @Test
    public void mutedAlarmDoesNotRing() throws Exception {
        // The USB mute is set before enabling, so reaching the limit leaves the alarm silent.
        prefs.edit().putBoolean("mute_usb_charge_key", true).commit();
        launchAndEnable();
        startService();
        StartApp.sendBattery(100, 2, 300);
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        // the service's background notification is up too; a tap still carries the muted extra
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(8).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("mutedAlarmNotification", false));
    }

    @Test
    public void unplugEndsTheExtraTimeWaitThatAKilledServiceLeft() throws Exception {
        // The waiting flag is written directly, so no wait timer exists in this process; only the
        // service's handling of a battery update can clear it.
        prefs.edit().putString(context.getString(app.listeners.ResourceIdsString.extraTimeKey), "2")
                .putBoolean("isWaitingExtraTime", true).commit();
        launchAndEnable();
        startService();
        // After this battery update the stale waiting flag must be false.
        StartApp.sendBattery(95, 0, 300);
        assertFalse(prefs.getBoolean("isWaitingExtraTime", false));
    }

    @Test
    public void volumeKeyAndAutoStopEndTheAlarmAndRestoreTheVolume() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        FullBatteryAlarm activity = ring();
        // 3 is the saved level to restore and 7 the level while ringing, so the final check shows
        // that stopping wrote the saved value back.
        MyAlarmService.savedVolume = 3;
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);
        // Volume-down during a ringing alarm is consumed and stops it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        ShadowLooper.idleMainLooper();
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // rings again on the next charge, then stops by itself when auto-stop is on
        prefs.edit().putBoolean(context.getString(R.string.settings_key_alarm_auto_stop), true).commit();
        // The stop turned the alarm off, so it is enabled again with the button and the dialog, as
        // in launchAndEnable.
        activity.findViewById(res.ViewIds.search_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.sendBattery(100, 1, 301);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        // Two minutes of looper time is enough for auto-stop to end the ring with no key or
        // dialog.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES);
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
    }

    @Test
    public void snoozeOnlySilencesForFiveMinutes() throws Exception {
        // With the delay setting on, the positive button only pauses the alarm instead of ending
        // it.
        prefs.edit().putBoolean(context.getString(R.string.settings_key_alarm_delay), true).commit();
        ring();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        // The pause also sets weekServiceNotified in preferences.
        assertTrue(prefs.getBoolean("weekServiceNotified", false));
        // Six minutes of looper time runs past the pause, after which the alarm rings again.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
    }
}

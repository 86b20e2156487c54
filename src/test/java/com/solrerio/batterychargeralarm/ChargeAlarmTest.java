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
import android.widget.Button;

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
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("content://settings/system/alarm_alert")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private FullBatteryAlarm launchAndEnable() throws Exception {
        StartApp.sendBattery(90, 1, 300);
        FullBatteryAlarm activity = (FullBatteryAlarm) StartApp.launch();
        Button enable = activity.findViewById(res.ViewIds.search_btn);
        enable.performClick();
        ShadowLooper.idleMainLooper();
        // API 34: the full-screen alarm permission is asked for first
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void startService() {
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void enabledAlarmRingsAtTheLimitAndTheStopDialogSilencesIt() throws Exception {
        FullBatteryAlarm activity = launchAndEnable();
        assertTrue(prefs.getBoolean("WeekStatus", false));
        assertTrue(StartApp.visibleTexts(activity).contains("Charge alarm is on"));
        startService();

        StartApp.sendBattery(100, 1, 300);

        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = shadowOf(nm).getNotification(99);
        assertNotNull(alarm);
        Intent sound = shadowOf(activity).getNextStartedService();
        while (sound != null && !sound.getComponent().getClassName().equals(MyAlarmService.class.getName())) {
            sound = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(sound);
        Robolectric.buildService(MyAlarmService.class, sound).create().startCommand(0, 1);
        assertTrue(MyAlarmService.player.isPlaying());

        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertNull(MyAlarmService.player);
        assertFalse(prefs.getBoolean("WeekStatus", false));
    }
}

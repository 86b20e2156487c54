/*
 * setUp turns the watch alarm setting on, sends a plugged-in reading, launches the main screen,
 * starts BatteryService and connects a fake node "watch1" named "Watch". LocalDataLayer is reset
 * first so nodes and messages from earlier tests do not carry over. fromWatch delivers a UTF-8
 * message on a path and idles the main looper. The tests then check preferences, the alarm state
 * and the messages sent back to the watch.
 */
package com.solrerio.batterychargeralarm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.google.android.gms.wearable.LocalDataLayer;
import com.solrerio.batterychargeralarm.FullBatteryAlarm;
import com.solrerio.batterychargeralarm.R;
import com.solrerio.batterychargeralarm.SettingsActivity;
import com.solrerio.batterychargeralarm.SettingsActivityTest;
import com.solrerio.batterychargeralarm.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import app.listeners.ResourceIdsString;

/** The phone side of the watch alarm: messages from the watch reach services.BatteryService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WatchMessagesTest {
    private Application context;
    private SharedPreferences prefs;
    private ServiceController<BatteryService> service;
    private FullBatteryAlarm screen;

    @Before
    public void setUp() throws Exception {
        FullBatteryAlarm.setAlarmRinging(false);
        FullBatteryAlarm.setThiefActive(false);
        LocalDataLayer.reset();
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        prefs.edit().putBoolean(context.getString(ResourceIdsString.watchAlarmEnabledKey), true).commit();
        StartApp.sendBattery(60, 1, 300);
        screen = (FullBatteryAlarm) StartApp.launch();
        service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        LocalDataLayer.connectNode("watch1", "Watch");
    }

    @After
    public void tearDown() {
        // The switch test destroys the service itself, so the instance is checked before
        // destroying it again.
        if (BatteryService.Companion.getInstance() != null) service.destroy();
    }

    private void fromWatch(String path, String data) {
        LocalDataLayer.deliverMessage("watch1", path, data.getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFullWatchRingsThePhonesWatchAlarm() {
        // "100" on the level path means a full watch, which sets willAlarmForWatch and rings the
        // watch alarm on the phone.
        fromWatch("/level", "100");
        assertTrue(prefs.getBoolean("willAlarmForWatch", false));
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertTrue(FullBatteryAlarm.Companion.isWatchAlarmActiveState());
    }

    @Test
    public void repliesSwitchTheWatchAlarmAndAreAnswered() throws Exception {
        String key = context.getString(ResourceIdsString.watchAlarmEnabledKey);
        fromWatch("/reply_path", "0");
        assertFalse(prefs.getBoolean(key, true));
        // Waits up to 5000 ms for the reply count to reach 1, instead of assuming the answer was
        // already sent.
        assertTrue(LocalDataLayer.awaitSentMessages(1, 5000));
        assertEquals("0", LocalDataLayer.getSentMessages().get(0).text());
        fromWatch("/reply_path", "1");
        assertTrue(prefs.getBoolean(key, false));
        assertTrue(LocalDataLayer.awaitSentMessages(2, 5000));
        ShadowLooper.idleMainLooper();
        // The answer goes back to the sending node on the data-received path and echoes the new
        // state.
        LocalDataLayer.SentMessage answer = LocalDataLayer.getSentMessages().get(1);
        assertEquals("watch1", answer.nodeId);
        assertEquals("/data_received_path", answer.path);
        assertEquals("1", answer.text());

        // 2 counts only with watch replies on; an unknown path changes nothing
        fromWatch("/reply_path", "2");
        assertFalse(prefs.getBoolean(key, true));
        fromWatch("/unknown", "1");
        assertFalse(prefs.getBoolean(key, true));
        assertFalse(prefs.getBoolean("willAlarmForWatch", false));
    }

    @Test
    public void watchSwitchSavesTheWatchStartsTheServiceAndOffersTheApp() throws Exception {
        // with no service running, the switch's detect task starts it (the switch's own start
        // waits for the battery-optimisation exemption)
        service.destroy();
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), false);
        String key = context.getString(ResourceIdsString.watchAlarmEnabledKey);
        // The setting starts off, so one click on the switch turns it on.
        prefs.edit().putBoolean(key, false).commit();
        while (shadowOf(context).getNextStartedService() != null) ;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The watch section is opened first so the switch preference is on screen to click.
        SettingsActivityTest.shown(settings).findPreference(context.getString(R.string.settings_key_section_watch)).performClick();
        ShadowLooper.idleMainLooper();
        SettingsActivityTest.shown(settings).findPreference(key).performClick();
        // Polls for up to 500 × 10 ms = 5 s, idling the looper each time, until work finished off
        // the main thread shows the dialog.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The connected node's display name is saved as the watch name.
        assertEquals("Watch", prefs.getString("watchName", null));
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Checks the boot hand-off of features that were running before a restart. It records the week and
 * thief features as working and turns on the auto-start and percentage settings, then sends a
 * boot-completed broadcast. The test expects auto-start and percentage status to be on, and an
 * alarm whose PendingIntent targets BatteryService to be scheduled. Starting the service with that
 * saved intent, followed by a plugged-in reading, must turn the week and thief features on and
 * clear their boot-notification flags. All state passes through the default SharedPreferences and
 * Robolectric shadows.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.solrerio.batterychargeralarm.services.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartAtBootTest {

    @Test
    public void bootHandsTheFeaturesThatWereOnToTheService() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the receiver reads these values when the broadcast
        // arrives; apply() could leave the write pending.
        prefs.edit()
                .putBoolean("WeekServiceWorking", true)
                .putBoolean("ThiefServiceWorking", true)
                .putBoolean(context.getString(R.string.settings_key_auto_start), true)
                .putBoolean(context.getString(R.string.settings_key_battery_percentage), true)
                .commit();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the receiver and anything it posted to the main looper before the assertions read
        // the results.
        ShadowLooper.idleMainLooper();

        assertTrue(prefs.getBoolean("AutoStartStatus", false));
        assertTrue(prefs.getBoolean("BatteryPercentageStatus", false));
        Intent scheduled = null;
        // Any alarm without a PendingIntent operation is skipped; the last alarm whose saved
        // intent names BatteryService is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation == null) continue;
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.getComponent() != null
                    && saved.getComponent().getClassName().equals(BatteryService.class.getName())) {
                scheduled = saved;
            }
        }
        assertNotNull(scheduled);

        // the alarm starts the service; the charger is in after the boot
        Robolectric.buildService(BatteryService.class, scheduled).create().startCommand(0, 1);
        // Arguments are level, plug state and temperature; the temperature tests show 300 means
        // 30.0 °C, in tenths of a degree.
        StartApp.sendBattery(60, 1, 300);

        assertTrue(prefs.getBoolean("WeekStatus", false));
        assertTrue(prefs.getBoolean("ThiefStatus", false));
        // With a default of true, this passes only when the flag was actually stored as false, not
        // merely absent.
        assertFalse(prefs.getBoolean("NotifiedWeekServiceAtBoot", true));
        assertFalse(prefs.getBoolean("NotifiedThiefServiceAtBoot", true));
    }
}

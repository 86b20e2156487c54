/*
 * Checks the charge history list against a run of battery broadcasts. The battery-optimisation
 * exemption is granted and the battery service is started at 40% unplugged. Two plug-in and
 * plug-out sessions are then sent, one on AC and a later one on USB. The list must show the USB
 * session (30% to 45%) above the AC one (50% to 70%), and each range must be followed by a line
 * naming its charger.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import com.solrerio.batterychargeralarm.services.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChargeHistoryTest {

    @Test
    public void twoChargeSessionsAreListedNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        // Marked before the service is created, so the exemption is already in place when the
        // service starts.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // The unplugged starting state is broadcast first, so the first charging broadcast that
        // follows is a change from unplugged.
        StartApp.sendBattery(40, 0, 300);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        StartApp.sendBattery(50, 1, 300);   // AC charger in
        StartApp.sendBattery(70, 1, 300);
        StartApp.sendBattery(70, 0, 300);   // out
        StartApp.sendBattery(30, 2, 300);   // USB in
        StartApp.sendBattery(45, 2, 300);
        StartApp.sendBattery(45, 0, 300);   // out

        ChargeHistory history = Robolectric.buildActivity(ChargeHistory.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = StartApp.visibleTexts(history);
        int usb = texts.indexOf("30% → 45%");
        int ac = texts.indexOf("50% → 70%");
        assertTrue(texts.toString(), usb >= 0 && ac > usb);
        // The text right after each range is expected to name the charger, so a history row must
        // list its range before its charger line.
        assertTrue(texts.toString(), texts.get(usb + 1).startsWith("USB, "));
        assertTrue(texts.toString(), texts.get(ac + 1).startsWith("AC charger, "));
    }
}

/*
 * Launches the app as a launcher would, after a sticky USB-charging broadcast at 57% and 312
 * tenths of a degree. It then checks that the main screen shows the level, the charge state and
 * the temperature, that the battery service was started, and that a notification channel already
 * exists at that point.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import com.solrerio.batterychargeralarm.services.BatteryService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

    @Test
    public void launcherShowsTheBatteryOfTheStickyBroadcastAndStartsTheService() throws Exception {
        StartApp.sendBattery(57, 2, 312);
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof FullBatteryAlarm);
        List<String> texts = StartApp.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("57%"));
        assertTrue(texts.toString(), texts.contains("Charging (USB)"));
        // 312 tenths of a degree is 31.2 °C, which the screen is expected to show as 31.
        assertTrue(texts.toString(), texts.contains("Temperature: 31 °C"));

        // the service was started and its channels exist before it posts
        android.content.Intent started = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        // Only the first recorded service start is checked, so the battery service must be the
        // first service the screen starts.
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(nm.getNotificationChannel("alarm_notification_channel_id_5") != null);
    }
}

/*
 * Each test starts WearBatteryService under Robolectric and plays the phone's part through
 * LocalDataLayer. deliverMessage injects a message from the node "phone", getSentMessages shows
 * what the service sent back, and the shadow NotificationManager shows what it posted. setUp
 * resets LocalDataLayer before it connects the phone, so messages and listeners from an earlier
 * test do not leak in. The payloads are ASCII digits, turned into bytes with the platform charset.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.LocalDataLayer;
import com.solrerio.batterychargeralarm.services.WearBatteryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

/** WearBatteryService: the phone's alarms on the watch, and the rules for the phone's messages. */
@RunWith(RobolectricTestRunner.class)
public class WearBatteryServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        LocalDataLayer.reset();
        LocalDataLayer.connectNode("phone", "Phone");
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
    }

    private static void fromPhone(String path, String data) {
        LocalDataLayer.deliverMessage("phone", path, data.getBytes());
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so a failed comparison shows that value
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private boolean enabled() {
        // Reads the flag that /data_received_path is expected to set; it gives false while the
        // flag was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isEnabledForWatch", false);
    }

    @Test
    public void showsPhoneAlarmAndAcknowledges() {
        // Only onCreate is run; the test relies on the service receiving delivered messages from
        // that point on.
        Robolectric.buildService(WearBatteryService.class).create();
        fromPhone("/notification_path", "1");

        // "1" on /notification_path must post the theft-alarm text as the first notification.
        assertEquals(context.getString(R.string.text_watchtheftalarm), text(notifications.getAllNotifications().get(0)));
        LocalDataLayer.SentMessage ack = LocalDataLayer.getSentMessages().get(0);
        // The acknowledgement must be the first sent message, going to "phone" on /notified_path
        // with "1". The three fields are joined so that one assertion shows all of them.
        assertEquals("phone /notified_path 1", ack.nodeId + " " + ack.path + " " + ack.text());
    }

    @Test
    public void messageRules() throws Exception {
        Robolectric.buildService(WearBatteryService.class).create();

        // An unknown path must change nothing: no notification and no reply.
        fromPhone("/unknown_path", "1");
        assertEquals(0, notifications.size());
        assertEquals(0, LocalDataLayer.getSentMessages().size());

        // "1" and "0" switch isEnabledForWatch on and off; no other effect is checked for them.
        fromPhone("/data_received_path", "1");
        assertTrue(enabled());
        fromPhone("/data_received_path", "0");
        assertFalse(enabled());

        // "2": enabled, and the plugged prompt asks yes or no
        fromPhone("/data_received_path", "2");
        assertTrue(enabled());
        Notification prompt = notifications.getAllNotifications().get(0);
        // The prompt's first action carries a RemoteInput whose choices are exactly "Yes" then
        // "No", in that order.
        assertEquals(Arrays.asList("Yes", "No"), Arrays.asList(prompt.actions[0].getRemoteInputs()[0].getChoices()));

        fromPhone("/notification_path", "2");
        // getNotification(3) finds the low-battery alarm by notification id 3, not by position, so
        // the prompt posted earlier does not shift it.
        assertEquals(context.getString(R.string.text_watchlowbatteryalarm), text(notifications.getNotification(3)));
    }

    @Test
    public void fullWatchBatterySendsLevel() throws Exception {
        Robolectric.buildService(WearBatteryService.class).create();
        // A full watch battery (100 of 100) on USB is posted as a sticky broadcast after the
        // service starts but before the phone enables it.
        StartWatch.sendBattery(100, BatteryManager.BATTERY_PLUGGED_USB);
        fromPhone("/data_received_path", "1");

        // The level reply can arrive later than the delivery call, so the test waits up to 5000 ms
        // for at least two sent messages and asserts that the wait succeeded.
        assertTrue(LocalDataLayer.awaitSentMessages(2, 5000));
        List<LocalDataLayer.SentMessage> sent = LocalDataLayer.getSentMessages();
        // Passing the list as the assertion message prints every sent message on failure; any
        // /level message carrying "100" passes, whatever else was sent.
        assertTrue(sent.toString(), sent.stream().anyMatch(m -> m.path.equals("/level") && m.text().equals("100")));
    }
}

/*
 * Robolectric test on a watch configuration that launches the watch activity after a battery
 * broadcast and taps the charge icon twice. An in-memory data layer with one connected phone node
 * records what each tap sends: the first tap must send 1, the second 0.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.BatteryManager;
import android.view.View;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.LocalDataLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on the watch's charge-alarm icon sends the reply to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartWatch.WATCH)
public class WearMainActivityTest {

    @Before
    public void setUp() {
        // Reset clears messages and data items from earlier tests, so counts and index 0 below
        // start fresh.
        LocalDataLayer.reset();
        LocalDataLayer.connectNode("phone", "Phone");
    }

    private static void assertReply(int count, String value) throws InterruptedException {
        // Waits up to 5000 ms for at least count messages; the newest is at index count - 1.
        assertTrue(LocalDataLayer.awaitSentMessages(count, 5000));
        LocalDataLayer.SentMessage message = LocalDataLayer.getSentMessages().get(count - 1);
        assertEquals("phone /reply_path " + value, message.nodeId + " " + message.path + " " + message.text());
        // Only index 0 is read, so it must carry the latest reply value.
        DataItem item = LocalDataLayer.getDataItems().get(0);
        assertEquals("/reply_path", item.getUri().getPath());
        assertEquals(Integer.parseInt(value), DataMapItem.fromDataItem(item).getDataMap().getInt("key_reply"));
    }

    @Test
    public void tapOnChargeIconSendsReply() throws Exception {
        // Battery state (60, AC plugged) is broadcast before the activity launches.
        StartWatch.sendBattery(60, BatteryManager.BATTERY_PLUGGED_AC);
        Activity activity = StartWatch.launch();
        View icon = activity.findViewById(R.id.chargeImage);

        icon.performClick();
        assertReply(1, "1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // Second tap must send 0 as message 2.
        icon.performClick();
        assertReply(2, "0");
    }
}

/*
 * Both tests detect a start by draining the shadow application's queue of started services through
 * batteryServiceStarted. The push test builds MyFirebaseMessagingService with a messaging-event
 * intent and expects that to start BatteryService.
 */
package com.solrerio.batterychargeralarm.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** The restart broadcast from BatteryService.onDestroy and a push message both start the service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRestartTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // a service built by an earlier test is never destroyed, so its instance mark is cleared
        Field instance = BatteryService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the receiver.
        instance.set(null, null);
    }

    /**
     * Each intent read is removed from the queue. The method returns at the first BatteryService
     * start and leaves any later entries for the next call; if none is found, the queue ends up
     * empty.
     */
    static boolean batteryServiceStarted(Application context) {
        Intent started;
        while ((started = shadowOf(context).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(BatteryService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void restartBroadcastFromOnDestroyStartsTheServiceAgain() {
        // Turns a feature on before the service runs, so the destroy happens while that feature is
        // active.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("WeekStatus", true).commit();
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1).destroy();
        // Delivers the restart broadcast sent from onDestroy, and whatever it triggers, before the
        // started-service queue is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(batteryServiceStarted(context));
    }

    @Test
    public void pushMessageStartsTheService() {
        // The messaging-event action with a sender extra makes the service handle the intent as an
        // incoming message.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server");
        FirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1).get();

        assertTrue(service instanceof MyFirebaseMessagingService);
        assertTrue(batteryServiceStarted(context));
    }
}

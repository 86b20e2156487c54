/*
 * Covers the theft alarm end to end: arming it from the main screen, ringing on unplug, and
 * stopping it through the password screen reached from the stop dialog. It also covers the path
 * with no password and the setting and changing of a password. The ringing and thief flags on
 * FullBatteryAlarm are static and outlive a test, so setUp resets them. The helpers must run in
 * order: armAndUnplug leaves a stop dialog, openPasswordFromStopDialog presses it and builds the
 * screen it asked for, and type submits text to that screen.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.solrerio.batterychargeralarm.services.BatteryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.listeners.ResourceIdsString;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TheftAlarmTest {
    private Context context;
    private SharedPreferences prefs;
    /**
     * Set only by armAndUnplug, so it stays null in the password-only test, which is why tearDown
     * checks it.
     */
    private ServiceController<BatteryService> service;

    @Before
    public void setUp() {
        FullBatteryAlarm.setAlarmRinging(false);
        FullBatteryAlarm.setThiefActive(false);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /** Arms the theft alarm on the main screen and unplugs. */
    private FullBatteryAlarm armAndUnplug() throws Exception {
        // Plug state 1 means charging, so the screen opens on the charger and the later reading
        // with 0 is the unplug.
        StartApp.sendBattery(70, 1, 300);
        FullBatteryAlarm activity = (FullBatteryAlarm) StartApp.launch();
        // Clicking the third row arms the theft alarm; the next two lines confirm the stored
        // status and the on-screen text.
        activity.findViewById(res.ViewIds.ll_row_three).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("ThiefStatus", false));
        assertTrue(StartApp.visibleTexts(activity).contains("Theft alarm is on"));
        // The service exists before the unplug reading so that it is running when the battery goes
        // off the charger.
        service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        StartApp.sendBattery(70, 0, 300);
        return activity;
    }

    /**
     * Needs the stop dialog to be the latest dialog. Robolectric records started activities
     * instead of launching them, so the recorded PasswordScreen intent is checked for the
     * ClosingThiefAlarm extra and built by hand.
     */
    private ActivityController<PasswordScreen> openPasswordFromStopDialog(FullBatteryAlarm activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ClosingThiefAlarm", false));
        return Robolectric.buildActivity(PasswordScreen.class, next).setup();
    }

    /**
     * Puts the text in the end_time field and clicks start_time, which submits it; idling lets any
     * posted result land before the caller asserts.
     */
    private static void type(PasswordScreen screen, String text) {
        ((EditText) screen.findViewById(res.ViewIds.end_time)).setText(text);
        screen.findViewById(res.ViewIds.start_time).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unplugRingsTheLoudAlarmAndTheRightPasswordStopsIt() throws Exception {
        // A stored password makes the stop dialog route to the password screen instead of stopping
        // the alarm directly.
        prefs.edit().putString("password", "1234").commit();
        FullBatteryAlarm activity = armAndUnplug();
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        assertTrue(FullBatteryAlarm.Companion.isThiefActiveState());
        assertTrue(prefs.getBoolean("play_thief_alarm", false));

        ActivityController<PasswordScreen> password = openPasswordFromStopDialog(activity);
        type(password.get(), "1234");
        assertTrue(password.get().isFinishing());
        // singleTop with PasswordScreen on top: the device opens a second main screen with this intent
        Intent next = shadowOf(password.get()).getNextStartedActivity();
        assertEquals(FullBatteryAlarm.class.getName(), next.getComponent().getClassName());
        // The recorded intent is built into a second main screen, because Robolectric does not
        // start it on its own.
        FullBatteryAlarm second = Robolectric.buildActivity(FullBatteryAlarm.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
        // The app name is on screen, so the second screen no longer shows the theft-alarm state.
        assertTrue(StartApp.visibleTexts(second).contains(context.getString(R.string.app_name)));
        assertFalse(FullBatteryAlarm.Companion.isThiefActiveState());
        assertFalse(prefs.getBoolean("ThiefStatus", false));
        assertTrue(prefs.getBoolean("isThiefAlarmClosedManual", false));

        // that password stopped the alarm; the settings still ask for it
        prefs.edit().putBoolean("PasswordForSettingsMenu", true).commit();
        // With PasswordForSettingsMenu on, the settings screen finishes at once, so the password
        // still guards it after being used to stop the alarm.
        assertTrue(Robolectric.buildActivity(SettingsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void wrongOrEmptyPasswordKeepsRingingAndWithoutPasswordTheDialogStops() throws Exception {
        prefs.edit().putString("password", "1234").commit();
        FullBatteryAlarm activity = armAndUnplug();
        ActivityController<PasswordScreen> password = openPasswordFromStopDialog(activity);
        type(password.get(), "");
        // An empty submission sets no error and the alarm keeps ringing.
        assertEquals(null, ((EditText) password.get().findViewById(res.ViewIds.end_time)).getError());
        type(password.get(), "99");
        // "99" does not match "1234", so the wrong-password error is set and the screen stays
        // open.
        assertEquals(context.getString(ResourceIdsString.wrongPassword),
                String.valueOf(((EditText) password.get().findViewById(res.ViewIds.end_time)).getError()));
        assertFalse(password.get().isFinishing());
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        password.get().finish();
        // The screen is driven through pause, stop and destroy so it is not left alive for the
        // second half.
        password.pause().stop().destroy();

        // no password: the stop dialog stops it
        prefs.edit().remove("password").commit();
        // Ends the alarm left ringing by the password part before the theft alarm is re-armed.
        FullBatteryAlarm.Companion.stopAlarmForced(activity);
        prefs.edit().putBoolean("ThiefStatus", true).commit();
        // Re-arms through the service companion instead of the UI, with ThiefStatus stored first.
        BatteryService.Companion.startThief(context, FullBatteryAlarm.logger);
        StartApp.sendBattery(69, 0, 300);
        assertTrue(FullBatteryAlarm.Companion.isAlarmRingingState());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(FullBatteryAlarm.Companion.isAlarmRingingState());
    }

    @Test
    public void newPasswordMustBeConfirmedAndChangingAsksTheOldOne() {
        // The PutPassword extra opens the screen in set-password mode.
        ActivityController<PasswordScreen> set = Robolectric.buildActivity(PasswordScreen.class,
                new Intent(context, PasswordScreen.class).putExtra("PutPassword", true)).setup();
        type(set.get(), "1111");
        type(set.get(), "2222");
        // "2222" does not confirm "1111", so an error is shown and nothing is saved.
        assertNotNull(((EditText) set.get().findViewById(res.ViewIds.end_time)).getError());
        assertEquals("", prefs.getString("password", ""));
        // The first entry is still pending after the mismatch, so confirming with "1111" stores
        // it.
        type(set.get(), "1111");
        ShadowLooper.idleMainLooper();
        assertEquals("1111", prefs.getString("password", ""));
        set.get().finish();
        set.pause().stop().destroy();

        // A password now exists, so the same extra first asks for the old one.
        ActivityController<PasswordScreen> change = Robolectric.buildActivity(PasswordScreen.class,
                new Intent(context, PasswordScreen.class).putExtra("PutPassword", true)).setup();
        ((EditText) change.get().findViewById(res.ViewIds.end_time)).setText("9999");
        ShadowLooper.idleMainLooper();
        // The error appears without a submit click, so the field is checked as its text changes.
        assertNotNull(((EditText) change.get().findViewById(res.ViewIds.end_time)).getError());
        ((EditText) change.get().findViewById(res.ViewIds.end_time)).setText("1111");
        ShadowLooper.idleMainLooper();
        // The correct old password switches the prompt in the alarm view to asking for the new
        // one.
        assertEquals(context.getString(ResourceIdsString.enterNewPassword),
                String.valueOf(((android.widget.TextView) change.get().findViewById(res.ViewIds.alarm)).getText()));
        change.get().finish();
        change.pause().stop().destroy();
    }
}

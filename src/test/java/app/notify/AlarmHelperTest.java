/*
 * Robolectric tests for three AlarmHelper jobs: formatting a temperature in the chosen unit,
 * choosing dark or light from the theme preference, and starting the battery service. Preferences
 * are written to the app's default SharedPreferences with commit, so each change is visible before
 * the next assert.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.solrerio.batterychargeralarm.services.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.listeners.ResourceIdsString;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void temperatureInTheChosenUnit() {
        // With no unit preference the result is in Celsius. The asserts imply the input is in
        // tenths of a degree: 315 is 31.5 °C, which is shown as 31 with no decimal.
        assertEquals("31 °C", AlarmHelper.formatTemperature(context, prefs, 315));
        prefs.edit().putString(context.getString(ResourceIdsString.temperatureUnitKey), "fahrenheit").commit();
        // Fahrenheit keeps one decimal: 31.5 × 9 / 5 + 32 = 88.7.
        assertEquals("88.7 °F", AlarmHelper.formatTemperature(context, prefs, 315));
    }

    @Test
    @Config(qualifiers = "night")
    public void themeSettingDarkAlwaysFollowSystemOrLight() {
        String key = context.getString(ResourceIdsString.themeKey);
        // The night qualifier makes the system dark, and with no theme preference the result
        // follows the system. After that, 0 forces light and 1 forces dark whatever the system
        // says.
        assertTrue(AlarmHelper.isDarkTheme(context));
        prefs.edit().putString(key, "0").commit();
        assertFalse(AlarmHelper.isDarkTheme(context));
        prefs.edit().putString(key, "1").commit();
        assertTrue(AlarmHelper.isDarkTheme(context));
    }

    @Test
    public void aRunningServiceIsToldToRefreshInsteadOfStartedAgain() {
        Intent start = new Intent(context, BatteryService.class);
        // No BatteryService exists yet, so the call really starts the service.
        AlarmHelper.startBatteryService(context, start, true);
        assertEquals(BatteryService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());

        org.robolectric.android.controller.ServiceController<BatteryService> running =
                Robolectric.buildService(BatteryService.class).create();
        // Once a BatteryService has been created, the same call starts nothing. Instead it sends a
        // broadcast whose action is the service's name.
        AlarmHelper.startBatteryService(context, start, true);
        assertEquals(null, shadowOf(context).getNextStartedService());
        assertEquals("com.solrerio.batterychargeralarm.BatteryService",
                shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1).getAction());
        // Destroys the service so it does not stay alive past this test.
        running.destroy();
    }
}

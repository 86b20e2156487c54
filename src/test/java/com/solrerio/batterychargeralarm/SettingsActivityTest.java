/*
 * Drives the settings screens the way a user would. Settings is opened from the main screen's
 * drawer and first shows a header list. Each section is then shown as a preference fragment in the
 * same activity, with the activity title following the section, and Up returns to the header. The
 * tests check that each change lands under the preference key read elsewhere, that change
 * listeners refuse bad values, that the quiet-hours and password dialogs save only on their
 * positive button, and that a tone picked in the music picker comes back stored and shown. Static
 * flags are reset before each test because they outlive any one activity.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.solrerio.batterychargeralarm.settings.FbtaMusicPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsActivityTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The ringing, thief and password-verified flags and the player are static fields, so they
        // are cleared here to give every test the same starting state whatever ran before.
        FullBatteryAlarm.setAlarmRinging(false);
        FullBatteryAlarm.setThiefActive(false);
        MyAlarmService.player = null;
        PasswordScreen.setPasswordVerified(false);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Opens Settings from the main screen's drawer, as a tap on its Settings item does. */
    private SettingsActivity openFromDrawer() throws Exception {
        // An 80% AC-charging battery is broadcast first, so the main screen has a battery reading
        // when it launches.
        StartApp.sendBattery(80, 1, 300);
        Activity main = StartApp.launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Selecting the drawer item only records the start of SettingsActivity; Robolectric does
        // not run it. The recorded intent is therefore taken and built into an activity by hand,
        // so the activity receives exactly what the drawer sent.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * The shown screen is whatever fragment sits in the activity's content frame; the cast throws
     * ClassCastException if that is not a preference fragment.
     */
    public static PreferenceFragmentCompat shown(SettingsActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return (PreferenceFragmentCompat) fragment;
    }

    /**
     * Looks an entry up by the key held in a string resource; findPreference gives null when the
     * shown screen has no such entry, and the caller's type is taken on trust.
     */
    private static <T extends Preference> T pref(PreferenceFragmentCompat fragment, int keyRes) {
        return fragment.findPreference(fragment.getString(keyRes));
    }

    /** Taps a section entry of the header screen and returns the section shown. */
    private static PreferenceFragmentCompat openSection(SettingsActivity activity, int sectionKey) {
        PreferenceFragmentCompat header = shown(activity);
        assertTrue(header instanceof SettingsActivity.HeaderFragment);
        Preference entry = pref(header, sectionKey);
        // The entry click replaces the header with the section; idling lets the fragment
        // transaction run before the new screen is read.
        entry.performClick();
        ShadowLooper.idleMainLooper();
        // The title check proves that the section really replaced the header, since the activity
        // takes the title of the entry that was tapped.
        assertEquals(entry.getTitle().toString(), activity.getTitle().toString());
        return shown(activity);
    }

    private static void back(SettingsActivity activity) {
        // Up from a section must bring back the header, whose title is the settings title; the
        // assertion fails if the section stayed shown.
        activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.settings_title), activity.getTitle().toString());
    }

    /** Picks a list value as the list dialog does: the change listener decides whether it is kept. */
    private static boolean choose(ListPreference list, String value) {
        // callChangeListener only asks the listener; setValue is what writes the preference, so a
        // refused value leaves the stored one untouched.
        if (list.callChangeListener(value)) {
            list.setValue(value);
            return true;
        }
        return false;
    }

    private static void click(Preference preference) {
        // Clicks toggle checkboxes or open dialogs and pickers; idling the main looper lets posted
        // work finish before the test reads the result.
        preference.performClick();
        ShadowLooper.idleMainLooper();
    }

    private String key(int res) {
        return context.getString(res);
    }

    @Test
    public void eachSectionStoresItsChangeUnderTheKeyTheServiceReads() throws Exception {
        // A stored password makes the password switch start checked, which the security section
        // below relies on.
        prefs.edit().putString("password", "1234").commit();
        SettingsActivity activity = openFromDrawer();

        PreferenceFragmentCompat header = shown(activity);
        assertTrue(choose(pref(header, R.string.batteryLimitKey), "90"));
        click(pref(header, R.string.thiefAlarmWithChargeKey));
        // Values are read back under the literal key names, so a renamed key resource would fail
        // here even if the screen still worked.
        assertEquals("90", prefs.getString("batteryLimitKey", null));
        assertTrue(prefs.getBoolean("thiefAlarmWithChargeKey", false));
        // These two header entries have no key resource in this test and are found by their
        // literal keys.
        click(header.findPreference("LowBatteryStatus"));
        click(header.findPreference("TemperatureServiceStatus"));
        assertTrue(prefs.getBoolean("LowBatteryStatus", false));
        assertTrue(prefs.getBoolean("TemperatureServiceStatus", false));

        PreferenceFragmentCompat sound = openSection(activity, R.string.settings_key_section_sound);
        assertTrue(choose(pref(sound, R.string.extraTimeKey), "10"));
        click(pref(sound, R.string.settings_key_alarm_vibration));
        click(pref(sound, R.string.settings_key_mute_usb));
        assertEquals("10", prefs.getString("extraTimeKey", null));
        assertTrue(prefs.getBoolean(key(R.string.settings_key_alarm_vibration), false));
        assertTrue(prefs.getBoolean("mute_usb_charge_key", false));
        back(activity);

        PreferenceFragmentCompat notification = openSection(activity, R.string.settings_key_section_notification);
        click(pref(notification, R.string.showChargeTimeKey));
        // The charge-time entry starts on, so one click stores false; the read's default of true
        // makes a missing value fail too.
        assertFalse(prefs.getBoolean("showChargeTimeKey", true));
        back(activity);

        PreferenceFragmentCompat connection = openSection(activity, R.string.settings_key_section_connection_sound);
        Preference plugInTone = pref(connection, R.string.plugInSoundUriKey);
        // The plug-in tone entry stays disabled until the plug-in sound switch is on; the same
        // object is checked again after the click, so the enabling must happen without rebuilding
        // the screen.
        assertFalse(plugInTone.isEnabled());
        click(pref(connection, R.string.plugInSoundKey));
        assertTrue(prefs.getBoolean("plugInSoundKey", false));
        assertTrue(plugInTone.isEnabled());
        back(activity);

        PreferenceFragmentCompat watch = openSection(activity, R.string.settings_key_section_watch);
        click(pref(watch, R.string.watchAlarmEnabledKey));
        assertTrue(prefs.getBoolean("watchAlarmEnabledKey", false));
        back(activity);

        PreferenceFragmentCompat low = openSection(activity, R.string.settings_key_section_low_battery);
        // The low-battery tone is likewise disabled until its alarm switch is turned on.
        assertFalse(pref(low, R.string.settings_key_low_tone).isEnabled());
        click(pref(low, R.string.lowBatteryFullAlarmKey));
        assertTrue(prefs.getBoolean("lowBatteryFullAlarmKey", false));
        assertTrue(pref(low, R.string.settings_key_low_tone).isEnabled());
        back(activity);

        PreferenceFragmentCompat theft = openSection(activity, R.string.settings_key_section_theft);
        click(pref(theft, R.string.loudAlarmEnabledKey));
        assertTrue(prefs.getBoolean("loudAlarmEnabledKey", false));
        assertTrue(pref(theft, R.string.loudAlarmUriKey).isEnabled());
        back(activity);

        PreferenceFragmentCompat security = openSection(activity, R.string.settings_key_section_security);
        CheckBoxPreference passwordOn = pref(security, R.string.settings_key_password_enabled);
        assertTrue(passwordOn.isChecked());
        // Turning the switch off with a password stored must clear the password; with an empty
        // default, the assertion holds whether the key is removed or stored empty.
        click(passwordOn);
        assertFalse(passwordOn.isChecked());
        assertEquals("", prefs.getString("password", ""));
        back(activity);

        // 45 °C is stored before switching units: 45 × 9 / 5 + 32 = 113, the value expected after
        // the switch to Fahrenheit.
        prefs.edit().putString("temperatureLimitKey", "45").commit();
        PreferenceFragmentCompat other = openSection(activity, R.string.settings_key_section_other);
        assertTrue(choose(pref(other, R.string.temperatureUnitKey), "fahrenheit"));
        assertEquals("fahrenheit", prefs.getString("temperatureUnitKey", null));
        // the limit the service compares is converted to the new unit
        assertEquals("113", prefs.getString("temperatureLimitKey", null));
        back(activity);
    }

    @Test
    public void aPickedToneIsStoredAndShown() throws Exception {
        SettingsActivity activity = openFromDrawer();
        PreferenceFragmentCompat sound = openSection(activity, R.string.settings_key_section_sound);
        Preference tone = pref(sound, R.string.settings_key_alarm_tone);
        // The tone entry starts the picker for a result. The recorded request is reused both to
        // build the picker and later to deliver its answer.
        click(tone);

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FbtaMusicPickerActivity.class.getName(), pick.getComponent().getClassName());
        FbtaMusicPickerActivity picker = Robolectric.buildActivity(FbtaMusicPickerActivity.class, pick).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = findList(picker.getWindow().getDecorView());
        assertNotNull(list);
        assertTrue(list.getCount() > 0);
        String title = list.getItemAtPosition(0).toString();
        // Clicking the first row must end the picker with RESULT_OK and the chosen URI in the
        // ump_selected_uri extra; the row's text is kept to compare with the summary.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        Uri uri = result.getParcelableExtra("ump_selected_uri");

        // receiveResult matches the result to the recorded request, so the settings activity
        // handles it as the answer to its own tone request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        // MyAlarmService plays the tone stored under the entry's key
        assertEquals(uri.toString(), prefs.getString(key(R.string.settings_key_alarm_tone), null));
        assertEquals(title, tone.getSummary().toString());
    }

    @Test
    public void handlersRefuseBadValuesAndDialogsSaveOnlyOnPositive() throws Exception {
        SettingsActivity activity = openFromDrawer();
        PreferenceFragmentCompat header = shown(activity);
        ListPreference limit = pref(header, R.string.batteryLimitKey);
        ListPreference lowLevel = pref(header, R.string.lowBatteryLevelKey);
        // Starts from a limit of 80 and a low level of 30, so the cross checks below have known
        // values on both sides.
        assertTrue(choose(limit, "80"));
        assertTrue(choose(lowLevel, "30"));
        // the low level must stay under the charge limit and the other way round
        assertFalse(choose(limit, "30"));
        assertEquals("80", prefs.getString("batteryLimitKey", null));
        // The limit handler accepts 110, so it does not cap the limit at 100, while a non-numeric
        // low level is refused.
        assertTrue(choose(limit, "110"));
        assertFalse(choose(lowLevel, "abc"));
        // a Celsius limit out of 20..60 is refused
        assertFalse(choose(pref(header, R.string.temperatureLimitKey), "100"));
        assertTrue(choose(pref(header, R.string.temperatureLimitKey), "50"));
        assertEquals("50", prefs.getString("temperatureLimitKey", null));

        // quiet hours: saved on OK only, equal hours refused
        PreferenceFragmentCompat sound = openSection(activity, R.string.settings_key_section_sound);
        // A negative extra time is refused.
        assertFalse(choose(pref(sound, R.string.extraTimeKey), "-5"));
        Preference quiet = pref(sound, R.string.settings_key_quiet_hours);
        List<NumberPicker> pickers = openQuietHours(quiet);
        // Start hour is the first picker and end hour the second; 23 and 6 make a span that
        // crosses midnight.
        pickers.get(0).setValue(23);
        pickers.get(1).setValue(6);
        // Cancel after picking stores nothing, OK with equal hours 5 and 5 is refused and also
        // stores nothing, and only OK with 23 and 6 stores both hours and sets the summary.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("muteAlarmStartHour"));
        pickers = openQuietHours(quiet);
        pickers.get(0).setValue(5);
        pickers.get(1).setValue(5);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.contains("muteAlarmStartHour"));
        pickers = openQuietHours(quiet);
        pickers.get(0).setValue(23);
        pickers.get(1).setValue(6);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(23, prefs.getInt("muteAlarmStartHour", -1));
        assertEquals(6, prefs.getInt("muteAlarmEndHour", -1));
        assertEquals("23:00 - 06:00", quiet.getSummary().toString());
        back(activity);

        // security: the switch without a password asks first; cancel leaves it off, OK opens PutPassword
        PreferenceFragmentCompat security = openSection(activity, R.string.settings_key_section_security);
        CheckBoxPreference passwordOn = pref(security, R.string.settings_key_password_enabled);
        CheckBoxPreference forSettings = pref(security, R.string.settings_key_password_settings);
        // With no password stored in this test, the settings-password box refuses to turn on.
        click(forSettings);
        assertFalse(forSettings.isChecked());
        click(passwordOn);
        assertFalse(passwordOn.isChecked());
        // Cancel must leave the switch off and start no activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(passwordOn.isChecked());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        click(passwordOn);
        // OK must start PasswordScreen with the PutPassword flag, so a password can be set before
        // the switch is on.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent put = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordScreen.class.getName(), put.getComponent().getClassName());
        assertTrue(put.getBooleanExtra("PutPassword", false));

        // with the settings password on, opening Settings goes through PasswordScreen
        prefs.edit().putString("password", "1234").putBoolean("PasswordForSettingsMenu", true).commit();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(again.isFinishing());
        Intent ask = shadowOf(again).getNextStartedActivity();
        assertEquals(PasswordScreen.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra("PasswordForSettingsMenu", false));
    }

    /**
     * Opens the quiet-hours dialog and returns its pickers in view order, start then end; exactly
     * two are required, so a changed layout fails here first.
     */
    private static List<NumberPicker> openQuietHours(Preference quiet) {
        click(quiet);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        assertEquals(2, pickers.size());
        return pickers;
    }

    /**
     * Always acts on the newest dialog, so it must be called after the dialog in question has
     * opened; the assertion fails if that dialog was already dismissed.
     */
    private static void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first walk that collects every NumberPicker in view order, without searching inside a
     * picker's own children.
     */
    private static void collectPickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

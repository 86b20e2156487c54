/*
 * Robolectric tests of the About screen on a fixed 360 by 640 dp screen. They cover reaching it
 * from the main drawer, its version line, credits and privacy link, when the ad consent menu item
 * appears, what the consent form stores, and how volume-down is handled. Alarm flags live in
 * static fields on FullBatteryAlarm, so quiet() clears them after every test.
 */
package com.solrerio.batterychargeralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AboutTest {

    @After
    public void quiet() {
        FullBatteryAlarm.setAlarmRinging(false);
        FullBatteryAlarm.setThiefActive(false);
    }

    @Test
    public void drawerOpensAboutWithVersionLineCreditsAndPrivacyLink() throws Exception {
        StartApp.sendBattery(80, 1, 300);
        Activity main = StartApp.launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Performs the drawer item directly, which runs its selection handler without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        ShadowLooper.idleMainLooper();

        // Robolectric only records the next activity's intent and does not launch it, so the test
        // builds About from that intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), next.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(About.class, next).setup().get();
        // The expected version is read from the package info, so the check does not depend on a
        // fixed version string.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        List<String> texts = StartApp.visibleTexts(about);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Version " + versionName)));

        // The about menu item must make the credits visible; they are found by their Translated
        // by: prefix.
        shadowOf(about).clickMenuItem(R.id.about_item);
        ShadowLooper.idleMainLooper();
        texts = StartApp.visibleTexts(about);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Translated by:")));

        shadowOf(about).clickMenuItem(R.id.privacy_item);
        // The privacy item must start an ACTION_VIEW intent whose data is the privacy policy page
        // on the app's host.
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://example.com/privacy_policy.html", privacy.getDataString());
    }

    /**
     * Builds a fresh About after writing pUser into FullBatteryAlarm's preferences; initState runs
     * before prefs() is used.
     */
    private static About openAbout(boolean pUser) {
        FullBatteryAlarm.initState(RuntimeEnvironment.getApplication());
        FullBatteryAlarm.prefs().edit().putBoolean("pUser", pUser).commit();
        return Robolectric.buildActivity(About.class).setup().get();
    }

    private static boolean consentItemShown(About about) {
        // Calls onCreateOptionsMenu on a detached menu, so the item's visibility is read just as
        // the activity sets it, with no toolbar involved.
        Menu menu = new MenuBuilder(about);
        about.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.consent_item).isVisible();
    }

    @Test
    public void consentItemRules() {
        // with no location service the location is unknown, which counts like the EEA
        assertTrue(consentItemShown(openAbout(false)));
        // With pUser true the consent item is hidden.
        assertFalse(consentItemShown(openAbout(true)));

        // the consent item loads the form; the user's choice is stored
        About about = openAbout(false);
        // Clicking the consent item loads the form, which shows as the latest alert dialog.
        shadowOf(about).clickMenuItem(R.id.consent_item);
        ShadowLooper.idleMainLooper();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Declining with the form's negative button must store non-personalised consent.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConsentStatus.NON_PERSONALIZED,
                ConsentInformation.getInstance(about).getConsentStatus());
    }

    @Test
    public void volumeDownIsSwallowedOnlyWhileAnAlarmRings() {
        About about = openAbout(false);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Nothing is ringing, so the key is not consumed.
        assertFalse(about.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));

        FullBatteryAlarm.setThiefActive(true);
        FullBatteryAlarm.setAlarmRinging(true);
        // Once both flags are set, volume-down is consumed. Volume-up still is not, so only the
        // down key is taken over.
        assertTrue(about.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(about.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up));
    }
}

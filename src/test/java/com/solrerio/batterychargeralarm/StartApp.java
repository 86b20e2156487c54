/*
 * Runs the app off a device and serves the other tests as a helper. main hands the nested Launch
 * test to JUnit and exits with its result. sendBattery fakes the device battery, startProcess
 * installs the manifest's providers, and launch starts the launcher activity after closing the
 * previous one through the shared launched controller. visibleTexts reads what is shown.
 * Launch.start parses its arguments, calls these helpers in that order, runs the services the
 * screen started, and optionally opens the drawer. It then prints the texts and draws the window,
 * and any open dialog, into a PNG.
 */
package com.solrerio.batterychargeralarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app's launcher activity under Robolectric, standing in for the device's
 * battery with a sticky ACTION_BATTERY_CHANGED broadcast, prints the visible texts and writes a
 * screenshot to target/screen.png.
 *
 * Arguments (system property start.args, "key=value" words): level (0-100, default 80),
 * plugged (0 none, 1 AC, 2 USB, 4 wireless; default 1), temp (tenths of a degree, default 300),
 * drawer=open to open the drawer.
 */
public class StartApp {

    /**
     * Exit status is 0 only when the test passed, so a calling script can tell success from
     * failure; each failure's trace goes to standard error.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Sends the sticky battery broadcast a device would hold. */
    public static void sendBattery(int level, int plugged, int temperature) {
        Context context = RuntimeEnvironment.getApplication();
        // Scale is fixed at 100, so the level reads as a percentage. The status follows from the
        // arguments: level 100 or more is full, otherwise any non-zero plugged is charging,
        // otherwise discharging. For example, (57, 2) gives charging and (45, 0) discharging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, level >= 100 ? BatteryManager.BATTERY_STATUS_FULL
                        : plugged != 0 ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Sticky, so code that asks for the battery state later still gets this last intent;
        // idling delivers it to receivers already registered before this returns.
        context.sendStickyBroadcast(battery);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric does not install the manifest's content providers by itself; a device does so
     * when the app's process starts, before any activity: done here the same way.
     */
    public static void startProcess(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Each provider class named in the manifest is loaded by name and registered under its
        // declared authority.
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, as the launcher would. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // If several activities answer MAIN/LAUNCHER, the first one found is used.
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // The component is set explicitly, so the built activity receives the same action and
        // category a launcher sends, plus its own class.
        main.setClassName(context, launcher.getName());
        // Closing the previous screen first keeps at most one launched activity alive at a time.
        closeLaunched();
        launched = Robolectric.buildActivity(launcher, main).setup();
        ShadowLooper.idleMainLooper();
        return launched.get();
    }

    /**
     * Controller of the last launch, shared by launch and closeLaunched so the next launch or a
     * test can end it.
     */
    private static org.robolectric.android.controller.ActivityController<? extends Activity> launched;

    /** Closes the last launched screen: its visibility is shared state that outlives a test. */
    public static void closeLaunched() {
        if (launched != null) {
            try {
                // Steps pause, stop and destroy in lifecycle order; a RuntimeException, as when
                // the activity was already destroyed, is swallowed and the reference is dropped
                // anyway.
                launched.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // the test ended it itself
            }
            launched = null;
        }
    }

    /** The texts a person sees: the shown views of the window, then an open dialog's. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the list holds only words a person can read.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void start() throws Exception {
            // The defaults are a value, not a list: an empty start.args splits into one empty
            // word, which has no '=' and is skipped, so every default holds.
            int level = 80, plugged = 1, temperature = 300;
            boolean drawer = false;
            for (String word : System.getProperty("start.args", "").trim().split("\\s+")) {
                String[] kv = word.split("=", 2);
                if (kv.length < 2) continue;
                switch (kv[0]) {
                    case "level": level = Integer.parseInt(kv[1]); break;
                    case "plugged": plugged = Integer.parseInt(kv[1]); break;
                    case "temp": temperature = Integer.parseInt(kv[1]); break;
                    case "drawer": drawer = "open".equals(kv[1]); break;
                    // An unknown key fails the run, and a malformed number throws
                    // NumberFormatException from parseInt.
                    default: throw new IllegalArgumentException("unknown argument " + word);
                }
            }
            startProcess(RuntimeEnvironment.getApplication());
            // The battery is broadcast before launch, so the screen can read the sticky state when
            // it is created.
            sendBattery(level, plugged, temperature);
            Activity activity = launch();
            // the device then runs the services the screen started
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            View root = activity.getWindow().getDecorView();
            if (drawer) {
                DrawerLayout layout = findDrawer(root);
                if (layout != null) {
                    // Opened without animation, so the drawer is fully out when the screen is
                    // drawn.
                    layout.openDrawer(GravityCompat.START, false);
                    ShadowLooper.idleMainLooper();
                }
            }
            System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
            for (String text : visibleTexts(activity)) {
                System.out.println(text);
            }
            // The bitmap takes the laid-out size of the decor view. An open dialog is drawn
            // centred over it: a 300 px wide dialog on a 360 px wide root is shifted right by (360
            // - 300) / 2 = 30.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                Canvas canvas = new Canvas(bitmap);
                canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                        (root.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            // The start.screenshot property overrides the output path.
            File out = new File(System.getProperty("start.screenshot", "target/screen.png"));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }

        /**
         * Depth-first search that returns the first DrawerLayout, or null, in which case start
         * skips the drawer request.
         */
        private static DrawerLayout findDrawer(View view) {
            if (view instanceof DrawerLayout) return (DrawerLayout) view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    DrawerLayout found = findDrawer(group.getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }
    }
}

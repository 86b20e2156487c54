/*
 * Runs the Launch test class through JUnitCore, so that Robolectric's runner sets up the app; each
 * failure's stack trace goes to stderr, and the exit code is 0 only if every test passed. Launch
 * parses start.args and posts the battery broadcast before it starts the launcher activity. It
 * then walks the decor view for texts and draws that view into a PNG. sendBattery and launch are
 * public so that other tests, such as WearBatteryServiceTest, can reuse them.
 */
package com.solrerio.batterychargeralarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The watch's start: runs the launcher activity of the watch manifest under Robolectric on a round
 * watch screen, with a sticky ACTION_BATTERY_CHANGED broadcast for the watch's battery, prints the
 * visible texts and writes a screenshot to target/watch.png.
 *
 * Arguments (system property start.args, "key=value" words): level (0-100, default 80),
 * plugged (0 none, 1 AC, 2 USB, 4 wireless; default 1).
 */
public class StartWatch {

    public static final String WATCH = "w227dp-h227dp-round-watch-xhdpi";

    public static void main(String[] args) {
        // Going through JUnitCore rather than calling start directly lets @RunWith build the
        // sandboxed Android environment, and failures are collected in result instead of being
        // thrown.
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A sticky broadcast stays stored, so a receiver registered later for ACTION_BATTERY_CHANGED
     * gets this intent at once. Because scale is 100, level reads as a percentage: level 80 gives
     * 80/100 = 80%.
     */
    public static void sendBattery(int level, int plugged) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Runs the receivers queued on the main looper now, so receivers that are already
        // registered see the new state before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match; get(0) throws IndexOutOfBoundsException when no activity in the
        // package declares MAIN/LAUNCHER.
        ResolveInfo found = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Loads the class by name so this runner needs no compile-time reference to the launcher;
        // asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        // The explicit component makes the intent point at the resolved activity class itself.
        main.setClassName(context, launcher.getName());
        // setup() drives create, start, postCreate, resume and visible, so the window is attached
        // before any reading or drawing.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Runs work posted during start-up, such as layout passes and posted runnables, before the
        // caller reads the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first walk in child order. isShown is false when the view or any ancestor is not
     * VISIBLE, so a hidden group's whole subtree is skipped, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = WATCH)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void start() throws Exception {
            // Defaults are 80% charge on AC power, where plugged 1 is BATTERY_PLUGGED_AC.
            int level = 80, plugged = 1;
            // With no property, the trimmed string is empty and split yields one empty word, which
            // has no '=' and is skipped. For example, "level=15 plugged=2" gives level 15 on USB.
            for (String word : System.getProperty("start.args", "").trim().split("\\s+")) {
                // The limit of 2 keeps any further '=' inside the value.
                String[] kv = word.split("=", 2);
                if (kv.length < 2) continue;
                switch (kv[0]) {
                    case "level": level = Integer.parseInt(kv[1]); break;
                    case "plugged": plugged = Integer.parseInt(kv[1]); break;
                    // Unknown keys fail the run, and a value that is not a number makes parseInt
                    // throw NumberFormatException, so a typo is not silently ignored.
                    default: throw new IllegalArgumentException("unknown argument " + word);
                }
            }
            // The battery broadcast goes first so that the activity, when it registers for
            // ACTION_BATTERY_CHANGED, receives the sticky state at once.
            sendBattery(level, plugged);
            Activity activity = launch();
            View root = activity.getWindow().getDecorView();
            System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size; createBitmap throws
            // IllegalArgumentException if the width or height is 0, that is, if layout never
            // happened.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // start.screenshot overrides the path. A relative path resolves against the working
            // directory, and its folder must already exist or FileOutputStream throws.
            File out = new File(System.getProperty("start.screenshot", "target/watch.png"));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }
}

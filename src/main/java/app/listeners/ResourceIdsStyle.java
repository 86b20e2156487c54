/*
 * Holds style resource ids as static int fields: six fixed numeric literals and six theme ids read
 * from the generated R class when this class is initialized.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.R;

// Raw resource identifiers.
public final class ResourceIdsStyle {
    /**
     * These values are literals rather than R references, so they stay as written if resources are
     * regenerated.
     */
    public static int res7f16000b = 2132148235;
    public static int res7f16000c = 2132148236;
    public static int res7f160030 = 2132148272;
    public static int res7f160031 = 2132148273;
    public static int res7f160032 = 2132148274;
    public static int res7f160033 = 2132148275;

    // The app's themes.
    public static int darkTheme = R.style.DarkTheme;
    public static int lightTheme = R.style.LightTheme;
    public static int darkAlarmTheme = R.style.DarkAlarmTheme;
    public static int lightAlarmTheme = R.style.LightAlarmTheme;
    public static int darkPasswordTheme = R.style.DarkPasswordTheme;
    public static int lightPasswordTheme = R.style.LightPasswordTheme;
}

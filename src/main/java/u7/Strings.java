/*
 * Copies four About-screen string resource ids from R into non-final static fields, which are read
 * at run time.
 */
package u7;

import com.solrerio.batterychargeralarm.R;

// String resources of the About screen.
public final class Strings {
    public static int aboutText = R.string.about_text;
    public static int creditsHeader = R.string.about_credits_header;
    public static int ok = R.string.about_ok;
    public static int versionLabel = R.string.about_version_label;
}

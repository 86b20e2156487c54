package u7;

import com.solrerio.batterychargeralarm.R;

// Color resources of the About screen.
public final class Colors {
    /**
     * Points at the app-wide accent, not a colour of About's own.
     */
    public static int accent = R.color.colorAccent;
}

package app.listeners;

import com.solrerio.batterychargeralarm.R;

// Help icons for the light and the dark theme.
public final class ResourceDrawables {
    /**
     * Which of the two is shown depends on the theme in use.
     */
    public static int helpIconDark = R.drawable.ic_help_dark;
    public static int helpIconLight = R.drawable.ic_help_light;
}

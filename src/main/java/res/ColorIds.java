package res;

import com.solrerio.batterychargeralarm.R;

// Colours read by the battery service.
public final class ColorIds {
    /**
     * Holds a resource id, not a colour value; resolve it through Resources.
     */
    public static int chargeTimeBackground = R.color.chargeTimeBackground;
}

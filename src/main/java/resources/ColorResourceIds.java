package resources;

import com.solrerio.batterychargeralarm.R;

// Colours of the password screen.
public final class ColorResourceIds {
    /**
     * A resource id; resolve it through Resources to get the colour.
     */
    public static int headerColor = R.color.headerColor;
}

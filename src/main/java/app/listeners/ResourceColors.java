/*
 * Keeps one colour resource id in a public static field for dialog buttons.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.R;

// Dialog colours.
public final class ResourceColors {
    public static int dialogButton = R.color.dialogButton;
}

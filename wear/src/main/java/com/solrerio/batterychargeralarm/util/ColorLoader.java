// Reads the app's colours for the watch's notification backgrounds.
package com.solrerio.batterychargeralarm.util;

import android.content.res.Resources;

public final class ColorLoader {

    private ColorLoader() {
    }

    /**
     * An id with no colour resource throws Resources.NotFoundException; no theme is applied.
     */
    public static int getColor(int id, Resources resources) {
        return resources.getColor(id, null);
    }
}

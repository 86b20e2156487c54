// Loads the watch screen's images from the app's resources.
package com.solrerio.batterychargeralarm.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ImageLoader {

    private ImageLoader() {
    }

    public static Drawable loadImage(int id, Resources resources) {
        // A null theme means theme attributes inside the drawable stay unresolved.
        return resources.getDrawable(id, null);
    }
}

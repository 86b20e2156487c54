// Shows a new image in an ImageView with a fade-in.
package com.solrerio.batterychargeralarm.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Swaps an ImageView's drawable and fades the view in with the platform's fade_in animation. The
 * image is set before the animation starts, so the fade shows the new picture rather than the old
 * one.
 */
public final class ImageAnimator {

    private ImageAnimator() {
    }

    public static void animateImageChange(Context context, ImageView view, Drawable image) {
        view.setImageDrawable(image);
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }
}

/*
 * Gives typed access to a LinearLayout tree of eleven children: a banner ad view, two ImageViews,
 * a RelativeLayout, a Button, an EditText, two TextViews, a ProgressBar, a nested LinearLayout and
 * a FrameLayout. There is no inflate method; CoordinatorInputBinding calls bind on the child it
 * finds under mainlayout. bind searches for the children in a fixed order and throws at the first
 * one not found, so a returned binding has every field set.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telriro.ads.PhShimmerBannerAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class InputFormBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Holds the view with id adView.
     */
    public final PhShimmerBannerAdView adBanner;

    /**
     * Holds the view with id iv_image. MainContentBinding looks up the same id, but each search
     * stays inside the rootView given to its own bind.
     */
    public final ImageView iconImage;

    /**
     * Holds the view with id rl_image_view.
     */
    public final RelativeLayout rowRelative;

    public final Button actionButton;

    public final EditText passwordInput;

    public final TextView promptText;

    /**
     * Holds the view with id ll_progress.
     */
    public final ProgressBar progressBar;

    /**
     * Holds the view with id ll_top.
     */
    public final LinearLayout contentLayout;

    /**
     * Holds the view with id llll.
     */
    public final ImageView headerImage;

    /**
     * Holds the view with id lll.
     */
    public final FrameLayout frameLayout;

    public final TextView captionText;

    private InputFormBinding(LinearLayout rootView, PhShimmerBannerAdView adBanner,
            ImageView iconImage, RelativeLayout rowRelative, Button actionButton, EditText passwordInput,
            TextView promptText, ProgressBar progressBar, LinearLayout contentLayout,
            ImageView headerImage, FrameLayout frameLayout, TextView captionText) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.iconImage = iconImage;
        this.rowRelative = rowRelative;
        this.actionButton = actionButton;
        this.passwordInput = passwordInput;
        this.promptText = promptText;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.headerImage = headerImage;
        this.frameLayout = frameLayout;
        this.captionText = captionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InputFormBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // Order matters only for error reporting. If both iv_image and alarm are absent, the
        // message names iv_image, because that lookup breaks first.
        missingId: {
            id = ViewIds.adView;
            PhShimmerBannerAdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = ViewIds.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = ViewIds.rl_image_view;
            RelativeLayout rlImageView = ViewBindings.findChildViewById(rootView, id);
            if (rlImageView == null) {
                break missingId;
            }

            id = ViewIds.start_time;
            Button startTime = ViewBindings.findChildViewById(rootView, id);
            if (startTime == null) {
                break missingId;
            }

            id = ViewIds.end_time;
            // The result is cast to EditText on assignment. A differently typed view under
            // end_time therefore throws ClassCastException instead of reaching the missing-view
            // error.
            EditText endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }

            id = ViewIds.alarm;
            TextView alarm = ViewBindings.findChildViewById(rootView, id);
            if (alarm == null) {
                break missingId;
            }

            id = ViewIds.ll_progress;
            // Looked up as a ProgressBar, so the view under ll_progress must be one or a subclass
            // for the assignment to pass.
            ProgressBar llProgress = ViewBindings.findChildViewById(rootView, id);
            if (llProgress == null) {
                break missingId;
            }

            id = ViewIds.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            id = ViewIds.llll;
            ImageView llll = ViewBindings.findChildViewById(rootView, id);
            if (llll == null) {
                break missingId;
            }

            id = ViewIds.lll;
            FrameLayout lll = ViewBindings.findChildViewById(rootView, id);
            if (lll == null) {
                break missingId;
            }

            id = ViewIds.ad;
            TextView ad = ViewBindings.findChildViewById(rootView, id);
            if (ad == null) {
                break missingId;
            }

            // Arguments map in order: start_time to actionButton, end_time to passwordInput, alarm
            // to promptText, and ad to captionText.
            return new InputFormBinding((LinearLayout) rootView, adView, ivImage, rlImageView,
                    startTime, endTime, alarm, llProgress, llTop, llll, lll, ad);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to a large LinearLayout tree of 37 child views: text views, image views,
 * nested layouts, a banner ad view and two progress widgets of custom types. It has no inflate
 * method; CoordinatorMainBinding calls bind on the child it finds under content_main, and
 * NavDrawerBinding reaches it through that class. bind searches for each child by id in a fixed
 * order and breaks to the error path at the first one not found. Only when all 37 are present does
 * it pass them, in that same order, to the private constructor, whose argument order is the only
 * link between the layout ids and the differently named fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerio.batterychargeralarm.utility.BatteryProgressBar;
import com.solrerio.batterychargeralarm.utility.CustomProgressBar;
import com.telriro.ads.PhShimmerBannerAdView;

import res.ViewIds;

public final class MainContentBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Holds the view with id tv_title.
     */
    public final TextView titleText;

    /**
     * Holds the Button with id search_btn.
     */
    public final Button actionButton;

    /**
     * Holds the view with id iv_icon.
     */
    public final ImageView drawerIcon;

    /**
     * Holds the view with id tv_subtitle.
     */
    public final TextView chargeAlarmStatusText;

    /**
     * Holds the view with id adView, the same id the other ad layouts in this package use.
     */
    public final PhShimmerBannerAdView adBanner;

    /**
     * Holds the view with id tv_status_bar, which bind requires to be a LinearLayout.
     */
    public final LinearLayout headerLayout;

    /**
     * Holds the view with id tv_result.
     */
    public final TextView levelText;

    /**
     * Holds the view with id alarm_interval_seek_bar, typed as CustomProgressBar.
     */
    public final CustomProgressBar chargeProgress;

    /**
     * Holds the view with id tv_battery_level, which bind requires to be a FrameLayout.
     */
    public final FrameLayout batteryFrame;

    /**
     * Holds the view with id alarm_seek_bar, typed as BatteryProgressBar.
     */
    public final BatteryProgressBar batteryProgress;

    /**
     * Holds the view with id tv_answer.
     */
    public final TextView percentText;

    /**
     * Holds the view with id rect_parent_layout.
     */
    public final LinearLayout footerLayout;

    /**
     * Holds the view with id tv_battery_label, typed as AppCompatTextView rather than plain
     * TextView.
     */
    public final AppCompatTextView chargingStateText;

    /**
     * Holds the view with id cv_left.
     */
    public final ImageView footerIconOne;

    /**
     * Holds the view with id cv_right.
     */
    public final ImageView disableAlarmIcon;

    /**
     * Holds the view with id rect_child_layout.
     */
    public final LinearLayout detailsLayout;

    /**
     * Holds the view with id iv_detail_one.
     */
    public final ImageView detailIconOne;

    /**
     * Holds the view with id iv_detail_two.
     */
    public final ImageView detailIconTwo;

    /**
     * Holds the view with id tv_detail.
     */
    public final TextView temperatureText;

    /**
     * Holds the view with id iv_detail_three.
     */
    public final ImageView detailIconThree;

    /**
     * Holds the view with id iv_detail_four.
     */
    public final ImageView detailIconFour;

    /**
     * Holds the view with id ll_row_one.
     */
    public final LinearLayout rowLayoutOne;

    /**
     * Holds the view with id ll_row_two.
     */
    public final LinearLayout rowLayoutTwo;

    /**
     * Holds the view with id iv_image.
     */
    public final ImageView rowIconOne;

    /**
     * Holds the view with id rl_image_view.
     */
    public final RelativeLayout rowRelative;

    /**
     * Holds the view with id iv_row_two.
     */
    public final ImageView rowIconTwo;

    /**
     * Holds the view with id iv_row_three.
     */
    public final ImageView rowIconThree;

    /**
     * Holds the view with id tv_row.
     */
    public final TextView healthText;

    /**
     * Holds the view with id iv_row_four.
     */
    public final ImageView rowIconFour;

    /**
     * Holds the view with id fl_row.
     */
    public final FrameLayout rowFrame;

    /**
     * Holds the view with id iv_row_five.
     */
    public final ImageView rowIconFive;

    /**
     * Holds the view with id tv_row_one.
     */
    public final TextView remainingTimeText;

    /**
     * Holds the view with id tv_row_two.
     */
    public final TextView chargeRateText;

    /**
     * Holds the view with id iv_row_six.
     */
    public final ImageView rowIconSix;

    /**
     * Holds the view with id ll_row_three.
     */
    public final LinearLayout theftAlarmLayout;

    /**
     * Holds the view with id iv_row_seven.
     */
    public final ImageView rowIconSeven;

    /**
     * Holds the view with id tv_row_three.
     */
    public final TextView theftAlarmStatusText;

    private MainContentBinding(LinearLayout rootView, TextView titleText, Button actionButton,
            ImageView drawerIcon, TextView chargeAlarmStatusText, PhShimmerBannerAdView adBanner,
            LinearLayout headerLayout, TextView levelText, CustomProgressBar chargeProgress,
            FrameLayout batteryFrame, BatteryProgressBar batteryProgress, TextView percentText,
            LinearLayout footerLayout, AppCompatTextView chargingStateText, ImageView footerIconOne,
            ImageView disableAlarmIcon, LinearLayout detailsLayout, ImageView detailIconOne,
            ImageView detailIconTwo, TextView temperatureText, ImageView detailIconThree,
            ImageView detailIconFour, LinearLayout rowLayoutOne, LinearLayout rowLayoutTwo,
            ImageView rowIconOne, RelativeLayout rowRelative, ImageView rowIconTwo,
            ImageView rowIconThree, TextView healthText, ImageView rowIconFour, FrameLayout rowFrame,
            ImageView rowIconFive, TextView remainingTimeText, TextView chargeRateText, ImageView rowIconSix,
            LinearLayout theftAlarmLayout, ImageView rowIconSeven, TextView theftAlarmStatusText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.drawerIcon = drawerIcon;
        this.chargeAlarmStatusText = chargeAlarmStatusText;
        this.adBanner = adBanner;
        this.headerLayout = headerLayout;
        this.levelText = levelText;
        this.chargeProgress = chargeProgress;
        this.batteryFrame = batteryFrame;
        this.batteryProgress = batteryProgress;
        this.percentText = percentText;
        this.footerLayout = footerLayout;
        this.chargingStateText = chargingStateText;
        this.footerIconOne = footerIconOne;
        this.disableAlarmIcon = disableAlarmIcon;
        this.detailsLayout = detailsLayout;
        this.detailIconOne = detailIconOne;
        this.detailIconTwo = detailIconTwo;
        this.temperatureText = temperatureText;
        this.detailIconThree = detailIconThree;
        this.detailIconFour = detailIconFour;
        this.rowLayoutOne = rowLayoutOne;
        this.rowLayoutTwo = rowLayoutTwo;
        this.rowIconOne = rowIconOne;
        this.rowRelative = rowRelative;
        this.rowIconTwo = rowIconTwo;
        this.rowIconThree = rowIconThree;
        this.healthText = healthText;
        this.rowIconFour = rowIconFour;
        this.rowFrame = rowFrame;
        this.rowIconFive = rowIconFive;
        this.remainingTimeText = remainingTimeText;
        this.chargeRateText = chargeRateText;
        this.rowIconSix = rowIconSix;
        this.theftAlarmLayout = theftAlarmLayout;
        this.rowIconSeven = rowIconSeven;
        this.theftAlarmStatusText = theftAlarmStatusText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainContentBinding bind(View rootView) {
        // id always holds the last looked-up view id, so a missing view can be reported by name.
        int id;
        // The lookups follow the constructor's argument order. For example, if tv_result and
        // fl_row are both missing, the search stops at tv_result, the seventh, and only that id is
        // reported.
        missingId: {
            id = ViewIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = ViewIds.search_btn;
            Button searchBtn = ViewBindings.findChildViewById(rootView, id);
            if (searchBtn == null) {
                break missingId;
            }

            id = ViewIds.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = ViewIds.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = ViewIds.adView;
            PhShimmerBannerAdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = ViewIds.tv_status_bar;
            // findChildViewById returns the type the assignment asks for, so the view under
            // tv_status_bar must be a LinearLayout. Any other widget type throws
            // ClassCastException here rather than the missing-view error.
            LinearLayout tvStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusBar == null) {
                break missingId;
            }

            id = ViewIds.tv_result;
            TextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            id = ViewIds.alarm_interval_seek_bar;
            // The view under alarm_interval_seek_bar must be a CustomProgressBar or a subclass for
            // this assignment to pass.
            CustomProgressBar alarmIntervalSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (alarmIntervalSeekBar == null) {
                break missingId;
            }

            id = ViewIds.tv_battery_level;
            // Likewise cast on assignment, so the view under tv_battery_level must be a
            // FrameLayout.
            FrameLayout tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryLevel == null) {
                break missingId;
            }

            id = ViewIds.alarm_seek_bar;
            // The view under alarm_seek_bar must be a BatteryProgressBar or a subclass.
            BatteryProgressBar alarmSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (alarmSeekBar == null) {
                break missingId;
            }

            id = ViewIds.tv_answer;
            TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswer == null) {
                break missingId;
            }

            id = ViewIds.rect_parent_layout;
            LinearLayout rectParentLayout = ViewBindings.findChildViewById(rootView, id);
            if (rectParentLayout == null) {
                break missingId;
            }

            id = ViewIds.tv_battery_label;
            // Declared as AppCompatTextView, so a plain TextView under tv_battery_label would fail
            // the cast.
            AppCompatTextView tvBatteryLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryLabel == null) {
                break missingId;
            }

            id = ViewIds.cv_left;
            ImageView cvLeft = ViewBindings.findChildViewById(rootView, id);
            if (cvLeft == null) {
                break missingId;
            }

            id = ViewIds.cv_right;
            ImageView cvRight = ViewBindings.findChildViewById(rootView, id);
            if (cvRight == null) {
                break missingId;
            }

            id = ViewIds.rect_child_layout;
            LinearLayout rectChildLayout = ViewBindings.findChildViewById(rootView, id);
            if (rectChildLayout == null) {
                break missingId;
            }

            id = ViewIds.iv_detail_one;
            ImageView ivDetailOne = ViewBindings.findChildViewById(rootView, id);
            if (ivDetailOne == null) {
                break missingId;
            }

            id = ViewIds.iv_detail_two;
            ImageView ivDetailTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivDetailTwo == null) {
                break missingId;
            }

            id = ViewIds.tv_detail;
            TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            id = ViewIds.iv_detail_three;
            ImageView ivDetailThree = ViewBindings.findChildViewById(rootView, id);
            if (ivDetailThree == null) {
                break missingId;
            }

            id = ViewIds.iv_detail_four;
            ImageView ivDetailFour = ViewBindings.findChildViewById(rootView, id);
            if (ivDetailFour == null) {
                break missingId;
            }

            id = ViewIds.ll_row_one;
            LinearLayout llRowOne = ViewBindings.findChildViewById(rootView, id);
            if (llRowOne == null) {
                break missingId;
            }

            id = ViewIds.ll_row_two;
            LinearLayout llRowTwo = ViewBindings.findChildViewById(rootView, id);
            if (llRowTwo == null) {
                break missingId;
            }

            id = ViewIds.iv_image;
            // InputFormBinding also looks up iv_image and rl_image_view. The search here is
            // confined to the rootView passed to this bind, so which view is found depends only on
            // that tree.
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = ViewIds.rl_image_view;
            RelativeLayout rlImageView = ViewBindings.findChildViewById(rootView, id);
            if (rlImageView == null) {
                break missingId;
            }

            id = ViewIds.iv_row_two;
            ImageView ivRowTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivRowTwo == null) {
                break missingId;
            }

            id = ViewIds.iv_row_three;
            ImageView ivRowThree = ViewBindings.findChildViewById(rootView, id);
            if (ivRowThree == null) {
                break missingId;
            }

            id = ViewIds.tv_row;
            TextView tvRow = ViewBindings.findChildViewById(rootView, id);
            if (tvRow == null) {
                break missingId;
            }

            id = ViewIds.iv_row_four;
            ImageView ivRowFour = ViewBindings.findChildViewById(rootView, id);
            if (ivRowFour == null) {
                break missingId;
            }

            id = ViewIds.fl_row;
            FrameLayout flRow = ViewBindings.findChildViewById(rootView, id);
            if (flRow == null) {
                break missingId;
            }

            id = ViewIds.iv_row_five;
            ImageView ivRowFive = ViewBindings.findChildViewById(rootView, id);
            if (ivRowFive == null) {
                break missingId;
            }

            id = ViewIds.tv_row_one;
            TextView tvRowOne = ViewBindings.findChildViewById(rootView, id);
            if (tvRowOne == null) {
                break missingId;
            }

            id = ViewIds.tv_row_two;
            TextView tvRowTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvRowTwo == null) {
                break missingId;
            }

            id = ViewIds.iv_row_six;
            ImageView ivRowSix = ViewBindings.findChildViewById(rootView, id);
            if (ivRowSix == null) {
                break missingId;
            }

            id = ViewIds.ll_row_three;
            LinearLayout llRowThree = ViewBindings.findChildViewById(rootView, id);
            if (llRowThree == null) {
                break missingId;
            }

            id = ViewIds.iv_row_seven;
            ImageView ivRowSeven = ViewBindings.findChildViewById(rootView, id);
            if (ivRowSeven == null) {
                break missingId;
            }

            id = ViewIds.tv_row_three;
            TextView tvRowThree = ViewBindings.findChildViewById(rootView, id);
            if (tvRowThree == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order exactly. Many neighbours
            // share a type, such as the runs of ImageViews, so a swap would still compile and bind
            // a view to the wrong field.
            return new MainContentBinding((LinearLayout) rootView, tvTitle, searchBtn, ivIcon,
                    tvSubtitle, adView, tvStatusBar, tvResult, alarmIntervalSeekBar, tvBatteryLevel,
                    alarmSeekBar, tvAnswer, rectParentLayout, tvBatteryLabel, cvLeft, cvRight,
                    rectChildLayout, ivDetailOne, ivDetailTwo, tvDetail, ivDetailThree,
                    ivDetailFour, llRowOne, llRowTwo, ivImage, rlImageView, ivRowTwo, ivRowThree,
                    tvRow, ivRowFour, flRow, ivRowFive, tvRowOne, tvRowTwo, ivRowSix, llRowThree,
                    ivRowSeven, tvRowThree);
        }
        // id still holds the id of the lookup that broke, so getResourceName yields the full name
        // of the first child not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

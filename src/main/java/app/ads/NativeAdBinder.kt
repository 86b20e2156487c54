/*
 * Fills a native ad layout from a loaded NativeAd and registers each filled view with the
 * NativeAdView. bindAd goes through the assets in a fixed order: headline, sponsor label, body,
 * rating, media and icon, then call to action. Optional assets with no value are hidden and not
 * registered. The ad is attached only after every view has been assigned.
 */
package app.ads

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import adviews.AdViewIds

/**
 * Binds the assets of a native ad to the views of a native ad layout.
 */
object NativeAdBinder {

    /**
     * A null store or advertiser counts as empty, so the result is true only for a non-empty store
     * with no advertiser. For example, store "S" with a null advertiser gives true, while any
     * non-empty advertiser gives false.
     */
    fun hasStoreWithoutAdvertiser(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store ?: ""
        val advertiser = nativeAd.advertiser ?: ""
        return store.isNotEmpty() && advertiser.isEmpty()
    }

    fun bindAd(nativeAd: NativeAd, nativeAdView: NativeAdView?) {
        // A null view makes the call do nothing. The headline, sponsor label, body,
        // call-to-action, content and placeholder ids must exist in the layout, because each is
        // used as a non-null view.
        if (nativeAdView == null) return

        // Set the headline
        val headlineView: TextView = nativeAdView.findViewById(AdViewIds.nativeAdTitle)
        headlineView.text = nativeAd.headline
        nativeAdView.headlineView = headlineView

        // Set the advertiser/store
        val advertiserView: TextView = nativeAdView.findViewById(AdViewIds.nativeAdSponsoredLabel)
        // The one sponsor label serves two assets. It is registered as either the store view or
        // the advertiser view, never both. When both values are empty it is cleared and left
        // unregistered.
        if (hasStoreWithoutAdvertiser(nativeAd)) {
            advertiserView.text = nativeAd.store
            nativeAdView.storeView = advertiserView
        } else if (!TextUtils.isEmpty(nativeAd.advertiser)) {
            advertiserView.text = nativeAd.advertiser
            nativeAdView.advertiserView = advertiserView
        } else {
            advertiserView.text = ""
        }

        // Set the body
        val bodyView: TextView = nativeAdView.findViewById(AdViewIds.nativeAdBody)
        bodyView.text = nativeAd.body
        nativeAdView.bodyView = bodyView

        // Set the star rating
        val ratingBar: RatingBar? = nativeAdView.findViewById(AdViewIds.nativeAdStarRating)
        if (ratingBar != null) {
            // A null rating becomes 0 and hides the bar; a rating of 4.5 shows the bar with four
            // and a half stars.
            val stars = nativeAd.starRating?.toFloat() ?: 0f
            if (stars > 0) {
                ratingBar.visibility = View.VISIBLE
                ratingBar.rating = stars
                nativeAdView.starRatingView = ratingBar
            } else {
                ratingBar.visibility = View.GONE
            }
        }

        // Set the media view
        val mediaView: MediaView? = nativeAdView.findViewById(AdViewIds.nativeAdMedia)
        // The icon is handled only when the layout has a media view; without one, neither is
        // registered and the icon view keeps its previous state.
        if (mediaView != null) {
            nativeAdView.mediaView = mediaView

            // Set the icon
            val iconView: ImageView = nativeAdView.findViewById(AdViewIds.nativeAdIcon)
            val icon = nativeAd.icon
            if (icon != null) {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(icon.drawable)
                nativeAdView.iconView = iconView
            } else {
                iconView.visibility = View.GONE
            }
        }

        // Set the call to action
        val ctaView: Button = nativeAdView.findViewById(AdViewIds.nativeAdCallToAction)
        val cta = nativeAd.callToAction
        if (cta != null) {
            ctaView.visibility = View.VISIBLE
            ctaView.text = cta
            nativeAdView.callToActionView = ctaView
        } else {
            ctaView.visibility = View.GONE
        }

        nativeAdView.visibility = View.VISIBLE
        // Ensure content is visible and placeholder is hidden
        nativeAdView.findViewById<ConstraintLayout>(AdViewIds.nativeAdContent).visibility = View.VISIBLE
        nativeAdView.findViewById<FrameLayout>(AdViewIds.nativeAdPlaceholder).visibility = View.GONE
        // Called last so that the ad is attached after every asset view has been assigned.
        nativeAdView.setNativeAd(nativeAd)
    }
}

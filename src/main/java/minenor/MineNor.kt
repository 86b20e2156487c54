/*
 * Shows an exit sheet with an ad when the user leaves an activity, but only for non-premium users
 * who have the exit-ads preference on. A lifecycle callback waits for a resumed activity that is
 * not excluded and then unregisters itself. It then adds the exit views to that activity's content
 * root and preloads a native ad into pendingAd. show attaches that preloaded ad, or loads a banner
 * in the background when none is waiting. In portrait it also animates the sheet in and wires the
 * close and confirm taps. exitShown stops a second show until reset, close or confirm clears it.
 */
package minenor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import animation.SheetInterpolator
import app.ads.NativeAdBinder
import app.ads2.AdCallback
import app.ads2.AdManager
import app.ads2.AdManager.AdType
import billing.ActivityLifecycleAdapter
import billing.LoadResult
import billing.LoadResults
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.android.gms.ads.nativead.NativeAdView
import com.telriro.ads.config.PHAdSize
import config.AdConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import log.LogProvider
import premiumhelper.PremiumHelper
import premiumhelper.R
import premiumhelper.isExcluded

class MineNor(
    private val adManager: AdManager,
    private val application: Application
) {

    private val log by LogProvider("PremiumHelper")
    /**
     * Non-null only while the callback is registered with the application; every register or
     * unregister call updates this field with it.
     */
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    /**
     * Set at the start of show so a second call returns early; cleared by reset, runCloseClick and
     * runConfirmClick.
     */
    private var exitShown = false
    /**
     * Preloaded ad view from loadExitAd, used once by show and then cleared; when it is null, show
     * falls back to a banner.
     */
    private var pendingAd: ExitViewContainer? = null

    /**
     * exitView may be null when loading returned no view; isNative only selects the ad type that
     * trackShown reports.
     */
    data class ExitViewContainer(
        val exitView: View?,
        val isNative: Boolean
    )

    /**
     * Safe to call repeatedly: it registers only when no callback is registered, so callbacks
     * never stack. When ads are disabled, it unregisters and clears the field.
     */
    fun updateActivityCallback() {
        if (shouldShowExitAd()) {
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = object : ActivityLifecycleAdapter() {
                    override fun onActivityResumed(activity: Activity) {
                        onActivityResumedCallback(activity)
                    }
                }
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
        } else {
            lifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
            lifecycleCallbacks = null
        }
    }

    fun Activity.shouldSkipActivity(): Boolean {
        return isExcluded(this)
    }

    fun isShown() = exitShown

    fun isDisabled() = shouldShowExitAd().not()

    /**
     * Lets show run again without removing any views that are already attached.
     */
    fun reset() {
        exitShown = false
    }

    fun show(activity: Activity, useNative: Boolean) {
        // exitShown is set before any view work, so a repeated call while the sheet is up does
        // nothing.
        if (shouldShowExitAd() && !exitShown) {
            exitShown = true
            // The let block ends with trackShown, which returns Unit and never null, so the banner
            // fallback runs only when pendingAd is null.
            pendingAd?.let {
                addExitViewToActivity(activity, it)
                // Cleared after attaching so the same view instance is not handed out again.
                pendingAd = null
                trackShown(it)
            } ?: loadAndShowBannerAsync(activity)
            val exitModal = activity.findViewById<ViewGroup>(R.id.exit_modal)
            // The animation and tap handlers are set up only in portrait when the modal exists and
            // is hidden; otherwise the ad is just attached.
            if (isPortrait(activity) && exitModal != null && exitModal.visibility != View.VISIBLE) {
                val exitView = activity.findViewById<ViewGroup>(R.id.exit_sheet)
                // Posting waits until the views are laid out, so exitView.height is measured
                // before runSlideIn uses it as the start offset.
                exitView.post {
                    runFadeIn(exitView)
                }
                exitModal.post {
                    runSlideIn(exitModal, exitView)
                }
                // Tapping confirm_exit_text finishes the activity through runCloseClick.
                activity.findViewById<TextView>(R.id.confirm_exit_text).setOnClickListener {
                    runCloseClick(activity, it)
                }
                // Tapping the sheet dismisses it through runConfirmClick, which also preloads the
                // next ad.
                exitView.setOnClickListener {
                    runConfirmClick(exitView, exitModal, activity, useNative, it)
                }
            }
        }
    }

    private fun shouldShowExitAd(): Boolean {
        val premiumHelper = PremiumHelper.getInstance()
        // Read fresh on every call, so a change to premium state or to the preference applies at
        // the next check.
        return !premiumHelper.isPremium() &&
                premiumHelper.getPreferences()
                    .getBoolean(AdConfig.EXIT_ADS_ENABLED)
    }

    private fun isPortrait(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    private fun loadAndShowBannerAsync(activity: Activity) {
        // Runs in a standalone scope that is not tied to the activity; the view is attached on the
        // main thread and tracked only when a non-null view came back.
        CoroutineScope(Dispatchers.Default).launch {
            getBannerView(activity)?.takeIf { it.exitView != null }?.let { exitAdContainer ->
                withContext(Dispatchers.Main) {
                    addExitViewToActivity(activity, exitAdContainer)
                }
                trackShown(exitAdContainer)
            }
        }
    }

    private suspend fun getBannerView(
        activity: Activity
    ): ExitViewContainer? {
        // Returns null when no banner could be made ready; otherwise wraps whatever loadBanner
        // returned, even if that is null, and the caller filters it.
        if (adManager.ensureAdLoaded(AdType.BANNER, true)) {
            val view = adManager.loadBanner(
                PHAdSize.SizeType.ADAPTIVE,
                PHAdSize.adaptiveBanner(
                    activity, 250
                ),
                object : AdCallback() {
                    override fun onAdLoadFailed() {
                    }

                    // The impression is reported as BANNER here, while trackShown reports the
                    // shown event as BANNER_MEDIUM_RECT.
                    override fun onAdShown() {
                        PremiumHelper.getInstance()
                            .getAnalytics()
                            .trackAdImpression(AdType.BANNER, "exit_ad")
                    }
                },
                true
            )
            return ExitViewContainer(view, false)
        }
        return null
    }

    private suspend fun getBannerViewForActivity(
        activity: Activity, useNative: Boolean
    ): ExitViewContainer? {
        // Requires the exit views added by ensureExitContainer; loadExitAd calls that first.
        val container: ViewGroup = activity.findViewById(R.id.native_view)
        return getNativeAdView(activity, container, useNative)
    }

    private suspend fun getNativeAdView(
        context: Context,
        container: ViewGroup,
        useNative: Boolean
    ): ExitViewContainer? {
        try {
            if (!adManager.ensureAdLoaded(AdType.NATIVE, true)) return null
            // With the AppLovin provider a MaxNativeAdView is built instead, so the NativeAdView
            // inflation below applies only to other providers.
            if (adManager.getProvider() == AdConfig.AdProvider.APPLOVIN) {
                return ExitViewContainer(loadNativeAppLovinExitAd(context, useNative), true)
            }
            val ad = adManager.loadNativeAd(true)
            when (ad) {
                is LoadResult.Success -> {
                    // The container is passed only for layout params; attachToRoot is false
                    // because show attaches the view later.
                    val adView = (LayoutInflater.from(context)
                        .inflate(
                            R.layout.ph_ad_medium_overlay_button_native,
                            container,
                            false
                        ) as NativeAdView)

                    NativeAdBinder.bindAd(ad.value, adView)
                    return ExitViewContainer(adView, true)
                }
                else -> {
                    log.error("Failed to get native ad for ExitAd view. Error: ${LoadResults.getError(ad)}")
                    return null
                }
            }
        } catch (e: Exception) {
            // Any exception while loading is logged and turned into a null result.
            log.error("Failed to get native ad for ExitAd view. Error: ${e.message}")
        }
        return null
    }

    private fun loadExitAd(activity: Activity, useNative: Boolean) {
        // Needs a lifecycle scope, so activities that are not LifecycleOwners get no preload.
        if (activity !is LifecycleOwner) return
        activity.lifecycleScope.launchWhenCreated {
            // Skips loading when an ad is already attached to the existing exit views.
            if (!ensureExitContainer(activity)) return@launchWhenCreated
            val adContainer: ExitViewContainer? =
                getBannerViewForActivity(activity, useNative)
                    ?.takeIf { it.exitView != null }
            // Always overwritten, including with null, so a failed load makes show use the banner
            // path.
            pendingAd = adContainer
            val container = activity.findViewById<ViewGroup?>(R.id.native_view)
            (adContainer?.exitView?.layoutParams as FrameLayout.LayoutParams?)?.gravity =
                Gravity.CENTER
            // The container's minimum height is set to the ad's height so the sheet keeps its
            // size. If the ad is not laid out yet (it is attached only in show), the height is
            // read at its first layout.
            adContainer?.exitView?.let { ad ->
                if (ViewCompat.isLaidOut(ad) && !ad.isLayoutRequested) {
                    container?.minimumHeight = ad.height
                } else {
                    ad.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removing the listener first makes it run only once.
                            view.removeOnLayoutChangeListener(this)
                            container?.minimumHeight = view.height
                        }
                    })
                }
            }
        }
    }

    private suspend fun loadNativeAppLovinExitAd(
        context: Context,
        useNative: Boolean
    ): View? {
        return try {
            // The continuation is resumed at most once, with null on failure or the rendered view
            // on success. The view is created and rendered on the main thread.
            suspendCancellableCoroutine<View?> { continuation ->
                GlobalScope.launch {
                    val result = adManager.loadAppLovinAd(true)
                    if (result !is LoadResult.Success) {
                        log.error("AppLovin exit ad failed to load. Error: ${LoadResults.getError(result)}")
                        if (continuation.isActive) continuation.resume(null)
                        return@launch
                    }
                    if (!continuation.isActive) return@launch
                    val view = withContext(Dispatchers.Main) {
                        createNativeAdView(context).also { result.value.renderer.render(it, result.value.nativeAd) }
                    }
                    continuation.resume(view)
                }
            }
        } catch (e: Exception) {
            log.error(e)
            null
        }
    }

    private fun createNativeAdView(context: Context) : MaxNativeAdView {
        // Maps the max_exit_ad_native layout IDs to the AppLovin asset slots that renderer.render
        // fills.
        val binder = MaxNativeAdViewBinder.Builder(R.layout.max_exit_ad_native)
            .setTitleTextViewId(R.id.ad_headline)
            .setBodyTextViewId(R.id.ad_body)
            .setAdvertiserTextViewId(R.id.ad_advertiser)
            .setIconImageViewId(R.id.ad_app_icon)
            .setMediaContentViewGroupId(R.id.ad_media)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.ad_call_to_action)
            .build()
        return MaxNativeAdView(binder, context)
    }

    private fun onActivityResumedCallback(activity: Activity) {
        // Runs on the main thread after the ad manager finishes initializing, so eligibility is
        // checked with settled state.
        CoroutineScope(Dispatchers.Main).launch {
            adManager.awaitInitialization()
            if (shouldShowExitAd()) {
                // For an excluded activity the callback stays registered and tries again on the
                // next resumed activity.
                if (!activity.shouldSkipActivity()) {
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                    lifecycleCallbacks = null
                    loadExitAd(activity, useNative = false)
                }
            } else {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                lifecycleCallbacks = null
            }
        }
    }

    private fun trackShown(exitAdContainer: ExitViewContainer) {
        // Native containers report NATIVE and all others BANNER_MEDIUM_RECT, both under the
        // "exit_ad" placement.
        val adType = if (exitAdContainer.isNative) AdType.NATIVE else AdType.BANNER_MEDIUM_RECT
        PremiumHelper.getInstance()
            .getAnalytics()
            .trackAdShown(
                adType,
                "exit_ad"
            )
    }

    private fun runCloseClick(activity: Activity, view: View) {
        // Clears the attached ad and exitShown so a later show starts from empty views.
        activity.finish()
        val container =
            activity.findViewById<ViewGroup>(R.id.native_view)
        container.removeAllViews()
        exitShown = false
    }

    private fun runConfirmClick(
        exitView: ViewGroup,
        exitModal: ViewGroup,
        activity: Activity,
        useNative: Boolean, it: View
    ) {
        // Fades the sheet over 500 ms, then hides it; this listener stays on the view's animator
        // until runFadeIn clears it.
        exitView.animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    exitView.visibility = View.GONE
                }
            })
            .start()
        // Cleared at once, not at the end of the animation, so show may run again while the sheet
        // is still leaving.
        exitShown = false

        // Slides the modal down by the sheet's height, starting 200 ms after the fade begins.
        exitModal.animate()
            .translationY(exitView.height.toFloat())
            .setStartDelay(200)
            .setDuration(500)
            .setInterpolator(SheetInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val container = activity.findViewById<ViewGroup>(R.id.native_view)
                    container.removeAllViews()
                    exitModal.visibility = View.GONE
                    // Resets the placeholder height to 250 dp in pixels (for example, 750 px at
                    // density 3) before the next ad is measured.
                    container.minimumHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        250f, activity.resources.displayMetrics
                    ).toInt()
                    // Preloads the next ad and shows the progress indicator, which
                    // addExitViewToActivity hides once an ad is attached.
                    loadExitAd(activity, useNative)
                    val progress = activity.findViewById<View>(R.id.ph_ad_close_progress)
                    progress.visibility = View.VISIBLE
                }
            })
            .start()
    }

    // Returns false when the exit views already exist and an ad is attached to them.
    private fun ensureExitContainer(activity: Activity): Boolean {
        // The exit views are added to the activity's content root frame.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        // The presence of exit_modal shows that the views were added earlier for this activity.
        val createAdView = root.findViewById<View?>(R.id.exit_modal) == null
        if (createAdView) {
            val bottomSheetView =
                LayoutInflater.from(activity).inflate(R.layout.ph_layout_ad_large, root, false)
            // The review layout is added before the sheet so the sheet draws above it.
            root.addView(
                LayoutInflater.from(activity).inflate(R.layout.ph_layout_ad_review, root, false)
            )
            root.addView(bottomSheetView)
            ViewCompat.setOnApplyWindowInsetsListener(bottomSheetView) { _, insets ->
                bottomSheetView.applyInsetsToSheet(insets)
            }
        } else if (root.findViewById<ViewGroup>(R.id.native_view).childCount != 0) {
            return false
        }
        return true
    }

    private fun addExitViewToActivity(activity: Activity, exitAdContainer: ExitViewContainer) {
        val containerView = activity.findViewById<ViewGroup>(R.id.native_view)
        if (containerView != null) {
            // Adds the view only if it has no parent, so a view that is already attached is not
            // added twice.
            if (exitAdContainer.exitView?.parent == null) {
                containerView.addView(exitAdContainer.exitView)
            }
            activity.findViewById<View>(R.id.ph_ad_close_progress)
                .visibility = View.GONE
        }
    }

    companion object {
        private fun View.applyInsetsToSheet(insets: WindowInsetsCompat): WindowInsetsCompat {
            // Waits for real insets, then removes its own listener so the margin is applied only
            // once.
            if (!insets.hasInsets()) return insets
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
            val closeBt = findViewById<View>(R.id.confirm_exit_text)
            (closeBt.layoutParams as LinearLayout.LayoutParams).apply {
                // The close text's bottom margin equals the keyboard's bottom inset, which is 0
                // when the keyboard is hidden.
                bottomMargin = insets.getInsets(
                    WindowInsetsCompat.Type.ime()
                ).bottom
                closeBt.layoutParams = this
            }
            return insets
        }

        private fun runFadeIn(exitView: ViewGroup) {
            exitView.alpha = 0f
            exitView.visibility = View.VISIBLE
            // setListener(null) clears the listener left by runConfirmClick; without it, the
            // fade-in's end would set the sheet back to GONE.
            exitView.animate()
                .alpha(1f)
                .setDuration(250)
                .setListener(null)
                .start()
        }

        private fun runSlideIn(
            exitModal: ViewGroup,
            exitView: ViewGroup
        ) {
            // Starts the modal one sheet height below its rest position (for example, 600 px for a
            // 600 px sheet) and slides it to 0 after a 200 ms delay.
            exitModal.translationY = exitView.height.toFloat()
            exitModal.visibility = View.VISIBLE
            // The listener is cleared here too, so the modal's earlier dismiss listener cannot
            // hide it again.
            exitModal.animate()
                .translationY(0f)
                .setStartDelay(200)
                .setDuration(250)
                .setInterpolator(SheetInterpolator())
                .setListener(null)
                .start()
        }
    }
}

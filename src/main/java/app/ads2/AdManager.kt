/*
 * Starts the ad SDK chosen by getAdProvider and turns callback-based APIs into coroutines. For
 * consent, askForConsentIfRequired hands the result to ConsentResultHandler. That handler launches
 * requestConsentState on the main thread in a detached coroutine and calls onDone at once, without
 * waiting for it. initializeAdSDK runs InitializeAdSdkLauncher on IO and, through coroutineScope,
 * suspends until that job ends. Each provider branch waits at most timeout milliseconds, then
 * finishInit notifies the tracker, calls onSdkReady and sets initFlow to true. The native ad
 * listeners turn load callbacks into LoadResult values for a waiting continuation.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.util.Log
import applovin.NativeAdHolder
import applovin.NativeAdListenerBase
import billing.LoadResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import config.Configuration.AdProvider
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume

/**
 * Initializes the ad SDK of the configured provider and handles consent results.
 */
class AdManager(private val appContext: Context) {

    /**
     * Becomes true only in finishInit, so for providers other than ADMOB and APPLOVIN it stays
     * false.
     */
    private val initFlow = MutableStateFlow(false)

    private fun askForConsentIfRequired(
        activity: Activity,
        onDone: () -> Unit
    ) {
        consentManager.checkAndShowConsentFormIfNeeded(
            activity = activity,
            listener = ConsentResultHandler(onDone, this)
        )
    }

    private class ConsentResultHandler(
        private val onDone: () -> Unit,
        private val adManager: AdManager
    ) : Function1<ConsentManager.ConsentResult, Unit> {
        override fun invoke(value: ConsentManager.ConsentResult) {
            onConsentFinished(value)
        }

        /**
         * The consent result is never inspected, so every outcome takes the same path. onDone runs
         * right after the launch, so it can run before requestConsentState has finished.
         */
        fun onConsentFinished(it: ConsentManager.ConsentResult) {
            CoroutineScope(Dispatchers.IO).launch {
                adManager.showConsentIfRequired()
            }
            onDone.invoke()
        }
    }

    private suspend fun showConsentIfRequired() {
        // requestConsentState is called on the main thread even though the caller launches this on
        // IO.
        withContext(Dispatchers.Main) {
            consentManager.requestConsentState(appContext)
        }
    }

    private class InitializeAdSdkLauncher(
        private val adManager: AdManager,
        private val timeout: Long
    ) {

        fun invoke(scope: CoroutineScope): Job {
            return scope.launch(Dispatchers.IO) {
                initializeAdSdkCoroutine()
            }
        }

        private suspend fun initializeAdSdkCoroutine() {
            // Any other provider falls into the empty branch, which skips finishInit, onSdkReady
            // and initFlow.
            when (adManager.getAdProvider()) {
                AdProvider.ADMOB -> {
                    // withTimeout throws TimeoutCancellationException, which is an Exception, so a
                    // timeout lands in the catch like any other init failure. It yields a status
                    // with an empty adapter map, and finishInit still runs.
                    val status = try {
                        withTimeout(timeout) { mobileAdsInit() }
                    } catch (e: Exception) {
                        adManager.log.error("AdManager: initialize timeout!")
                        InitializationStatus { mutableMapOf() }
                    }

                    finishInit()
                    Log.d("ADS_TEST", "initializeAdSDK finished: ")
                    adManager.log.info(
                        "AdManager with AdMob initialized:\n" + formatInitializationStatus(status)
                    )
                }

                AdProvider.APPLOVIN -> {
                    try {
                        // As with AdMob, a timeout or failure is only logged and finishInit still
                        // runs, so readiness does not depend on AppLovin succeeding.
                        withTimeout(timeout) { appLovinInit(this) }
                    } catch (e: Exception) {
                        adManager.log.error("AppLovinManager: initialize timeout!")
                        InitializationStatus { mutableMapOf() }
                    }
                    adManager.log.info("AdManager with AppLovin initialized")
                    finishInit()
                }

                else -> {}
            }
        }

        /**
         * The order matters: the tracker goes first, then onSdkReady, and initFlow last.
         * Collectors of initFlow therefore see true only after onSdkReady has returned.
         */
        private suspend fun finishInit() {
            StartupPerformanceTracker.getInstance().onAdsSdkInitialized()
            adManager.onSdkReady()
            adManager.initFlow.emit(true)
        }

        private suspend fun mobileAdsInit(): InitializationStatus {
            // Suspends until the SDK calls InitCompleteListener. If withTimeout cancels first, the
            // listener's isActive check skips the late resume.
            return suspendCancellableCoroutine { cont ->
                MobileAds.initialize(adManager.appContext, InitCompleteListener(cont))
            }
        }

        // AppLovin is initialized on the main thread; the result is delivered from IO.
        private suspend fun appLovinInit(scope: CoroutineScope): InitializationStatus {
            // The Main coroutine is a child of the withTimeout scope, so a timeout cancels it too.
            // The isActive check keeps it from resuming a continuation that is already cancelled.
            return suspendCancellableCoroutine { cont ->
                scope.launch(Dispatchers.Main) {
                    adManager.initializeAppLovin()
                    withContext(Dispatchers.IO) {
                        if (cont.isActive) {
                            cont.resume(EmptyInitializationStatus.instance)
                        }
                    }
                }
            }
        }
    }

    private class InitCompleteListener(
        private val cont: CancellableContinuation<InitializationStatus>
    ) : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {
            if (cont.isActive) {
                cont.resume(status)
            }
        }
    }

    /**
     * A single shared status with no adapters, used because the AppLovin path has no AdMob status
     * to report.
     */
    private class EmptyInitializationStatus : InitializationStatus {
        override fun getAdapterStatusMap(): Map<String, AdapterStatus> {
            return mutableMapOf()
        }

        companion object {
            val instance = EmptyInitializationStatus()
        }
    }

    /**
     * coroutineScope waits for the launched job, so this returns only after the provider branch
     * completes, including finishInit when it runs.
     */
    private suspend fun initializeAdSDK() = coroutineScope {
        InitializeAdSdkLauncher(
            adManager = this@AdManager,
            timeout = timeout
        ).invoke(this)
    }

    class NativeAdErrorListener(
        private val cont: CancellableContinuation<LoadResult<NativeAdHolder>>
    ) : AdLoadListener() {
        /**
         * The load error's message becomes the message of the IllegalStateException inside the
         * Failure.
         */
        override fun onAdFailedToLoad(error: AdLoadError) {
            cont.resume(LoadResult.Failure(IllegalStateException(error.message)))
        }
    }

    class NativeAdLoadListener(
        private val cont: CancellableContinuation<LoadResult<NativeAdHolder>>
    ) : NativeAdListenerBase() {
        /**
         * A null ad resolves as a Failure with "The ad is empty" instead of a Success. Nothing
         * resumes if the continuation is no longer active.
         */
        override fun onNativeAdLoaded(loader: MaxNativeAdLoader, ad: MaxAd?) {
            if (cont.isActive) {
                if (ad != null) {
                    cont.resume(LoadResult.Success(NativeAdHolder(loader, ad)))
                } else {
                    cont.resume(LoadResult.Failure(IllegalStateException("The ad is empty")))
                }
            }
        }
    }
}

/*
 * Runs the library's startup sequence in ordered stages on the caller's coroutine scope. First,
 * consent, remote configuration and ads setup run in parallel, and all three must finish before
 * ads are prepared. Next, the ad manager is set up while the configuration is fetched again to set
 * the ad consent state. Then background work, preloading and final initialization run on the main
 * thread. A consent listener may be attached, and the ready flag is set last.
 */
package com.telriro.premiumhelper

import androidx.work.WorkManager
import config.AdsConfig
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import timber.log.Timber
import util.ConsentUpdater
import util.PreloadTask
import util.TotoResult
import util.getOrNull
import util.onFailure
import util.onSuccess

internal class InitializationCoroutine(
    private val premiumHelper: PremiumHelper,
) {
    /**
     * As an extension on CoroutineScope, every async block below is a child of the caller's scope,
     * and each awaitAll suspends until its whole batch has finished.
     */
    suspend fun CoroutineScope.initialize() {
        // launch async job that doesn't depend on others
        listOf(
            async(Dispatchers.Default) {
                premiumHelper.consentManager.initialize(
                    premiumHelper.application,
                    premiumHelper.configuration.isDebug(),
                )
            },
            async(Dispatchers.Default) {
                if (premiumHelper.configuration.isTotoEnabled) {
                    // The runner chooses between the fetch and skip lambdas; the skip path only
                    // logs and marks the tracker as capped.
                    premiumHelper.totoRunner.run(
                        fetch = {
                            StartupPerformanceTracker.getInstance().startConfigFetch()
                            val result = premiumHelper.totoFeature.getConfig()
                            result
                                .onSuccess {
                                    StartupPerformanceTracker.getInstance().trackConfigFetched()
                                    // The refresh is scheduled and the fetch timestamp is saved
                                    // only on success, so a failed fetch leaves the previous
                                    // timestamp in place.
                                    premiumHelper.totoRunner.scheduleRefresh()
                                    premiumHelper.preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
                                }.onFailure {
                                    // The fetch phase is marked finished on failure as well, so
                                    // the tracker's timing closes whatever the outcome.
                                    StartupPerformanceTracker.getInstance().trackConfigFetched()
                                }
                        },
                        skip = {
                            premiumHelper.logger.d("Toto configuration skipped due to capping")
                            StartupPerformanceTracker.getInstance().setTotoCapped(true)
                        },
                    )
                } else {
                    StartupPerformanceTracker.getInstance().skipTotoConfig("disabled")
                }
            },
            async(Dispatchers.Default) {
                StartupPerformanceTracker.getInstance().startAdsSetup()
                premiumHelper.adsManager.initAds(premiumHelper.application)
                StartupPerformanceTracker.getInstance().finishAdsSetup()
            },
        ).awaitAll()

        Timber.tag("PhConsentManager").d("Configuration is ready")

        // This runs only after all three first-stage jobs have completed, so the ads setup and the
        // consent initialization are already done.
        premiumHelper.adManager.prepareAds()

        listOf(
            async(Dispatchers.Default) {
                premiumHelper.adManager.initAdManager(premiumHelper.configuration.isDebug() && premiumHelper.configuration.adsSettings.adManagerTestAds)
            },
            async(Dispatchers.Default) {
                StartupPerformanceTracker.getInstance().startConsent()
                val result = premiumHelper.fetchTotoConfig()
                // Consent is true only when the result holds a non-null, non-empty value; a
                // failure gives null, which becomes false.
                premiumHelper.adManager.updateConsentState(result.getOrNull().isNullOrEmpty().not())
                premiumHelper.eventTracker.flush()
                StartupPerformanceTracker.getInstance().finishConsent()
                result is TotoResult.Success
            },
        ).awaitAll()

        premiumHelper.workScheduler.scheduleWork()

        WorkManager.getInstance(premiumHelper.application).a("InitWorker")

        PreloadTask(premiumHelper.application).preload()

        // Finishing initialization is switched to the main dispatcher, while every earlier
        // parallel job ran on Dispatchers.Default.
        withContext(Dispatchers.Main) {
            premiumHelper.completeInitialization()
        }

        // The listener is attached only when the consent flow is enabled and the ad manager
        // reports that consent is required.
        if (premiumHelper.isConsentFlowEnabled && premiumHelper.adManager.isConsentRequired) {
            val consentUpdater = ConsentUpdater(premiumHelper.application)
            consentUpdater.addListener(
                object : ConsentUpdater.Listener {
                    override fun onConsentChanged() {
                        // A consent change re-initializes AppLovin only when it is the active ads
                        // provider; other providers are left unchanged.
                        if (premiumHelper.adManager.adsProvider == AdsConfig.Provider.APPLOVIN) {
                            premiumHelper.adManager.initAppLovin()
                        }
                    }
                },
            )
            premiumHelper.attachConsentUpdater(consentUpdater)
        }

        StartupPerformanceTracker.getInstance().finishInit()
        // Setting this flag is the last step, so observers see true only after every stage above
        // has run.
        premiumHelper.initializedLiveData.value = true
    }
}

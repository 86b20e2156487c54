/*
 * Waits the given number of milliseconds, then asks the interstitial manager to show an ad for the
 * activity with the given mode and callback.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

internal suspend fun onHappyMomentCoroutine(
    happyMomentRateDelay: Int,
    helper: PremiumHelper,
    activity: AppCompatActivity,
    mode: Int,
    callback: (() -> Unit)?
) {
    // A zero or negative delay returns at once.
    delay(happyMomentRateDelay.toLong())

    helper.interstitialManager.show(
        activity = activity,
        mode = mode, callback = callback
    )
}

/*
 * When invoked with an activity, it resets the capping manager and starts loading interstitials.
 * It stores a capping timestamp only when the configured capping type is GLOBAL, then reports
 * onAdClosed to the optional callback.
 */
package com.telriro.premiumhelper

import android.app.Activity
import ads.AdShowCallback
import configuration.Configuration

internal class InterstitialCappingAction(
  private val helper: PremiumHelper,
  private val callback: AdShowCallback?
) : (Activity) -> Unit {
  override fun invoke(it: Activity) {
    helper.logger.d("Update interstitial capping time")
    helper.cappingManager.reset()
    helper.interstitialAds.load()
    // Any capping type other than GLOBAL leaves the stored timestamp unchanged.
    if (helper.preferences.get(Configuration.INTERSTITIAL_CAPPING_TYPE) == Configuration.CappingType.GLOBAL) {
      helper.storage.putLong("interstitial_capping_timestamp", System.currentTimeMillis())
    }
    callback?.onAdClosed()
  }
}

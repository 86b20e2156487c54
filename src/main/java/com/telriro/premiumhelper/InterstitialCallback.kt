/*
 * Adapts an optional no-argument callback to AdShowCallback, running it whether the ad closes or
 * fails to show.
 */
package com.telriro.premiumhelper

import ads.AdError
import ads.AdShowCallback

internal class InterstitialCallback(
  private val callback: (() -> Unit)?
) : AdShowCallback() {
  override fun onAdClosed() {
    callback?.invoke()
  }

  override fun onAdFailedToShow(error: AdError) {
    callback?.invoke()
  }
}

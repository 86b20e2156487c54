/*
 * When invoked, reports an ad show failure with code -2 to the optional callback.
 */
package com.telriro.premiumhelper

import ads.AdError
import ads.AdShowCallback

internal class CappingSkipAction(
  private val callback: AdShowCallback?
) : () -> Unit {
  override fun invoke() {
    callback?.onAdFailedToShow(AdError(-2, "CAPPING_SKIP", "CAPPING"))
  }
}

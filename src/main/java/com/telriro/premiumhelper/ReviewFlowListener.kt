/*
 * Decides whether to finish the activity once the rate flow completes. An in-app review always
 * finishes it, and any other UI finishes it only when reviewManager.handleExit returns true.
 */
package com.telriro.premiumhelper

import android.app.Activity
import rate.RateHelper

internal class ReviewFlowListener(
  private val activity: Activity,
  private val helper: PremiumHelper
) : RateHelper.OnRateFlowCompleteListener {

  override fun onRateFlowComplete(reviewUiShown: RateHelper.RateUi, fromDialog: Boolean) {
    if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
      activity.finish()
    } else {
      if (helper.reviewManager.handleExit(activity)) {
        activity.finish()
      }
    }
  }
}

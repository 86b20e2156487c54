/*
 * Logs the finished contest's code and message, then runs the optional callback; with a null
 * callback it only logs.
 */
package com.telriro.premiumhelper

import ads.ContestHelper

internal class ContestDoneAction(
  private val callback: (() -> Unit)?
) : (ContestHelper.ContestResult) -> Unit {

  override fun invoke(it: ContestHelper.ContestResult) {
    logging.Log.debug("On contest done. Code: ${it.code} Message: ${it.message}")
    callback?.invoke()
  }
}

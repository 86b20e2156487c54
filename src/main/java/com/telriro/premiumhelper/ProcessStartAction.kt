/*
 * Runs processStart in GlobalScope, so invoke returns immediately and the work is not bound to any
 * lifecycle scope.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ProcessStartAction(
    private val helper: PremiumHelper
) : () -> Unit {

  override fun invoke() {
    GlobalScope.launch {
      processStart(helper)
    }
  }
}

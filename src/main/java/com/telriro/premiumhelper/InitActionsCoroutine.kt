/*
 * Suspends until helper.initFlow holds true, then always returns true.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.flow.first

internal suspend fun initActions(helper: PremiumHelper): Boolean {
    // Reading the current value first skips collecting when init has already finished.
    if (!helper.initFlow.value) {
        // Suspends until the flow emits true
        helper.initFlow.first { rateInitCompleted ->
            invokeWithValue(rateInitCompleted)
        }
    }
    return true
}

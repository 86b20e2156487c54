/*
 * Suspends until both deferred values complete and returns their results as a list, rate result
 * first; if either fails, the failure is rethrown.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal suspend fun waitForInitComplete(
    rateInitCompletedDeferred: Deferred<Boolean>,
    initCompletedDeferred: Deferred<Boolean>
) = awaitAll(
    rateInitCompletedDeferred, initCompletedDeferred
)

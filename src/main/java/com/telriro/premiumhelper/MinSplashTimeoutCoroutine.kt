/*
 * Suspends for 1500 ms and then returns true.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.delay

internal suspend fun minSplashTimeout(): Boolean {
    delay(1500L)
    return true
}

/*
 * Returns its argument unchanged, serving as the predicate for the init flow wait.
 */
package com.telriro.premiumhelper

internal suspend fun invokeWithValue(rateInitCompleted: Boolean) =
    rateInitCompleted

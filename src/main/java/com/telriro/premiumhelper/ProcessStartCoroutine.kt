/*
 * Forwards process start to sessionManager.onAppForeground.
 */
package com.telriro.premiumhelper

internal suspend fun processStart(helper: PremiumHelper) {
  helper.sessionManager.onAppForeground()
}

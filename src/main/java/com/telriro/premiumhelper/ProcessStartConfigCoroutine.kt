/*
 * Passes fetchConfig to configManager.runWhenReady, which decides when it runs.
 */
package com.telriro.premiumhelper

internal suspend fun processStartConfig(helper: PremiumHelper) {
  helper.configManager.runWhenReady {
    fetchConfig(helper)
  }
}

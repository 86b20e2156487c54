/*
 * Runs after a config fetch succeeds, ignoring the fetched value, and refreshes state that depends
 * on it.
 */
package com.telriro.premiumhelper

internal class ConfigFetchedAction(
  private val helper: PremiumHelper
) : (Any) -> Unit {
  override fun invoke(it: Any) {
    with(helper) {
      configManager.refresh()
      // Records the fetch time in epoch milliseconds under a fixed key, between the config refresh
      // and the session notification.
      storage.putLong("toto_get_config_timestamp", System.currentTimeMillis())
      sessionManager.onTotoConfigFetched()
    }
  }
}

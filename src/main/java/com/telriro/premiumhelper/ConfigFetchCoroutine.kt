/*
 * Requests the config flow from totoFeature and hands a successful result to ConfigFetchedAction.
 */
package com.telriro.premiumhelper

import util.onSuccess

internal suspend fun fetchConfig(helper: PremiumHelper) {
    val configFlow = helper.totoFeature.getConfig()
    onSuccess(configFlow, ConfigFetchedAction(helper))
}

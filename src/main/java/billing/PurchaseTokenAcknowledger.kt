/*
 * Acknowledges one purchase by passing only its purchase token and the client to
 * Billing.acknowledge, returning that BillingResult unchanged so callers decide how to react.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class PurchaseTokenAcknowledger(private val billing: Billing,
                                         private val client: BillingClient,
                                         private val purchase: Purchase) {
    suspend fun acknowledge(): BillingResult {
        val purchaseToken = purchase.purchaseToken
        return billing.acknowledge(client, purchaseToken)
    }
}

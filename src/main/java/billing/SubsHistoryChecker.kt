/*
 * Asks Billing whether the client has subscription purchase history, using the SUBS sku type.
 */
package billing

import com.android.billingclient.api.BillingClient

internal class SubsHistoryChecker(private val billing: Billing, private val client: BillingClient) {
    suspend fun check(): Boolean = billing.hasHistory(client, BillingClient.SkuType.SUBS)
}

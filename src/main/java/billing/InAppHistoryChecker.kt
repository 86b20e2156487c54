/*
 * Asks Billing whether the client has in-app purchase history, using the INAPP sku type.
 */
package billing

import com.android.billingclient.api.BillingClient

internal class InAppHistoryChecker(private val billing: Billing, private val client: BillingClient) {
    suspend fun check(): Boolean = billing.hasHistory(client, BillingClient.SkuType.INAPP)
}

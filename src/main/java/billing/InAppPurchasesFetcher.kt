/*
 * Queries the client's current in-app purchases through Billing and returns them as a PurchaseItem
 * list.
 */
package billing

import com.android.billingclient.api.BillingClient

internal class InAppPurchasesFetcher(private val billing: Billing, private val client: BillingClient) {
    suspend fun fetch(): List<PurchaseItem> = billing.queryPurchases(client, BillingClient.SkuType.INAPP)
}

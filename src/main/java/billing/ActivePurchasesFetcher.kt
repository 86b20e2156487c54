/*
 * Loads in-app and subscription purchases in parallel, derives the premium flag from them and the
 * restore check, publishes it to the live data, and starts acknowledgement without waiting for it.
 */
package billing

import com.android.billingclient.api.BillingClient
import ib.PrefKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class ActivePurchasesFetcher(private val billing: Billing, private val client: BillingClient) {
    suspend fun fetch(scope: CoroutineScope): LoadResult<List<PurchaseItem>> {
        val inAppPurchases = scope.async { InAppPurchasesFetcher(billing, client).fetch() }
        val subsPurchases = scope.async { SubsPurchasesFetcher(billing, client).fetch() }
        // In-app items come first; a failure in either fetch is rethrown here by await.
        val purchases = inAppPurchases.await() + subsPurchases.await()

        val isRestored = Utils.isRestored(billing.context, billing.prefs.getBoolean(PrefKeys.RESTORE_FLAG))
        // Premium stays on when there are no purchases only if the restore check passes
        billing.premiumStatus.setPremium(!(purchases.isEmpty() && !isRestored))
        billing.hasPurchasesLiveData.value = billing.premiumStatus.isPremium()

        // Launched rather than awaited, so fetch returns Success before acknowledgement and
        // scheduling finish.
        scope.launch(Dispatchers.Main) {
            AcknowledgeActivePurchasesLambda(billing, purchases).run()
        }

        billing.logger.debug("Purchases: $purchases")

        return LoadResult.Success(purchases)
    }
}

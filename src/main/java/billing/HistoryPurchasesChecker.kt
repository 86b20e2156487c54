/*
 * Checks in-app and subscription history concurrently; Success(true) means either type has
 * history.
 */
package billing

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class HistoryPurchasesChecker(private val billing: Billing, private val client: BillingClient) {
    suspend fun check(scope: CoroutineScope): LoadResult<Boolean> {
        val inAppHistory = scope.async { InAppHistoryChecker(billing, client).check() }
        val subsHistory = scope.async { SubsHistoryChecker(billing, client).check() }

        // A true in-app result skips awaiting the subs job, which still runs in the scope.
        return LoadResult.Success(inAppHistory.await() || subsHistory.await())
    }
}

/*
 * Serves as a (BillingResult) -> Unit listener for one purchase's acknowledgement, and only logs
 * the outcome through Billing's logger.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class AcknowledgeResultCallback(private val billing: Billing,
                                         private val purchase: Purchase) : (BillingResult) -> Unit {
    fun logResult(response: BillingResult) {
        // Success logs at info and any other result at error; nothing is retried.
        if (BillingResults.isSuccess(response)) {
            billing.logger.info("Auto Acknowledge $purchase result: ${response.b()}")
        } else {
            billing.logger.error("Auto Acknowledge $purchase failed ${response.b()}")
        }
    }

    override fun invoke(response: BillingResult) {
        logResult(response)
    }
}

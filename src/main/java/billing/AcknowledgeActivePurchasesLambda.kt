/*
 * Records the fetched purchases on Billing, then, only when the list holds at least one purchase,
 * schedules AcknowledgePurchaseWorker and the totoFeature registration.
 */
package billing

import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import gb.PremiumHelper

internal class AcknowledgeActivePurchasesLambda(private val billing: Billing,
                                                private val purchases: List<PurchaseItem>){
    suspend fun run() {
        billing.updatePurchases(purchases)
        if (purchases.isNotEmpty()) {
            AcknowledgePurchaseWorker.schedule(billing.context)
            PremiumHelper.getInstance().totoFeature.scheduleRegister()
        }
    }
}

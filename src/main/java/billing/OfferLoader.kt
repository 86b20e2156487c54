/*
 * Loads the Offer for one sku by delegating to Billing.loadOffer.
 */
package billing

import gb.Offer

internal class OfferLoader(private val billing: Billing, private val sku: String) {
    suspend fun load(): Offer = billing.loadOffer(sku)
}

/*
 * Holds SKU details and purchases, keeping in-app and subscription purchases in separate
 * insertion-ordered maps keyed by SKU. Purchases are filtered on the way in: entries without SKUs
 * are dropped, and when the local verify switch is on, so are entries whose signature fails
 * against the public key. Lookup by SKU reads only the in-app map, while the list getters merge
 * both maps.
 */
package com.talvidor.subscription.billing.iab

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.subscription.util.SubscriptionLog

/**
 * Represents an inventory of SKU details and purchase details.
 */
class Inventory {

    private val skuDetailsMap = LinkedHashMap<String, SkuDetails>()

    private val subsPurchaseMap = LinkedHashMap<String, Purchase>()
    private val inAppPurchaseMap = LinkedHashMap<String, Purchase>()

    fun getSkuDetails(sku: String): SkuDetails? {
        return skuDetailsMap[sku]
    }

    /**
     * Subscription purchases are not searched here; they are reachable through allPurchases.
     */
    fun getPurchase(sku: String): Purchase? {
        return inAppPurchaseMap[sku]
    }

    /**
     * In-app SKUs come first, then subscription SKUs, each in insertion order.
     */
    val allSkus: List<String>
        get() {
            val result = ArrayList<String>()
            result.addAll(inAppPurchaseMap.keys)
            result.addAll(subsPurchaseMap.keys)
            return result
        }

    val allPurchases: List<Purchase>
        get() {
            val result = ArrayList<Purchase>()

            result.addAll(inAppPurchaseMap.values)
            result.addAll(subsPurchaseMap.values)

            return result
        }

    /**
     * Adds SKU Details to the inventory.
     *
     * @param details Details to be added.
     */
    fun addSkuDetails(details: List<SkuDetails>?) {
        details ?: return
        SubscriptionLog.logWarn("addSkuDetailsList ==> sku details size = ${details.size}")
        for (detail in details) {
            // A later detail for the same SKU replaces the earlier one.
            skuDetailsMap[detail.sku] = detail
        }
    }

    /**
     * Add purchase details to the inventory.
     *
     * @param purchaseList purchase details to be added.
     */
    fun addPurchases(purchaseList: List<Purchase>?, skuType: String, publicKey: String) {
        val existPurchaseMaps = purchaseMapFor(skuType)
        val purchases = purchaseList ?: return
        for (purchase in purchases) {
            if (purchase.skus.isEmpty()) {
                continue
            }
            if (ABTestManager.getInstance()
                    .isLocalGooglePurchaseVerifyEnabled() && !SignatureVerifier.verify(
                    publicKey, purchase.originalJson, purchase.signature
                )
            ) {
                continue
            }
            SubscriptionLog.logWarn("addPurchases ==> purchase = $purchase")
            // Only the first SKU is used as the key, so a second purchase with the same first SKU
            // replaces the earlier one.
            val sku = purchase.skus[0]
            existPurchaseMaps[sku] = purchase
        }
    }

    private fun purchaseMapFor(type: String): MutableMap<String, Purchase> {
        // Any type other than INAPP, not just SUBS, lands in the subscription map.
        return if (type == BillingClient.SkuType.INAPP) inAppPurchaseMap else subsPurchaseMap
    }
}

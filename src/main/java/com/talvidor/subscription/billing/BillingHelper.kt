/*
 * Wraps the Play Billing client behind the IabHelper interface for subscription purchases.
 * startSetup builds the client and connects it; until then, and after dispose, the inventory and
 * consume calls return silently and the purchase flow launches nothing. A purchase first looks up
 * the SKU's details, then launches the billing flow; its outcome arrives later through
 * purchasesUpdatedListener and goes to the stored purchaseListener. Inventory queries and
 * acknowledge/consume run in GlobalScope coroutines that fill a fresh Inventory or a result list
 * and report it to the caller's listener. The two shared fields are billingClient and
 * purchaseListener.
 */
package com.talvidor.subscription.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.subscription.billing.iab.IabHelper
import com.talvidor.subscription.billing.iab.Inventory
import com.talvidor.subscription.util.SubscriptionLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * publicKey is passed, with each queried purchase list, to Inventory.addPurchases.
 */
class BillingHelper(private val publicKey: String) : IabHelper {

    companion object

    /**
     * Non-null only between startSetup and dispose; methods that read it go through a local copy
     * or a safe call, so a null client means no request is made.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set by launchPurchaseFlow and read by onPurchasesUpdated; while it is non-null,
     * launchPurchaseFlow refuses to start another flow.
     */
    private var purchaseListener: IabHelper.OnPurchaseFinishedListener? = null

    // phase1. callback for runtime purchase
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases -> onPurchasesUpdated(billingResult, purchases) }

    /**
     * Only acts while a client exists and reports ready. A successful response is reported as
     * success only if the first purchase is PURCHASED; for example, an OK response whose first
     * purchase is still pending (allowed by enablePendingPurchases) is reported as IabResult(4)
     * with a null purchase.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val billingClient = billingClient ?: return

        if (billingClient.isReady) {
            // Only the first purchase in the update is examined; any others are not passed on.
            val purchase = purchases?.getOrNull(0)

            val result = IabResult(billingResult = billingResult)
            if (result.isSuccess()) {
                // 再次判断purchase状态
                if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    SubscriptionLog.logWarn("onPurchasesUpdated success. purchase = ${purchase}, purchase state = ${purchase.purchaseState}")
                    // 支付成功, 返回状态、订单信息
                    purchaseListener?.onIabPurchaseFinished(result, purchase)
                } else {
                    SubscriptionLog.logDebug("onPurchasesUpdated fail. purchase = ${purchase}, purchase state = ${purchase?.purchaseState}")
                    // Covers an OK response with an empty or null list as well as a first purchase
                    // in any state other than PURCHASED.
                    purchaseListener?.onIabPurchaseFinished(
                        IabResult(
                            4,
                        ), null
                    )
                }
            } else {
                SubscriptionLog.logDebug("onPurchasesUpdated fail. code = ${billingResult.responseCode}, msg = ${billingResult.debugMessage}")
                // A non-OK billing response is passed on unchanged, wrapped in IabResult, with no
                // purchase.
                purchaseListener?.onIabPurchaseFinished(result, null)
            }
        }
    }

    /**
     * Adapts connection events to one OnSetupFinishedListener, so the listener can fire more than
     * once: once when setup finishes, and again with code -3 if the service later disconnects.
     */
    private class BillingSetupListener(
        private val listener: IabHelper.OnSetupFinishedListener
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val result = IabResult(billingResult = billingResult)
            SubscriptionLog.logWarn("set up billing client onBillingSetupFinished : $result")
            listener.onIabSetupFinished(result)
        }

        override fun onBillingServiceDisconnected() {
            val result = IabResult(-3)
            SubscriptionLog.logDebug("set up billing client onBillingServiceDisconnected : $result")
            listener.onIabSetupFinished(result)
        }
    }

    /**
     * dispose runs first so that a repeated setup ends the previous connection before the field is
     * replaced by the new client.
     */
    override fun startSetup(context: Context, listener: IabHelper.OnSetupFinishedListener) {
        // phase1. init start
        SubscriptionLog.logWarn("start set up billing client.")
        dispose()
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener).build()

        // phase2.  start service and setup finish
        billingClient?.startConnection(BillingSetupListener(listener))
    }

    override fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        type: Int,
        listener: IabHelper.OnPurchaseFinishedListener,
        orderId: String?,
    ) {
        // A flow whose listener is still held blocks new ones; the new caller gets IabResult(4)
        // immediately and nothing is queried.
        if (purchaseListener != null) {
            SubscriptionLog.logDebug("launchSubscriptionPurchaseFlow. purchase listener is not null")
            listener.onIabPurchaseFinished(IabResult(4), null)
            return
        }

        // Stored before the query so that the asynchronous purchase result in onPurchasesUpdated
        // has a listener to reach; the details lookup below always uses the SUBS type.
        purchaseListener = listener

        // phase3. send query sku details request
        querySkuDetailsAsync(sku, BillingClient.SkuType.SUBS, SkuDetailsResponseListener { billingResult, skuDetailsList ->
            SubscriptionLog.logWarn("querySkuDetailsAsync skuDetailsList = $skuDetailsList")

            // Only the first returned detail is used, which matches the single-SKU list built by
            // querySkuDetailsAsync.
            val skuDetails = skuDetailsList?.getOrNull(0)

            val result = IabResult(billingResult = billingResult)
            if (result.isSuccess()) {
                // A successful lookup that returns no details is answered with IabResult(4)
                // instead of launching a flow.
                if (skuDetails == null) {
                    SubscriptionLog.logDebug("query sku details fail. sku detail == null")
                    listener.onIabPurchaseFinished(IabResult(4), null)
                } else {
                    // phase4. launch purchase flow
                    SubscriptionLog.logWarn("query sku details success.")

                    // Falls back to the literal text "null" when there is no LoginService or it
                    // has no username.
                    val userId = getService(LoginService::class.java)?.username ?: "null"

                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedProfileId(orderId.orEmpty())
                        .setObfuscatedAccountId(userId)
                        .build()
                    SubscriptionLog.logWarn("start launch billing order.sku : $sku, orderId: $orderId, userId:$userId.")
                    // The purchase outcome is not handled here; it is delivered to
                    // purchasesUpdatedListener.
                    billingClient?.launchBillingFlow(activity, flowParams)
                }
            } else {
                SubscriptionLog.logDebug("query sku details fail. sku detail == null")
                listener.onIabPurchaseFinished(result, null)
            }
        })
    }

    /**
     * Wraps the single id in a one-element list for the list overload.
     */
    private fun querySkuDetailsAsync(
        skuType: String,
        type: String,
        listener: SkuDetailsResponseListener
    ) {
        val skuList = listOf(skuType)
        querySkuDetailsAsync(skuList, type, listener)
    }

    /**
     * The request is sent only if a client exists; the response reaches listener on the billing
     * library's callback.
     */
    private fun querySkuDetailsAsync(
        skuList: List<String>,
        type: String,
        listener: SkuDetailsResponseListener
    ) {
        val skuDetailsParams =
            SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(type)
        SubscriptionLog.logWarn("start query sku details.")
        billingClient?.querySkuDetailsAsync(skuDetailsParams.build(), listener)
    }

    /**
     * Returns true when skuList is null (nothing to query) or when details are added to inventory.
     * On a failed response it reports that result to listener itself and returns false.
     */
    private suspend fun querySkuDetails(
        billingClient: BillingClient,
        inventory: Inventory,
        skuList: List<String>?,
        type: String,
        listener: IabHelper.OnQueryInventoryListener
    ): Boolean {
        SubscriptionLog.logWarn("start query sku details.")
        if (skuList == null) {
            return true
        }
        val skuDetailsParams =
            SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(type)

        // The library call is made on the Main dispatcher; the coroutine then resumes on the
        // caller's dispatcher.
        val skuDetailsResult = withContext(Dispatchers.Main) {
            billingClient.querySkuDetails(skuDetailsParams.build())
        }
        SubscriptionLog.logWarn("querySkuDetails skuDetailsList = ${skuDetailsResult.skuDetailsList}")

        if (skuDetailsResult.billingResult.isSuccess()) {
            SubscriptionLog.logWarn("query sku details success.")

            // Only logs an error for ids starting with "open."; such details are still added to
            // the inventory.
            skuDetailsResult.skuDetailsList?.forEach {
                val sku = it.sku
                if (sku.startsWith("open.")) {
                    SubscriptionLog.logError("!!!!!!!!open api!!!!!!!!")
                }
            }

            SubscriptionLog.logInfo("sku details list = ${skuDetailsResult.skuDetailsList}")
            inventory.addSkuDetails(skuDetailsResult.skuDetailsList)
            return true
        } else {
            SubscriptionLog.logWarn("query sku details fail.(${skuDetailsResult.billingResult.responseCode}:${skuDetailsResult.billingResult.debugMessage})")
            listener.onQueryInventoryFinished(IabResult(billingResult = skuDetailsResult.billingResult), inventory)
        }
        return false
    }

    /**
     * endConnection is called only on a ready client, but the field is cleared in every case, so
     * the other calls do nothing until startSetup runs again.
     */
    override fun dispose() {
        val billingClient = billingClient ?: return

        if (billingClient.isReady) {
            // stop service
            billingClient.endConnection()
        }
        this.billingClient = null
    }

    /**
     * Queries purchases only; no SKU details are fetched.
     */
    override fun queryInventoryAsync(listener: IabHelper.OnQueryInventoryListener) {
        queryInventory(needQuerySkuDetails = false, itemList = null, subSkuList = null, listener = listener)
    }

    override fun queryInventory(
        needQuerySkuDetails: Boolean,
        itemList: List<String>?,
        subSkuList: List<String>?,
        listener: IabHelper.OnQueryInventoryListener
    ) {
        val billingClient = billingClient ?: return
        // The work runs in GlobalScope on Dispatchers.IO, so listener callbacks arrive on an IO
        // thread and are not tied to any caller's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            // phase5.1 start query subscribed skus
            SubscriptionLog.logWarn("start query inventory.")
            // Each call fills its own Inventory, so concurrent queries do not share results.
            val inventory = Inventory()

            // Purchases are queried first; SKU details are fetched only if that step succeeds.
            if (!queryPurchase(billingClient, inventory, BillingClient.SkuType.SUBS, listener)) {
                SubscriptionLog.logError("queryInventoryAsync queryPurchase not exists.")
                listener.onQueryInventoryFinished(
                    IabResult(4),
                    inventory
                )
                return@launch
            }

            // phase5.2. query sku details
            if (needQuerySkuDetails) {
                // When subSkuList is null, querySkuDetails returns true, and the result holds
                // purchases only.
                if (!querySkuDetails(billingClient, inventory, subSkuList, BillingClient.SkuType.SUBS, listener)) {
                    SubscriptionLog.logError("queryInventoryAsync querySkuDetails not exists.")
                    listener.onQueryInventoryFinished(
                        IabResult(4),
                        inventory
                    )
                    return@launch
                }
            }

            SubscriptionLog.logWarn("query inventory ok.")
            listener.onQueryInventoryFinished(IabResult(BillingClient.BillingResponseCode.OK), inventory)
        }
    }

    /**
     * Returns true after the purchases are added to inventory. On failure it reports the billing
     * result to listener with the still-empty inventory and returns false.
     */
    private suspend fun queryPurchase(
        billingClient: BillingClient,
        inventory: Inventory,
        type: String,
        listener: IabHelper.OnQueryInventoryListener
    ): Boolean {
        SubscriptionLog.logWarn("billingClient.queryPurchasesAsync($type)")
        val purchasesResult = withContext(Dispatchers.Main) {
            billingClient.queryPurchasesAsync(type)
        }

        SubscriptionLog.logWarn("queryPurchasesAsync purchasesList = ${purchasesResult.purchasesList}")

        if (purchasesResult.billingResult.isSuccess()) {
            SubscriptionLog.logWarn("billingClient.queryPurchasesAsync success.")
            // The purchases are stored with their SKU type and publicKey.
            inventory.addPurchases(purchasesResult.purchasesList, type, publicKey)
            return true
        } else {
            SubscriptionLog.logDebug("billing client queryPurchasesAsync fail. (${purchasesResult.billingResult.responseCode}:${purchasesResult.billingResult.debugMessage})")
            listener.onQueryInventoryFinished(IabResult(billingResult = purchasesResult.billingResult), inventory)
        }
        return false
    }

    /**
     * Handles the purchases one by one, in list order: PURCHASED ones are acknowledged and all
     * others are consumed. For example, [purchased A, pending B] gives [ack result A, consume
     * result B].
     */
    override fun consumeAsync(
        purchaseList: List<Purchase>,
        listener: IabHelper.OnConsumeMultiFinishedListener
    ) {
        SubscriptionLog.logWarn("consume purchase list.")
        val billingClient = billingClient ?: return
        // Runs in GlobalScope on the default dispatcher; each suspend call finishes before the
        // next purchase is handled.
        GlobalScope.launch {
            val list = arrayListOf<IabResult>()
            purchaseList.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val params =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    SubscriptionLog.logWarn("acknowledge purchase token = ${purchase.purchaseToken}.")
                    val result = billingClient.acknowledgePurchase(params)
                    list.add(IabResult(billingResult = result))
                } else {
                    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    SubscriptionLog.logWarn("consume purchase token = ${purchase.purchaseToken}.")
                    val consumeResult = billingClient.consumePurchase(consumeParams).billingResult
                    list.add(IabResult(billingResult = consumeResult))
                }
            }
            // The results list lines up by index with purchaseList, so result i belongs to
            // purchase i.
            listener.onConsumeMultiFinished(purchaseList, list)
        }
    }
}

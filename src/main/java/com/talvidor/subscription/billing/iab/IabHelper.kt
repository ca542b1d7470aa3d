package com.talvidor.subscription.billing.iab

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.talvidor.subscription.billing.BillingHelper
import com.talvidor.subscription.billing.IabResult

interface IabHelper {
    fun dispose()

    @Throws(IabException::class)
    fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        requestCode: Int,
        listener: OnPurchaseFinishedListener,
        extraData: String?
    )

    fun startSetup(context: Context,listener: OnSetupFinishedListener)

    @Throws(IabException::class)
    fun queryInventoryAsync(listener: OnQueryInventoryListener)

    @Throws(IabException::class)
    fun consumeAsync(purchases: List<Purchase>, listener: OnConsumeMultiFinishedListener)

    @Throws(IabException::class)
    fun queryInventory(
        querySkuDetails: Boolean,
        moreSkus: List<String>?,
        moreSubs: List<String>?,
        listener: OnQueryInventoryListener
    )

    class IabException(message: String) : Exception(message) {
    }

    /**
     * Callback for when a purchase is finished.
     */
    interface OnPurchaseFinishedListener {
        /**
         * Called to notify that an in-app purchase finished.
         *
         * @param result     The result of the purchase.
         * @param purchase some data about the outcome.
         */
        fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?)
    }


    /**
     * Listener that notifies when an inventory query has finished.
     */
    interface OnQueryInventoryListener {

        /**
         * Called when query inventory finished.
         */
        fun onQueryInventoryFinished(result: IabResult, inv: Inventory?)
    }

    /**
     * Callback that notifies when a multi-item consumption operation finishes.
     */
    interface OnConsumeMultiFinishedListener {
        /**
         * Called to notify that a consumption of multiple items has finished.
         *
         * @param purchases The purchases that were (or were to be) consumed.
         * @param results   The results of each consumption operation, corresponding to each
         * sku.
         */
        fun onConsumeMultiFinished(purchases: List<Purchase>, results: List<IabResult>)
    }

    interface OnSetupFinishedListener {
        /**
         * Callback that notifies when the setup has finished.
         *
         * @param result The result of the setup.
         */
        fun onIabSetupFinished(result: IabResult?)
    }


    companion object factory {

        val logBuffer = StringBuilder()
        fun createHelper(publicKey: String): IabHelper {
            return BillingHelper(publicKey)
        }

    }
}

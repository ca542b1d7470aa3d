/*
 * Wraps a billing outcome as a response code plus message. The values are taken from a
 * BillingResult when one is given, or else from the passed code, with a message looked up from a
 * string array when none is supplied.
 */
package com.talvidor.subscription.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.talvidor.core.framework.BaseApplication
import com.talvidor.subscriptionmodule.R

class IabResult constructor(
    responseCode: Int? = null,
    message: String? = null, private val billingResult: BillingResult? = null
) {

    private var responseCode: Int? = responseCode

    var message: String? = message
        private set

    init {
        if (billingResult != null) {
            this.responseCode = billingResult.responseCode
            this.message = billingResult.debugMessage
        } else if (message == null && responseCode != null) {
            this.message = lookupMessage(responseCode)
        }
    }

    fun isSuccess(): Boolean {
        // With no BillingResult, a null response code counts as failure.
        return billingResult?.isSuccess() ?: (responseCode == BillingClient.BillingResponseCode.OK)
    }

    fun isFailure(): Boolean {
        return !isSuccess()
    }

    fun getResponseSummary(): String = "$responseCode-$message"

    override fun toString(): String {
        return "NewIabResult(responseCode=$responseCode,message=$message)"
    }

    private fun lookupMessage(code: Int): String {
        val msgs = BaseApplication.instance.resources.getStringArray(R.array.iab_msgs)
        // The code indexes the iab_msgs array directly, so negative codes or codes past its end,
        // such as 7 for a five-entry array, yield "7:Unknown".
        return if (code >= 0 && code < msgs.size) msgs[code] else "$code:Unknown"
    }
}

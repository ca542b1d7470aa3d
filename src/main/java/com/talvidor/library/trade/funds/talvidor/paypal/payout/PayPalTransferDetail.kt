/*
 * Serializable record of one transfer in which every field is a nullable string defaulting to
 * null; isCompletedStatus is its only logic.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class PayPalTransferDetail(
    val amount: String? = null,
    val createTime: String? = null,
    val direction: String? = null,
    val estimatedSettlementDate: String? = null,
    val fee: String? = null,
    val id: String? = null,
    val isCancel: String? = null,
    val reason: String? = null,
    val status: String? = null,
    val updateTime: String? = null
) :Serializable{
    /**
     * Match is exact and case-sensitive, so a null, "completed" or any other status returns false.
     */
    fun isCompletedStatus():Boolean{
        return "COMPLETED".equals(status)
    }
}

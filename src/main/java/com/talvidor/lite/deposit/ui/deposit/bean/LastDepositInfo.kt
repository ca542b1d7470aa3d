/*
 * Holds the most recent deposit record for an account and says which channel it used. The channel
 * checks compare type to fixed names ignoring case, so a null type matches none of them.
 */
package com.talvidor.lite.deposit.ui.deposit.bean

import com.talvidor.core.ktx.cast.orFalse
import java.io.Serializable

class LastDepositInfo(
    var amount: String? = null,
    var isIncomeAvailable: Boolean? = null,
    var ralationshipId: String? = null,
    var transferId: String? = null,
    var isFrozen: Boolean? = null,
    var status: String? = null,
    var showName: String? = null,
    var achType: String? = null,
    // paypal、ach、wire
    var type: String? = null
) : Serializable {

    /**
     * 是否有上笔存款信息
     */
    fun hasDepositInfo(): Boolean = transferId?.isNotBlank().orFalse()

    /**
     * 上笔存款是否Paypal
     */
    fun isDepositByPayPal(): Boolean = "paypal".equals(type, ignoreCase = true)

    /**
     * 上笔存款是否ACH
     */
    fun isDepositByAch(): Boolean = "ach".equals(type, ignoreCase = true)

    /**
     * Wire deposits are singled out so the last-account view can hide them.
     */
    fun isDepositByWire(): Boolean = "wire".equals(type, ignoreCase = true)
}

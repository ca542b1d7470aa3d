/*
 * Describes a deposit still in progress. As in the last-deposit record, type is compared to
 * channel names ignoring case, and every field defaults to an empty string.
 */
package com.talvidor.lite.deposit.ui.deposit.bean

import java.io.Serializable

class PendingDepositInfo(
    val amount: String = "",
    val id: String = "",
    // paypal、ach、wire
    val type: String = "",
) : Serializable {

    /**
     * 存款是否Paypal
     */
    fun isDepositByPayPal(): Boolean = "paypal".equals(type, ignoreCase = true)

    /**
     * 存款是否ACH
     */
    fun isDepositByACH(): Boolean = "ach".equals(type, ignoreCase = true)

    fun isDepositByWire(): Boolean = "wire".equals(type, ignoreCase = true)
}

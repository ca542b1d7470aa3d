/*
 * Serializable data class for one deposit in a recurring plan: time, amount and status.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

data class RecurringDepositItemInfo(
    val createTime: String?,
    val amount: String?,
    val status: String?
) : Serializable {

}

/*
 * Holds one occurrence of a recurring plan; failReason can change after construction.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import java.io.Serializable

data class RecurringOrderRecordInfo(
    val orderDate: String,
    val amount: String?,
    var failReason: String?,
    val status: String?
) : Serializable {

}

/*
 * Holds one filled share order as a list row. Equality and hashing rest only on orderId, so two
 * records with the same id count as one.
 */
package com.talvidor.library.broker.common.tradeshare.order

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerBase

data class ShareOrder(
    val orderId: String,
    val ticker: TickerBase?,
    val title: String,
    val subTitle: String? = null,
    val action: String,
    val filledPrice: String,
    val currencyId: Int,
    val filledDate: String,
    val filledTime: String,
    val lastCreateTime:Long
) : ListItem() {

    /**
     * Every other field, including price and time, is ignored, so copies that differ elsewhere
     * still compare equal. hashCode matches this rule.
     */
    override fun equals(other: Any?): Boolean {
        return other is ShareOrder && other.orderId == this.orderId
    }

    override fun hashCode(): Int {
        return this.orderId.hashCode()
    }

}

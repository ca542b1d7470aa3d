/*
 * Serializable record of one order within a combo order; WefolioComboOrder.canCancel treats a null
 * canCancel here as not cancellable.
 */
package com.talvidor.trade.wefolio.us.combo.model

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

class WefolioOrderInfo : Serializable {
    val action: String? = null
    val orderId: String? = null
    val statusCode: String? = null
    val statusName: String? = null
    val filledAmount: String? = null
    val placeAmount: String? = null
    val canCancel: Boolean? = null

    val ticker: TickerBase? = null

}

/*
 * Holds the crypto order form's selected order type and time-in-force as observable strings. It
 * reports whether each one equals a specific code and logs the current value on every check.
 */
package com.talvidor.library.broker.common.order.v2.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.networkapi.logging.Logger2

class CryptoTradeViewModel : AppViewModel<String>() {
    val orderType by lazy { ObservableData<String>() }
    val timeInForce by lazy { ObservableData<String>() }

    fun isTimeInForceDay(): Boolean {
        Logger2.debug("TradeViewTag", "isTimeInForceDay == ${timeInForce.value}")
        // The literal is compared first, so a null value gives false instead of throwing.
        return "DAY" == timeInForce.value
    }

    fun isLmtOrderType(): Boolean {
        Logger2.debug("TradeViewTag", "isLMTOrderType == ${orderType.value}")
        return "LMT" == orderType.value
    }


    fun isStpLmtOrderType(): Boolean {
        Logger2.debug("TradeViewTag", "isSTPLMTOrderType == ${orderType.value}")
        return "STP LMT" == orderType.value
    }
}

/*
 * Carries one-off events of the order screen. dismiss fires a single-delivery dismissal, and
 * setOrderAction turns an action code from 0 to 5 into a text label, with any other code giving
 * "Unknown".
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.SingleLiveEvent

class PlaceOptionOrderEventViewModel : AppViewModel<Int>() {

    val dismissEvent = SingleLiveEvent<Boolean>()

    var orderActionLabel: String? = null

    fun dismiss() {
        dismissEvent.value = true
    }

    fun setOrderAction(action: Int) {
        orderActionLabel = when (action) {
            0 -> "BuyMKT"
            1 -> "SellMKT"
            2 -> "BuyBid"
            3 -> "SellBid"
            4 -> "BuyAsk"
            5 -> "SellAsk"
            else -> "Unknown"
        }
    }
}

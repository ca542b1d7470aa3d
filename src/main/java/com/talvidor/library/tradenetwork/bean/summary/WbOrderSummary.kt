package com.talvidor.library.tradenetwork.bean.summary

import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.library.tradenetwork.bean.IpoOrder

import java.io.Serializable

/**
 * Order lists for a Talvidor account. All three default to null rather than empty.
 */
data class WbOrderSummary(

    var openOrders: List<ComboOrder>? = null,

    var todayOrders: List<ComboOrder>? = null,

    var openIpoOrders: List<IpoOrder>? = null
): Serializable {

    /**
     * Prints every nested order, so the output grows with the list sizes.
     */
    override fun toString(): String {
        return "WbOrderSummary(openOrders=$openOrders, todayOrders=$todayOrders, openIpoOrders=$openIpoOrders)"
    }

}

/*
 * Holds open and final combo order lists plus HKIPOOrderDetail IPO orders, each nullable and null
 * by default; toString labels itself HKOrderSummary.
 */
package com.talvidor.library.tradenetwork.bean.summary

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail
import com.talvidor.commonmodule.trade.model.ComboOrder

import java.io.Serializable

data class HkOrderSummary(

    var openOrders: List<ComboOrder>? = null,

    var finalOrders: List<ComboOrder>? = null,

    var ipoOrders: List<HKIPOOrderDetail>? = null
): Serializable {

    override fun toString(): String {
        return "HKOrderSummary(openOrders=$openOrders, finalOrders=$finalOrders, ipoOrders=$ipoOrders)"
    }

}

/*
 * Locks ARMS-broker market orders entrusted by quantity against modification, and offers a similar
 * check for a single Order2. The list extension runs the combo check only for ARMS brokers and
 * returns the same list, so calls can be chained. markComboNonModifiable repeats the broker check,
 * so it is also correct when called on its own.
 */
@file:JvmName("MarketOrderGuardKt")

package com.talvidor.library.broker.talvidor.order2

import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

fun List<ComboOrder>.markOrdersNonModifiable(accountInfo: AccountInfo?): List<ComboOrder> {
    if (TradeHelper.isArmsBroker(accountInfo)) {
        forEach { it.markComboNonModifiable(accountInfo) }
    }
    return this
}

// Single-leg market orders entrusted by quantity can't be modified
fun ComboOrder.markComboNonModifiable(accountInfo: AccountInfo?) {
    if (!TradeHelper.isArmsBroker(accountInfo)) return
    // Crypto and option combos are never locked.
    if ("crypto" == comboTickerType) return
    if ("option" == comboTickerType) return

    val isSingleLegOrder = orders != null && orders.size == 1
    if (!isSingleLegOrder) return

    val order = orders[0]
    val isQtyEntrust = "QTY" == order?.entrustType

    // The combo and every leg lose canModify only when the one leg is QTY, the combo is MKT and
    // quantity is neither null nor zero, e.g. one QTY leg, MKT, quantity 10.
    if (isQtyEntrust && "MKT" == orderType && !NumberUtils.isNullOrZero(quantity)) {
        canModify = false
        orders?.forEach { it.canModify = false }
    }
}

/**
 * Unlike the combo check, this ignores broker and ticker type, and it also requires a ticker.
 */
fun isMarketQtyOrder(order2: Order2?): Boolean {
    return order2 != null
            && order2!!.ticker != null
            && "MKT" == order2!!.orderType
            && "QTY" == order2!!.entrustType
            && !NumberUtils.isNullOrZero(order2!!.totalQuantity)
}

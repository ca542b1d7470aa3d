/*
 * Maps a PositionSummary response into a PositionSumBean, keeping currency, positions, unrealized
 * profit/loss figures and the orders list; the AU, HK, JP and SG loaders use it.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.bean.PositionSummary
import com.talvidor.library.tradenetwork.bean.PositionSummaryBean

internal fun PositionSummary.toPositionSum(): PositionSumBean {
    // The orders are passed through applyOutsideHoursToList before they are wrapped.
    OrderItemBuilder.applyOutsideHoursToList(orders)
    return PositionSumBean(
        PositionSummaryBean(
            currency,
            positions,
            unrealizedProfitLoss,
            unrealizedProfitLossRate
        ),
        orders
    )
}

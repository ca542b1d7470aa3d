package com.talvidor.library.tradenetwork.bean

import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import java.io.Serializable

/*
 * 综合账户 持仓汇总
 * */
data class PositionSumBean(val positionSummary: PositionSummaryBean?,
                           val openOrders: List<ComboOrder>?,
                           val filledOrders: List<FillOrderBean>? = null,
                           val dividends: List<DividendsBean>? = null,
                           val fundsOpenOrders: List<OrderGroupItem>? = null// 基金待成交
                           ) : Serializable

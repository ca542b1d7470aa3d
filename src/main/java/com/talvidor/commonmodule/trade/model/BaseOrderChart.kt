/*
 * A chart item for an order drawn on a chart, carrying display strings and a link to its bracket
 * order. Drag and editing state are read from its OrderDrawInfo, and ending an edit ends it on
 * both the chart item and the draw info.
 */
package com.talvidor.commonmodule.trade.model

import com.talvidor.commonmodule.ticker.chart.trade.order.OrderDrawInfo
import com.talvidor.financechats.chart2.ChartItem
import java.io.Serializable

open class BaseOrderChart : ChartItem(), Serializable {
    val drawInfoV2 = OrderDrawInfo()
    var currencyFormatStr: String? = null
    var optionContractMultiplier: String? = null
    var quantity: String? = null
    var showQuantity: String? = null
    var isCashOrder: Boolean = false
    var orderExtraInfo: BracketOrder? = null  //括号单
    var isParentFilled = false
    var subType = 0 //1: 括号单子单
    /**
     * Stays 0 until setUpdateTime is called. BracketOrder overrides the getter and derives the
     * time from its legs instead.
     */
    private var updateTime = 0L
    open fun updateChartTradeOrderData() {}

    /**
     * When the order last changed, epoch milliseconds; 0 when unknown.
     */
    open fun getUpdateTime(): Long {
        return updateTime
    }

    fun setUpdateTime(updateTime: Long) {
        this.updateTime = updateTime
    }
    override fun isInDragStatus(): Boolean {
        return drawInfoV2.hovered
    }

    override fun isEditing(): Boolean {
        return drawInfoV2.isEditing
    }

    override fun endEditing() {
        super.endEditing()
        drawInfoV2.endEditing()
    }
}

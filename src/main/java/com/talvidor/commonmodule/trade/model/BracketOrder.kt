/*
 * Groups a bracket order's parent, stop and limit legs, each a ChartTradeOrder, into one chart
 * item. Drag and editing state are true when any present leg reports them, and the update time is
 * the latest among the legs. getChartOrderList builds and caches the list of legs on its first
 * call and links each leg back to this bracket.
 */
package com.talvidor.commonmodule.trade.model

import java.io.Serializable
import kotlin.math.max

class BracketOrder : BaseOrderChart(), Serializable {
    var id: String? = null
    @JvmField
    var tickerId: String? = null
    @JvmField
    var parentOrder: ChartTradeOrder? = null
    @JvmField
    var stopOrder: ChartTradeOrder? = null
    @JvmField
    var lmtOrder: ChartTradeOrder? = null
    private var subChartOrderList: MutableList<ChartTradeOrder>? = null

    override fun isInDragStatus(): Boolean {
        return parentOrder?.isInDragStatus == true
                || stopOrder?.isInDragStatus == true
                || lmtOrder?.isInDragStatus == true
    }

    override fun isEditing(): Boolean {
        return parentOrder?.isEditing == true
                || stopOrder?.isEditing == true
                || lmtOrder?.isEditing == true
    }

    override fun getUpdateTime(): Long {
        var stopTime = 0L
        var limitTime = 0L
        var parentTime = 0L
        limitTime = lmtOrder?.getUpdateTime() ?: 0
        stopTime = stopOrder?.getUpdateTime() ?: 0
        parentTime = parentOrder?.getUpdateTime() ?: 0
        // Missing legs count as 0. For example, stop 1000, limit 1500 and no parent give 1500, and
        // a bracket with no legs gives 0.
        return max(stopTime, max(limitTime, parentTime))
    }

    fun getChartOrderList(): MutableList<ChartTradeOrder>? {
        // The list is built only once, so legs assigned after the first call are never added. Its
        // order is stop, limit, parent, and absent legs are skipped.
        if (subChartOrderList == null) {
            subChartOrderList = mutableListOf()
            stopOrder?.let {
                // Each leg gets this bracket as orderExtraInfo and subType 1, which marks it as a
                // bracket child.
                it.orderExtraInfo = this
                it.subType = 1
                subChartOrderList?.add(it)
            }
            lmtOrder?.let {
                it.orderExtraInfo = this
                it.subType = 1
                subChartOrderList?.add(it)
            }
            parentOrder?.let {
                it.orderExtraInfo = this
                it.subType = 1
                subChartOrderList?.add(it)
            }
        }
        return subChartOrderList
    }
}

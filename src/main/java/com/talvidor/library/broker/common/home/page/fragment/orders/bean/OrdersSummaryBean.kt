/*
 * Serializable holder of order groups split into open, IPO and today lists; each list stays null
 * until a loader sets it.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.bean

import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import java.io.Serializable

data class OrdersSummaryBean(
    var openList: List<OrderGroupItem>? = null,
    var ipoList: List<OrderGroupItem>? = null,
    var todayList: List<OrderGroupItem>? = null
) : Serializable {
}

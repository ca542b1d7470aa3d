/*
 * Serializable record of one place-order flow that OrderReporter builds and sends as JSON. type
 * defaults to "regular" and datas collects timed steps.
 */
package com.talvidor.library.broker.common.order.report

import java.io.Serializable

data class OrderReportData(
    val type: String = "regular",
    val brokerId: Int?,
    val secAccountId: Long?,
    val tickerId: List<String?>?,
    val comboTickerType: String?,
    /**
     * 下单成功之后，弹出提示弹窗
     */
    var showOrderConfirmDialog: Boolean = true,
    var orderId: String? = null,
    var datas: MutableList<StepTime> = mutableListOf()
) : Serializable

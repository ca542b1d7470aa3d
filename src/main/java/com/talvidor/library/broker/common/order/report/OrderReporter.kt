/*
 * Times order flows and reports them as extension events. startTickerOrder or startOptionOrder
 * creates currentReport, recordStep adds timestamped steps to it, and finishPlaceOrder sends it as
 * PlaceOrder and clears it. The order-details flow keeps a separate steps list that runs from
 * startOrderDetails to reportOrderDetails or reportTradeOrder, which send OrderDetails and reset
 * it. Push messages are reported at once and touch neither field.
 */
package com.talvidor.library.broker.common.order.report

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.base.push.AccountStateEvent
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.JsonUtils

class OrderReporter private constructor() {
    /**
     * Null when no place-order flow is open, and recordStep then does nothing.
     */
    private var currentReport: OrderReportData? = null
    /**
     * Null outside a details flow. Details calls made then add nothing.
     */
    private var steps: MutableList<StepTime>? = null

    /**
     * 开始一个普通订单流程
     */
    fun startTickerOrder(brokerId: Int?, ticker: TickerBase?) {
        // A null brokerId is looked up as 0. If no account matches, secAccountId stays null.
        val secAccountId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId ?: 0)?.secAccountId
        val type = if (ColorUtils.isCrypto(ticker)) {
            ComboTickerType.Crypto.type
        } else {
            ComboTickerType.Stock.type
        }
        currentReport = OrderReportData(
            brokerId = brokerId,
            secAccountId = secAccountId,
            tickerId = arrayListOf(ticker?.tickerId),
            comboTickerType = type
        ).apply {
            // The confirm-dialog setting is read once, when the flow starts.
            this.showOrderConfirmDialog = OrderSettingConfig.getInstance().isOption132Enabled()
        }
        recordStep(OrderStep.ClickStart)
    }

    /**
     * 开始一个期权订单流程
     */
    fun startOptionOrder(brokerId: Int?, tickerId: List<OptionLeg>?) {
        val secAccountId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId ?: 0)?.secAccountId
        val type = ComboTickerType.Option.type
        currentReport = OrderReportData(
            brokerId = brokerId,
            secAccountId = secAccountId,
            tickerId = tickerId?.map { it.tickerId },
            comboTickerType = type
        ).apply {
            this.showOrderConfirmDialog = OrderSettingConfig.getInstance().isOption134Enabled()
        }
        recordStep(OrderStep.ClickStart)
    }

    /**
     * 记录步骤
     */
    fun recordStep(orderStep: OrderStep) {
        currentReport?.apply {
            // Keeps one entry per step name, and the latest call wins. ClickStart at 100 and again
            // at 250 leaves only 250.
            datas.removeAll { it.step == orderStep.value }
            datas.add(StepTime(orderStep.value, System.currentTimeMillis()))
        }
    }

    /**
     * 下单流程结束
     */
    fun finishPlaceOrder(orderId: String?) {
        // Recorded before sending so the end step is part of the report. With no open flow,
        // nothing is sent.
        recordStep(OrderStep.DealPlaceResult)
        currentReport?.orderId = orderId ?: ""
        currentReport?.also {
            // A null order id is reported as an empty string.
            it.orderId = orderId ?: ""
            TalvidorReportManager.reportExtEvent(ActionCode.PlaceOrder.action, JsonUtils.getGson().toJsonTree(it))
        }
        // Cleared so steps recorded before the next start are dropped.
        currentReport = null
    }

    /**
     * 接收到订单推送信息，上报
     * 需要订单推送的状态为：Submitted
     */
    fun onOrderPushed(order: AccountStateEvent) {
        // Pushes with any other status are ignored.
        if ("Submitted" != order.status) {
            return
        }
        val accountInfo = TradeAccountDataManager.getInstance().getAccountBySecId(order.secAccountId)
        val datas = mutableMapOf<String, Any?>().apply {
            this["step"] = OrderStep.OrderGrpcPush.value
            this["occurTime"] = System.currentTimeMillis()
        }
        val map = mutableMapOf<String, Any?>().apply {
            this["tickerId"] = order.tickerId
            // Sent as a string, "0" when no account matches the secAccountId. submitReport sends
            // the raw Int or null instead.
            this["brokerId"] = (accountInfo?.brokerId ?: 0).toString()
            this["orderId"] = order.orderId
            this["datas"] = datas
        }
        TalvidorReportManager.reportExtEvent(ActionCode.GrpcPushMsg.action, map)
    }

    /**
     * 开始订单详情查询流程
     */
    fun startOrderDetails(orderId: String) {
        // Starting again discards any unsent details steps.
        steps?.clear()
        steps = mutableListOf<StepTime>().also {
            it.add(StepTime(OrderStep.OrderDetailsReq.value, System.currentTimeMillis()))
        }
    }

    /**
     * 订单详情返回
     */
    fun recordOrderDetailsReply(orderId: String) {
        // Adds nothing unless startOrderDetails has run since the last report.
        steps?.add(StepTime(OrderStep.OrderDetailsRep.value, System.currentTimeMillis()))
    }

    /**
     * 订单详情页展示
     */
    fun reportOrderDetails(accountInfo: AccountInfo?, comboOrder: ComboOrder?) {
        steps?.add(StepTime(OrderStep.OrderDetailsShow.value, System.currentTimeMillis()))
        // Always labelled Option. If steps is null, the report is still sent, with an empty datas
        // list.
        submitReport(accountInfo, ComboTickerType.Option, comboOrder?.orderId ?: "", comboOrder?.orders?.map { it.tickerId }, (steps ?: emptyList()).toArrayList())
    }

    fun reportTradeOrder(accountInfo: AccountInfo?, order: Order2?) {
        steps?.add(StepTime(OrderStep.OrderDetailsShow.value, System.currentTimeMillis()))
        // The crypto check on the order's ticker chooses Crypto or Stock.
        val type = if (ColorUtils.isCrypto(order?.ticker)) {
            ComboTickerType.Crypto
        } else {
            ComboTickerType.Stock
        }
        // Reports a single ticker id, using an empty string when the order or ticker is null.
        submitReport(accountInfo, type, order?.orderId ?: "", arrayListOf(order?.ticker?.tickerId ?: ""), (steps ?: emptyList()).toArrayList())
    }

    private fun submitReport(
        accountInfo: AccountInfo?,
        comboTickerType: ComboTickerType,
        orderId: String,
        tickerId: List<String?>?,
        datas: List<StepTime>
    ) {
        val map = mutableMapOf<String, Any?>().apply {
            this["tickerId"] = tickerId
            this["brokerId"] = accountInfo?.brokerId
            this["comboTickerType"] = comboTickerType.type
            this["orderId"] = orderId
            this["datas"] = datas
        }
        TalvidorReportManager.reportExtEvent(ActionCode.OrderDetails.action, map)
        // Reset so the next details report needs a fresh startOrderDetails.
        steps = null
    }

    companion object {
        @JvmStatic
        val instance: OrderReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OrderReporter() }
    }
}

/*
 * Builds a one-leg market order that closes an option position and shows it in a confirmation
 * dialog. closePosition checks the position and takes its first leg. It refreshes the shared
 * lazily built request from the strategy view model and picks the opposite side and the
 * top-of-book price. fillClosePositionRequest then sets side, type, quantity and total, and
 * submitOrder logs the request and hands it to showConfirmDialog. When the dialog callback returns
 * an order id, openOrderDetails opens the order detail screen.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2Launcher
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderNormalViewModel
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.networkapi.logging.SerialIdGenerator
import java.math.BigDecimal

// 关闭持仓
class ClosePositionHelper(val fragment: Fragment) {
    /**
     * Resolved on first access and scoped to the fragment, so it holds the same strategy and
     * preview state the fragment's other users of this view model see.
     */
    private val normalViewModel by lazy {
        ViewModelProvider(fragment).get(PlaceOptionOrderNormalViewModel::class.java)
    }
    private val accountViewModel by lazy {
        PlaceOptionOrderAccountViewModel.getOrCreate(fragment)
    }
    /**
     * Built once per helper, so every close from this helper reuses the same request object; the
     * serialId is renewed for each close.
     */
    private val closePositionOrderRequest by lazy {
        // timeInForce and optionStrategy are set only here; closePosition and
        // fillClosePositionRequest overwrite the other fields they use on each close.
        val orderRequest = TradeOrderRequest()
        orderRequest.serialId = SerialIdGenerator().toHexString()
        orderRequest.timeInForce = "DAY"
        orderRequest.optionStrategy = "Single"
        orderRequest
    }

    fun closePosition(data: PositionGroup?) {
        TradeEventTracker.log(this, EventType.Event, "onCloseButtonClick")
        data ?: return
        // The quantity is truncated to an Int, so a position such as 0.4 or -0.7 also counts as
        // zero and nothing is sent.
        if (NumberUtils.parseDouble(data.quantity).toInt() == 0) return
        // Only the first leg of the position is closed; a position with no legs stops here without
        // any dialog.
        val leg = data.buildOptionLegSimpleList()?.getOrNull(0) ?: return
        // ticker
        val firstTicker = TradeOrderRequest.ComboOrder()
        firstTicker.tickerId = leg.tickerId
        firstTicker.optionLeg = leg

        val strategy = normalViewModel.strategyViewModel.fetchStrategyBean()
        // The request object is reused across closes, so a fresh serial id is needed each time.
        closePositionOrderRequest.serialId = SerialIdGenerator().toHexString()
        closePositionOrderRequest.mOptionLegs = OptionStrategyManager.getLegList("Single", arrayListOf(leg))
        closePositionOrderRequest.tickerId = strategy.belongTickerId
        closePositionOrderRequest.symbol = strategy.unSymbol
        closePositionOrderRequest.orders = arrayListOf(firstTicker)

        //平仓方向：买入持仓，发送卖出指令；卖出持仓，发送买入指令
        val quantity = NumberUtils.parseDouble(data.quantity)
        // A long position (e.g. 3) is closed with SELL, a short one (e.g. -3) with BUY; the zero
        // check above keeps a zero quantity from reaching here.
        val action = if (quantity > 0) "SELL" else "BUY"
        val tickerRealtime = strategy.buildTickerRealtime(true)
        // Buying takes the best ask and selling the best bid; with no quote or an empty book side
        // the price stays null and is passed on as null.
        val orderPrice = if ("BUY" == action) {
            tickerRealtime?.askList?.getOrNull(0)?.price
        } else {
            tickerRealtime?.bidList?.getOrNull(0)?.price
        }
        fillClosePositionRequest(action, orderPrice, data.quantity)
        submitOrder(orderPrice)
    }

    // orderDirection：买入BUY，卖出SELL
    private fun fillClosePositionRequest(orderDirection: String, orderPrice: String?, position: String?) {
        val strategy = normalViewModel.strategyViewModel.fetchStrategyBean()
        // closePosition set exactly one leg and one order, so lastOrNull here is that single
        // entry.
        closePositionOrderRequest.mOptionLegs.lastOrNull()?.let { it.action = OptionStrategyManager.toSideSign(orderDirection) }
        closePositionOrderRequest.action = orderDirection
        // 只支持市价单
        closePositionOrderRequest.orderType = "MKT"
        // 数量取绝对值
        closePositionOrderRequest.quantity = NumberUtils.parseBigDecimal(position).abs().toPlainString()
        closePositionOrderRequest.optionStrategyType = OptionStrategyManager.resolveStrategy(
                "Single", closePositionOrderRequest.mOptionLegs).strategyType
        //orders 里的数据也要改
        closePositionOrderRequest.orders.lastOrNull()?.let { it.action = orderDirection }
        closePositionOrderRequest.orders.lastOrNull()?.let { it.quantity = NumberUtils.parseBigDecimal(position).abs().toPlainString() }
        // The total is rounded to as many decimal places as the price has.
        val scale = NumberUtils.getDecimalPlaces(orderPrice)
        //订单金额：成交单价*成交数量*交易单位（默认 100）
        closePositionOrderRequest.totalMoney = NumberUtils.parseBigDecimal(orderPrice).multiply(NumberUtils.parseBigDecimal(position).abs()).multiply(NumberUtils.parseBigDecimalOrDefault(strategy.quoteMultiplier, "100")).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
        // 是否付款：买入是付款，否则是收款
        closePositionOrderRequest.isPaid = "BUY" == orderDirection
    }


    /**
     * 用户确认，提交请求
     */
    private fun submitOrder(
        orderPrice: String?
    ) {
        TradeEventTracker.log(this, EventType.Request, "submitOrder, orderRequest: ${JSON.toJSON(closePositionOrderRequest)}")
        showConfirmDialog(closePositionOrderRequest, "close", orderPrice)
    }

    /**
     * Account data or optionIndex missing ends the call silently with no dialog; any exception is
     * caught and only printed.
     */
    fun showConfirmDialog(
        request: TradeOrderRequest?,
        type: String?,
        orderPrice: String?
    ){
        runCatching {
            val childFragmentManager = fragment.childFragmentManager
            val accountInfo = accountViewModel?.data?.value ?: return@runCatching
            val stockId = normalViewModel.optionIndex ?: return@runCatching

            val previewResult = normalViewModel.previewLiveData.value

            val isOptIsLoggedInOfficer = TradeHelper.isShowOrderFee(accountInfo)

            var orderTotal: String? = null
            var orderFee: String? = null
            // Total and fee are filled only when fees should be shown and a preview exists;
            // otherwise the dialog gets null for both.
            if (isOptIsLoggedInOfficer && previewResult != null) {
                if (request != null) {
                    //订单金额：总金额加减费用
                    orderTotal = if (request.isPaid) {
                        //买入，预付款
                        NumberUtils.add(request.totalMoney, previewResult.receivableFee).toPlainString()
                    } else {
                        // A buy adds the fee and a sell subtracts it, e.g. 375.00 with a fee of
                        // 0.65 gives 375.65 for BUY and 374.35 for SELL.
                        NumberUtils.subtract(request.totalMoney, previewResult.receivableFee).toPlainString()
                    }
                    orderTotal = NumberUtils.formatCurrency(orderTotal, CurrencyUtils.USD_ID)
                }
                //费用
                orderFee = NumberUtils.formatCurrency(previewResult.receivableFee, CurrencyUtils.USD_ID)
            }
            val dialog = OptionOrderConfirmDialogV2Launcher.newInstance(
                accountInfo,
                request,
                type, // closePosition
                false,
                stockId,
                orderPrice,
                false,
                false,
                null,
                orderTotal,
                orderFee,
            )
            // A non-null extActString is taken as the placed order id; the request's action, or ""
            // without a request, goes to the detail screen.
            dialog.setCallback { _, secId, action, tickerId, extActString ->
                extActString?.let { orderId -> openOrderDetails(orderId, request?.action ?: "") }
            }
            dialog.show(childFragmentManager, "OptionOrderConfirmDialogV2")
        }.onFailure {
            it.printStackTrace()
        }
    }


    fun openOrderDetails(orderId: String, action: String){
        // requireActivity throws when the fragment is not attached; missing account data returns
        // without opening anything.
        val curActivity = fragment.requireActivity()
        val accountInfo = accountViewModel?.data?.value ?: return
        OptionOrderDetailsActivity.launchWithOptions(
            curActivity,
            accountInfo,
            orderId,
            "",
            action,
            true
        )
    }
}

/*
 * Provides the base Android layout for one-click option trading on a chart, serving as the view
 * side of OptionChartOrderPresenter. Subclasses wire their buttons, quantity input and auto-send
 * toggle through the setup helpers, which pass user actions to the presenter. The presenter calls
 * back into the show methods to raise dialogs, run pre-submit checks and open the confirm dialog.
 * The mid price, the position and the today-profit manager all feed one shared PositionViewModel,
 * which is recomputed on each change and handed to subclasses. bindPresenter must run before the
 * setup helpers, because they read the presenter's quantity and needConfirm only once, at setup
 * time.
 */
package com.talvidor.library.broker.talvidor.option.chart.order

import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorChainImpl
import com.talvidor.library.broker.common.order.normal.interceptor.OptionPriceRangeInterceptor
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.submit.interceptor.OptionSubmitInterceptor
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2Launcher
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderEventViewModel
import com.talvidor.library.broker.talvidor.order.daytrade.autosend.DayTradeAutoSendLayout
import com.talvidor.library.broker.talvidor.order.daytrade.quantity.DayTradeQuantityInput
import com.talvidor.library.broker.talvidor.order.daytrade.util.DayTradeStyles
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.networkapi.logging.Logger2
import java.math.BigDecimal

/**
 * 分时图一键交易相关UI代码
 */
abstract class OptionClickOrderBaseLayout(context: Context) : LinearLayout(context),
        OptionChartOrderPresenter.OptionChartOrderView {

    companion object {
        /**
         * Log tag, used when showConfirmOrder catches an exception.
         */
        const val TAG = "OptionClickOrderBaseLayout"
    }

    // 期权信息
    var optionBean: TickerOptionBean? = null

    // 中间价格
    var midPrice: String? = null
        set(value) {
            // The profit figures are recomputed before subclasses are notified, so
            // bindPositionViewModel sees values derived from the new mid price.
            field = value
            updateProfitLoss()
            bindPositionViewModel(positionViewModel)
        }

    // 未成交订单
    var openOrderList: List<ComboOrder>? = null

    // 当前持仓
    var positionData: PositionGroup? = null
        set(value) {
            field = value
            // Quantity is reset first, so a null group or an empty positions list leaves a
            // quantity of "0".
            positionViewModel.quantity = "0"
            // Only the first position in the group is copied into the view model.
            value?.positions?.firstOrNull()?.let {
                positionViewModel.marketValue = it.marketValue
                positionViewModel.quantity = it.position
                positionViewModel.costPrice = it.costPrice
                positionViewModel.tickerId = it.tickerId
                positionViewModel.lastPrice = it.lastPrice
                positionViewModel.optionContractMultiplier = it.optionContractMultiplier
                positionViewModel.currency = it.currency
                positionViewModel.unrealizedProfitLoss = it.unrealizedProfitLoss
                positionViewModel.unrealizedProfitLossRate = it.unrealizedProfitLossRate
                // The total cost is |marketValue − unrealizedProfitLoss|. For example, a market
                // value of 1200 with an unrealized profit of 200 gives 1000, and -500 with 100
                // gives 600.
                positionViewModel.totalCost = NumberUtils.parseBigDecimal(it.marketValue).subtract(
                        NumberUtils.parseBigDecimal(it.unrealizedProfitLoss)).abs().toPlainString()
            }
            updateProfitLoss()
            bindPositionViewModel(positionViewModel)
        }

    /**
     * One shared instance, mutated by the midPrice and positionData setters and by the
     * profit-manager listener, then passed to bindPositionViewModel.
     */
    private val positionViewModel = PositionViewModel()

    // 投资品种
    protected var mTickerType = 0

    // 账户信息
    protected var accountInfo: AccountInfo? = null
        get() { return field }
        set(info) {
            field = info
            // The subclass hook runs after the field is stored, so overrides can read the new
            // accountInfo.
            onAccountInfoChanged()
        }

    // 购买力
    protected var mOptionBuyingPowerInfo: OptionPreviewResult? = null

    /**
     * Stays null until bindPresenter runs; until then, clicks and input callbacks do nothing
     * because every use goes through ?.
     */
    protected var mPresenter: OptionChartOrderPresenter? = null
    /**
     * Looked up per account in bindPresenter. updateProfitLoss leaves the day profit untouched
     * while this is null.
     */
    private var positionProfit: TodayProfitLossManager? = null

    protected open fun onAccountInfoChanged() {}

    /**
     * Styles a day-trade button from DayTradeStyles by its type code. Types 1001 and 1002 keep
     * their default size and weight. Every other type gets dd14 on small screens, otherwise dd16,
     * in bold. Clicks are routed to onOrderButtonClick with the same type.
     */
    protected fun setupTextView(textView: TalvidorTextView, type: Int) {
        textView.text = DayTradeStyles.getTypeText(context, type)
        textView.setTextColor(DayTradeStyles.getTextColor(context, type))
        textView.setBackground(DayTradeStyles.getStateBackground(context, type, -1))
        // 1001: 全部撤单, 1002: 平仓
        if (type != 1001 && type != 1002) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(if (DeviceUtils.isSmallScreen()) com.talvidor.resource.R.dimen.dd14 else com.talvidor.resource.R.dimen.dd16).toFloat())
            textView.setBold(true)
        }
        textView.setOnClickNotDoubleListener {
            onOrderButtonClick(it, type)
        }
    }

    protected fun setupQuantityInput(quantityInput: DayTradeQuantityInput) {
        // DayTradeQuantityInput sets its views up in its constructor.
        // Four digits cap the typed quantity at 9999.
        quantityInput.setMaxLength(4)
        quantityInput.setOptionModel(true)
        // Each edit stores the quantity before calling resubmitOrder, so the resubmitted order
        // carries the new value.
        quantityInput.setTextChangeCallback { _, _, s ->
            mPresenter?.quantity = s
            mPresenter?.resubmitOrder()
        }
        // The input is seeded from the presenter only if bindPresenter was already called.
        mPresenter?.let {
            quantityInput.setText(it.quantity)
        }
    }

    protected fun setupAutoSendLayout(autoSendLayout: DayTradeAutoSendLayout) {
        autoSendLayout.setChangeListener {
            // The toggle value is written straight into needConfirm, and the same flag seeds
            // setAutoSendEnabled below.
            mPresenter?.needConfirm = it
        }
        mPresenter?.let {
            autoSendLayout.setAutoSendEnabled(it.needConfirm)
        }
    }

    /**
     * Attaches this view to the presenter and subscribes to the today-profit manager for the
     * presenter's account. Each manager update recomputes the profit figures and then re-binds the
     * view model.
     */
    open fun bindPresenter(presenter: OptionChartOrderPresenter) {
        this.mPresenter = presenter
        presenter.attachView(this)
        positionProfit = TodayProfitLossManager.getInstance(presenter.accountInfo)
        positionProfit?.addListener {
            updateProfitLoss()
            bindPositionViewModel(positionViewModel)
        }
    }

    protected fun onOrderButtonClick(view: View, type: Int) {
        // 1001 cancels the open orders passed in openOrderList, 1002 closes positionData, and any
        // other type goes to handleDayTradeClick.
        when (type) {
            1001 -> {
                mPresenter?.cancelAllOrders(openOrderList)
            }
            1002 -> {
                mPresenter?.closePosition(positionData)
            }
            else -> {
                mPresenter?.handleDayTradeClick(type)
            }
        }
    }

    /**
     * 会被子类重写，处理ViewModel逻辑，更新展示数据
     */
    open fun bindPositionViewModel(positionViewModel: PositionViewModel) {}

    open fun refreshData() {
        mPresenter?.refresh()
    }

    /**
     * Derives day profit and the price difference into positionViewModel. priceDifference is
     * cleared first, so it stays null unless every condition below holds. The day profit and its
     * rate are updated only when the manager exists, midPrice is numeric and the manager tracks
     * the position's tickerId.
     */
    private fun updateProfitLoss() {
        positionViewModel.priceDifference = null
        positionProfit?.let {
            if (NumberUtils.isValidNumber(midPrice)) {
                if (it.tickerIds.contains(positionViewModel.tickerId)) {
                    // The day profit is rounded half-up to 2 decimals. The rate is then computed
                    // from that rounded string and rounded to 4 decimals.
                    positionViewModel.dayProfitLoss = it.getAdjustedValue(
                            positionViewModel.tickerId, midPrice, positionViewModel.optionContractMultiplier, positionViewModel.quantity)?.setScale(2, BigDecimal.ROUND_HALF_UP)?.toPlainString()
                    positionViewModel.dayProfitLossRate = it.getAdjustedYieldRate(
                            positionViewModel.tickerId, positionViewModel.dayProfitLoss, midPrice, positionViewModel.optionContractMultiplier, positionViewModel.quantity)
                            ?.setScale(4, BigDecimal.ROUND_HALF_UP)?.toPlainString()

                    //盈亏-今日盈亏跟底仓为同一天并且底部仓位相同 且最新价格存在才显示今日盈亏和昨日收盘价差
                    val quantity = it.getQuantity(positionViewModel.tickerId)
                    // compareTo ignores scale, so a manager quantity of 1 matches a position
                    // quantity of "1.00". The difference is (mid − lastPrice) × quantity ×
                    // multiplier; for example, (2.50 − 2.30) × 3 × 100 = 60.
                    if (quantity != null && quantity.compareTo(NumberUtils.parseBigDecimal(positionViewModel.quantity)) == 0
                        && NumberUtils.isValidNumber(midPrice) && NumberUtils.isValidNumber(positionViewModel.lastPrice)) {
                        positionViewModel.priceDifference =
                                NumberUtils.parseBigDecimal(midPrice).subtract(NumberUtils.parseBigDecimal(positionViewModel.lastPrice))
                                        .multiply(quantity).multiply(
                                                NumberUtils.parseBigDecimal(positionViewModel.optionContractMultiplier))

                    }
                }
            }
        }
    }

    override fun showNoBidPrice() {
        // Each of these presenter callbacks shows a dialog with an empty title.
        DialogHelper.showSimpleDialog(context, "", context.getString(R.string.JY_XD_Quick_Trade_1044))
    }

    override fun showNoAskPrice() {
        DialogHelper.showSimpleDialog(context, "", context.getString(R.string.JY_XD_Quick_Trade_1045))
    }

    /**
     * Rebuilds an OptionOrderData from the request, taking account defaults first when accountInfo
     * is set, so the request fields below override them. The data is run through the interceptor
     * chain, price range check first, then the submit check. submitOrder is called only when the
     * chain reports canSubmit; otherwise nothing further happens.
     */
    override fun showOrderRequest(request: TradeOrderRequest) {
        // 下单检查价格
        val orderData = OptionOrderData()
        accountInfo?.let {
            OrderTypeUtils.initOptionOrderConfig(it, orderData, false)
        }

        orderData.mOrderType = request.orderType
        orderData.mOptionAction = request.action
        orderData.mQuantity = request.quantity
        orderData.mTimeInForce = request.timeInForce
        orderData.mLmtPrice = request.lmtPrice

        val interceptors = mutableListOf<OrderInterceptor>()
        interceptors.add(OptionPriceRangeInterceptor(accountInfo, optionBean))
        interceptors.add(OptionSubmitInterceptor(orderData, optionBean, -1, context?.findFragmentActivity()?.supportFragmentManager))
        InterceptorChainImpl(interceptors, 0, orderData).proceed(context, orderData) { canSubmit, _, _ ->
            if (canSubmit) {
                mPresenter?.submitOrder()
            }
        }
    }

    override fun showConfirmOrder(request: TradeOrderRequest, serverOrderId: String?) {
        try {
            // Prepares the confirm dialog's money figures and shows it.
            request.tickerType = mTickerType.toString()
            var totalMoneyStr: String? = null
            var receivableFeeStr: String? = null
            // For non-Arms brokers, only request.totalMoney is replaced, and both display strings
            // stay null.
            if (!TradeHelper.isArmsBroker(accountInfo)) {
                request.totalMoney = mOptionBuyingPowerInfo?.totalCost
            } else {
                val optionCurrentBuyingPowerData = mOptionBuyingPowerInfo
                if (optionCurrentBuyingPowerData != null) {
                    // For Arms brokers, the fee is added when the order is paid and subtracted
                    // otherwise. For example, a totalMoney of 500 with a fee of 1.5 gives 501.5 or
                    // 498.5, formatted in USD.
                    totalMoneyStr = if (request.isPaid)
                        NumberUtils.add(request.totalMoney, optionCurrentBuyingPowerData.receivableFee).toPlainString()
                    else
                        NumberUtils.subtract(request.totalMoney, optionCurrentBuyingPowerData.receivableFee).toPlainString()
                    totalMoneyStr = NumberUtils.formatWithCurrency(totalMoneyStr, CurrencyUtils.USD_ID)
                    receivableFeeStr = NumberUtils.formatWithCurrency(optionCurrentBuyingPowerData.receivableFee, CurrencyUtils.USD_ID)
                }
            }

            val fragmentActivity = ContextUtils.getAppCompatActivity(context)
            // A null accountInfo throws here. The catch below logs it, and no dialog is shown.
            val dialog = OptionOrderConfirmDialogV2Launcher.newInstance(accountInfo!!,
                    request, "open", false, -1, serverOrderId,
                    false, false, null, totalMoneyStr, receivableFeeStr)
            // Runs after the user confirms. It reports the finish with the details, shows the
            // submitted toast, resets the presenter's serial id and dismisses the place-order
            // event through the view model owner's PlaceOptionOrderEventViewModel.
            @Suppress("RemoveExplicitTypeArguments")
            dialog.setCallback { _: Bitmap?, _: String?, _: String?, _: String?, details: String? ->
                OrderReporter.instance.finishPlaceOrder(details)

                // orderSubmited
                onOrderSubmitted()
                mPresenter?.resetSerialId()
                this@OptionClickOrderBaseLayout.getViewModelStoreOwner()?.let {
                    ViewModelProvider(it).get(PlaceOptionOrderEventViewModel::class.java).dismiss()
                }


            }
            dialog.show(fragmentActivity.supportFragmentManager, "optionOrderConfirm")
        } catch (e: java.lang.Exception) {
            // Any failure while building or showing the dialog is only logged; the user sees
            // nothing.
            Logger2.error(TAG, e.toString())
        }
    }

    override fun showNoCancelableOrders() {
        DialogHelper.showSimpleDialog(context, "", context.getString(R.string.Options_QX_YQ_1001))
    }

    override fun showCancelAllSuccess() {
        DialogHelper.showSimpleDialog(context, "", context.getString(R.string.JY_XD_Quick_Trade_1060))
    }

    override fun showCancelAllFailure() {
        // This failure uses a toast rather than a dialog.
        ToastHelper.showToast(R.string.Options_QX_YQ_1002)
    }

    override fun showClosePositionEmpty() {
        DialogHelper.showSimpleDialog(context, "", context.getString(R.string.Options_PC_YQ_1001))
    }

    override fun showErrorMessage(msg: String) {
        DialogHelper.showSimpleDialog(context, "", msg)
    }

    override fun createSubmitHelper(accountInfo: AccountInfo, listener: OptionSubmitView): OptionOrderSubmitHelper {
        // Factory the presenter calls to build its submit helper, bound to this view's context.
        return OptionOrderSubmitHelper(context, accountInfo, listener)
    }

    override fun showLoading() {
        // Only shows the loading dialog; nothing in this class hides it.
        LoadingDialogManager.showLoading(context, "")
    }

    override fun onOrderSubmitted() {
        // Also called from the confirm-dialog callback after a confirmed order.
        ToastHelper.showToast(R.string.Margin_Status_Rqst_1012)
    }
}

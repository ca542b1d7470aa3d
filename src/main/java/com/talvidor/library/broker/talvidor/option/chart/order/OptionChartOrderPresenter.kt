/*
 * Presenter behind click-to-order on an option chart. It keeps one single-leg TradeOrderRequest,
 * built in init from the given leg. Price taps, day-trade buttons and position closing rewrite
 * that request through buildOrderRequest and then show it via notifyOrderChanged. The caller must
 * set bidPrice, askPrice, lastPrice and quantity first, since these actions read them.
 * Buying-power previews come from a lazily created OptionPreviewManager and are requested on
 * attachView, refresh, resubmitOrder and every order or position push from the subscription that
 * init opens and release closes. Submission goes either to a confirm dialog or to the lazily built
 * submit helper, whose callbacks drive loading and serial ids.
 */
package com.talvidor.library.broker.talvidor.option.chart.order

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.model.ComboOrder
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.library.base.push.AccountStateEvent
import com.talvidor.library.base.push.PositionInfo
import com.talvidor.library.base.push.PushListener
import com.talvidor.library.base.push.TradeSubscriptionManager
import com.talvidor.library.broker.common.order.converter.PlaceTradeTracker
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewManager
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderEventViewModel
import com.talvidor.library.broker.talvidor.order.batch.CancelAllOrderModel
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.SerialIdGenerator
import java.math.RoundingMode

@ScopedTypeAnnotation(value = TradePage.OptionClickOrder)
class OptionChartOrderPresenter(val accountInfo: AccountInfo, private val optionLeg: OptionLeg) :
    BasePresenter<OptionChartOrderPresenter.OptionChartOrderView>(), PushListener {

    /**
     * Callbacks the presenter drives; each call goes through getView()?, so with no attached view
     * it is skipped.
     */
    interface OptionChartOrderView {
        fun createSubmitHelper(accountInfo: AccountInfo, submitView: OptionSubmitView): OptionOrderSubmitHelper
        fun showQuantityError()
        fun showErrorMessage(error: String)
        fun showBuyPower(buyPower: String?, cashBuyPower: String?, previewResult: OptionPreviewResult?)
        fun showOrderRequest(orderRequest: TradeOrderRequest)
        fun showConfirmOrder(orderRequest: TradeOrderRequest, lastPrice: String?)
        fun showNoBidPrice()
        fun showNoAskPrice()
        fun showNoCancelableOrders()
        fun showCancelAllSuccess()
        fun showCancelAllFailure()
        fun showClosePositionEmpty()
        fun showLoading()
        fun onOrderSubmitted()
    }

    /**
     * Quotes fed in as strings. Ask prices buy-side actions and bid prices sell-side ones, with
     * lastPrice as the fallback in handlePriceItemClick when the side quote is not a valid number.
     */
    var bidPrice: String? = null
    var askPrice: String? = null
    var lastPrice: String? = null
    /**
     * User-entered quantity, read by handlePriceItemClick, handleDayTradeClick and resubmitOrder;
     * closePosition uses the position's own quantity instead.
     */
    var quantity: String? = null

    /**
     * Built on first access to submitHelper. If no view is attached at that moment the value is
     * null, and it stays null because the lazy caches it.
     */
    private val submitHelperLazy = lazy {
        val view = getView()
        view?.createSubmitHelper(accountInfo, SubmitCallBackImplement())
    }
    val submitHelper by submitHelperLazy

    /**
     * Read once at construction with a default of true; each assignment writes the new value back
     * to TradeSpConfig under the same key.
     */
    var needConfirm: Boolean = TradeSpConfig.getInstance()
        .getBoolean("sp_key_option_chart_order_need_confirm", true)
        set(value) {
            field = value
            TradeSpConfig.getInstance().putBoolean("sp_key_option_chart_order_need_confirm", value)
        }

    /**
     * The single request that every action mutates in place.
     */
    private val orderRequest = TradeOrderRequest()

    /**
     * Each preview copies both fees into orderRequest and reports buying power. When
     * TradeHelper.isArmsBroker is true, the option buying power is shown with an empty cash value.
     */
    private val descHelperLazy = lazy {
        OptionPreviewManager(accountInfo) { previewResult ->
            orderRequest.fee = previewResult.fee
            orderRequest.receivableFee = previewResult.receivableFee
            if (TradeHelper.isArmsBroker(accountInfo)) {
                getView()?.showBuyPower(previewResult.curOptionBp, "", previewResult)
            } else {
                getView()?.showBuyPower(previewResult.buyPower, previewResult.cashBuyPower, previewResult)
            }
        }
    }

    private val descHelper by descHelperLazy

    init {
        orderRequest.apply {
            // A fresh serial id per presenter; resetSerialId and setSerialId replace it later.
            serialId = SerialIdGenerator().toHexString()
            timeInForce = "DAY"
            optionStrategy = "Single"
            // Leg list derived from the Single strategy and this one leg; buildOrderRequest later
            // sets the first leg's action.
            mOptionLegs = OptionStrategyManager.getLegList(orderRequest.optionStrategy, arrayListOf(optionLeg))
            tickerId = optionLeg.belongTickerId
            symbol = optionLeg.unSymbol

            // Exactly one combo order for the leg, so the firstOrNull updates in buildOrderRequest
            // find it.
            orders = arrayListOf(TradeOrderRequest.ComboOrder().apply {
                tickerId = this@OptionChartOrderPresenter.optionLeg.tickerId
                this.optionLeg = this@OptionChartOrderPresenter.optionLeg
            })
        }
        // Subscribes to order and position pushes; release must be called to unsubscribe.
        TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, this)
    }

    override fun attachView(view: OptionChartOrderView) {
        super.attachView(view)
        // The first preview waits until a view exists, because the preview callback reports to the
        // view.
        descHelper.requestMarketBuyPreview(orderRequest)
    }

    /**
     * Asks again for the buying power preview of the current request.
     */
    fun refresh() {
        descHelper.requestMarketBuyPreview(orderRequest)
    }

    /**
     * Only CancelAllOrderModel results are handled. The loading dialog is hidden, code 1 reports
     * the outcome according to hasFailedOrders, and any other code shows msg.
     */
    private val modelListener = BaseModel.ModelListener { model, code, msg, _, _, _ ->
        if (model is CancelAllOrderModel) {
            LoadingDialogManager.hideLoading()
            if (code == 1) {
                if (model.hasFailedOrders()) {
                    getView()?.showCancelAllSuccess()
                } else {
                    getView()?.showCancelAllFailure()
                }
            } else {
                getView()?.showErrorMessage(msg)
            }
        }
    }

    /**
     * Rewrites orderRequest for one action. It sets action and quantity on the request, its first
     * leg and its first combo order, then sets the price field, totalMoney and isPaid.
     */
    fun buildOrderRequest(action: String, orderType: String, lmtPrice: String?, quantity: String?) {
        val mOptionLegs = orderRequest.mOptionLegs
        mOptionLegs.firstOrNull()?.let {
            // Leg direction is 1 for BUY and -1 for anything else, so SELL gives -1.
            it.action = if ("BUY" == action) 1 else -1
        }
        orderRequest.apply {
            this.action = action
            this.orderType = orderType
            this.quantity = quantity
            optionStrategyType = OptionStrategyManager.buildTickerIdKey(mOptionLegs)

            orders.firstOrNull()?.let {
                it.action = action
                it.quantity = quantity
            }
        }
        // Only the field that matches the type is written; the other keeps whatever an earlier
        // call put there, and MKT writes neither.
        if ("LMT" == orderType) {
            orderRequest.lmtPrice = lmtPrice
        } else if ("STP" == orderType) {
            orderRequest.auxPrice = lmtPrice
        }

        // Market orders are estimated at ask for BUY and bid for SELL, with a multiplier of 100
        // when quoteMultiplier is missing. Example: ask 1.25 and quantity 3 give 1.25 × 3 × 100 =
        // 375.00, rounded HALF_UP to the price's scale.
        if ("MKT" == orderType) {
            val price = if ("BUY" == action) {
                askPrice
            } else {
                bidPrice
            }
            val digits = NumberUtils.getScale(price)
            orderRequest.totalMoney = NumberUtils.parseBigDecimal(price)
                .multiply(NumberUtils.parseBigDecimal(quantity))
                .multiply(NumberUtils.parseBigDecimalOrDefault(optionLeg.quoteMultiplier, "100"))
                .setScale(digits, RoundingMode.HALF_UP)
                .toPlainString()
        } else {
            // Other types use the passed price; closePosition passes an empty price but always
            // uses MKT, so it takes the branch above.
            val digits = NumberUtils.getScale(lmtPrice)
            orderRequest.totalMoney = NumberUtils.parseBigDecimal(lmtPrice)
                .multiply(NumberUtils.parseBigDecimal(quantity))
                .multiply(NumberUtils.parseBigDecimalOrDefault(optionLeg.quoteMultiplier, "100"))
                .setScale(digits, RoundingMode.HALF_UP)
                .toPlainString()
        }
        // Only BUY marks the request as paid.
        orderRequest.isPaid = ("BUY" == action)
    }

    /**
     * Returns false when quantity or price is not positive, and true once the order is rebuilt.
     * The caller picks the direction; the order type comes from comparing the tapped price with
     * the reference quote.
     */
    fun handlePriceItemClick(action: String, price: String): Boolean {
        TradeEventTracker.log(
            this@OptionChartOrderPresenter,
            EventType.Event,
            "onPriceItemClick, code:$action, price:$price"
        )
        if (!checkQuantity(quantity)) return false
        if (!checkPrice(price)) return false

        val orderType = if ("BUY" == action) {
            // The buy reference is ask, or lastPrice if ask is not a valid number. A tap above it
            // becomes a stop order (ask 2.10, tap 2.30 gives STP); a tap at or below it becomes a
            // limit order.
            var tempPrice = askPrice
            if (!NumberUtils.isValidNumber(askPrice)) {
                tempPrice = lastPrice
            }
            if (NumberUtils.parseDouble(price).toDouble() > NumberUtils.parseDouble(tempPrice).toDouble()) {
                "STP"
            } else {
                "LMT"
            }
        } else {
            // Mirror rule for sells: below the bid (or lastPrice) is STP, for example bid 1.90 and
            // tap 1.70; at or above it is LMT.
            var tempPrice = bidPrice
            if (!NumberUtils.isValidNumber(bidPrice)) {
                tempPrice = lastPrice
            }
            if (NumberUtils.parseDouble(price).toDouble() < NumberUtils.parseDouble(tempPrice).toDouble()) {
                "STP"
            } else {
                "LMT"
            }
        }

        buildOrderRequest(action, orderType, price, quantity)
        notifyOrderChanged()
        return true
    }

    fun closePosition(positionData: PositionGroup?) {
        TradeEventTracker.log(
            this@OptionChartOrderPresenter,
            EventType.Event,
            "onCloseButtonClick"
        )
        // The quantity is truncated to Int for this check, so a fractional position smaller than 1
        // in magnitude counts as empty.
        if (NumberUtils.parseDouble(positionData?.quantity).toInt() == 0) {
            getView()?.showClosePositionEmpty()
            return
        }
        // A positive (long) quantity closes with SELL; a negative (short) one closes with BUY.
        val code = if (NumberUtils.parseDouble(positionData?.quantity).toDouble() > 0) {
            "SELL"
        } else {
            "BUY"
        }
        // The sign is stripped, so a short of -5 becomes a market BUY of 5.
        buildOrderRequest(code, "MKT", "", positionData?.quantity?.trim()?.removePrefix("-"))
        notifyOrderChanged()
    }

    /**
     * With no orders only a message is shown. Otherwise loading is shown, and the result arrives
     * in modelListener.
     */
    fun cancelAllOrders(cancelableOrders: List<ComboOrder>?) {
        TradeEventTracker.log(
            this@OptionChartOrderPresenter,
            EventType.Event,
            "onCloseButtonClick"
        )
        if (cancelableOrders.isNullOrEmpty()) {
            getView()?.showNoCancelableOrders()
            return
        }

        getView()?.showLoading()
        val orderIds = cancelableOrders.map { it.orderId }
        // A new model is created on each call and registered with the shared listener before load.
        CancelAllOrderModel(accountInfo, orderIds, true).apply {
            register(modelListener)
        }.load()

    }

    /**
     * Button codes: 0 is a market buy, 1 a market sell, 2/3 a limit buy/sell at the bid, and 4/5 a
     * limit buy/sell at the ask. Any other code becomes a market buy.
     */
    fun handleDayTradeClick(code: Int) {
        TradeEventTracker.log(
            this@OptionChartOrderPresenter,
            EventType.Event,
            "onDayTradeButtonClick, code:$code"
        )
        // Code 1001 skips the default place-trade tracking, then falls into the else branch below
        // as a market buy.
        if (code != 1001) {
            PlaceTradeTracker.trackDefaultPlaceTrade()
        }
        if (!checkQuantity(quantity)) return

        val price: String?
        var action = "SELL"
        var orderType = "LMT"
        // 按按钮代码确定买卖方向、订单类型和价格
        when (code) {
            0 -> {
                orderType = "MKT"
                price = null
                action = "BUY"
            }
            1 -> {
                orderType = "MKT"
                price = null
            }
            2, 3 -> {
                // A non-positive quote returns without touching the request; the check has already
                // told the view.
                if (checkBidPrice()) {
                    price = bidPrice
                    if (2 == code) {
                        action = "BUY"
                    }
                } else {
                    return
                }
            }
            4, 5 -> {
                if (checkAskPrice()) {
                    price = askPrice
                    if (4 == code) {
                        action = "BUY"
                    }
                } else {
                    return
                }
            }
            else -> {
                orderType = "MKT"
                price = null
                action = "BUY"
            }
        }
        Logger.d(
            "option_OptionChartOrderPresenter",
            "option_place_order onDayTradeButtonClick code:$code\taction:$action\torderType:$orderType\tprice:$price"
        )

        // The request is rebuilt and shown before the button code is stored in the shared
        // ViewModel below. That store happens only when the view is an Android View with a
        // ViewModelStoreOwner.
        buildOrderRequest(action, orderType, price, quantity)
        notifyOrderChanged()

        // 存储 Day Trade 按钮点击事件到共享 ViewModel
        (getView() as? View)?.let { view ->
            view.getViewModelStoreOwner()?.let { owner ->
                ViewModelProvider(owner).get(PlaceOptionOrderEventViewModel::class.java)
                    .setOrderAction(code)
            }
        }
    }

    /**
     * Reports the current legs to OrderReporter, then shows the request; resubmitOrder does not
     * come through here.
     */
    private fun notifyOrderChanged() {
        OrderReporter.instance.startOptionOrder(accountInfo.brokerId, orderRequest.mOptionLegs)

        getView()?.showOrderRequest(orderRequest)
    }

    /**
     * With confirmation on, the view gets the reference price (ask for BUY, bid otherwise). With
     * it off, the request goes to the helper's agreement check, which is skipped when the helper
     * is null.
     */
    fun submitOrder() {
        TradeEventTracker.log(
            this@OptionChartOrderPresenter,
            EventType.Request,
            "submitOrder, isNeedConfirm:$needConfirm, orderRequest: ${JSON.toJSON(orderRequest)}"
        )
        if (needConfirm) {
            getView()?.showConfirmOrder(orderRequest, if ("BUY" == orderRequest.action) {
                askPrice
            } else {
                bidPrice
            })
        } else {
            submitHelper?.checkAgreement(orderRequest)
        }
    }

    fun resetSerialId() {
        orderRequest.serialId = SerialIdGenerator().toHexString()
    }

    /**
     * Empty ids are ignored, so the current serialId is kept.
     */
    private fun setSerialId(serialId: String?) {
        if (!TextUtils.isEmpty(serialId)) {
            orderRequest.serialId = serialId
        }
    }

    private fun checkQuantity(quantity: String?): Boolean {
        // Non-positive quantities are rejected, and the view shows an error.
        if (NumberUtils.parseDouble(quantity).toDouble() <= 0) {
            getView()?.showQuantityError()
            TradeEventTracker.log(
                this@OptionChartOrderPresenter,
                EventType.Event,
                "checkQuantity error, quantity:$quantity"
            )
            return false
        }
        return true
    }

    private fun checkPrice(price: String?): Boolean {
        // Unlike the quote checks, this one tells the view nothing; it only logs.
        if (NumberUtils.parseDouble(price).toDouble() <= 0) {
            TradeEventTracker.log(
                this@OptionChartOrderPresenter,
                EventType.Event,
                "checkPrice error, price:$price"
            )
            return false
        }
        return true
    }

    private fun checkBidPrice(): Boolean {
        if (NumberUtils.parseDouble(bidPrice).toDouble() <= 0) {
            TradeEventTracker.log(
                this@OptionChartOrderPresenter,
                EventType.Event,
                "noBidPrice"
            )
            getView()?.showNoBidPrice()
            return false
        }
        return true
    }

    private fun checkAskPrice(): Boolean {
        if (NumberUtils.parseDouble(askPrice).toDouble() <= 0) {
            TradeEventTracker.log(
                this@OptionChartOrderPresenter,
                EventType.Event,
                "noAskPrice"
            )
            getView()?.showNoAskPrice()
            return false
        }
        return true
    }

    fun release() {
        submitHelper?.destroy()
        TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, this)
    }

    /**
     * Any order or position push refreshes the buying-power preview for the current request.
     */
    override fun onOrderPush(order: AccountStateEvent) {
        descHelper.requestMarketBuyPreview(orderRequest)
    }

    override fun onPositionPush(position: PositionInfo) {
        descHelper.requestMarketBuyPreview(orderRequest)
    }

    /**
     * Callbacks from the submit helper: loading is shown on submit and hidden on result, success
     * or failure.
     */
    private inner class SubmitCallBackImplement : OptionSubmitView {
        override fun submitOrder() {
            getView()?.showLoading()
        }

        override fun showError(error: String?) {}

        /**
         * Keeps the id returned by the helper when it is non-empty, then shows the error text,
         * which is empty if null.
         */
        override fun showResult(error: String?, serialId: String?) {
            LoadingDialogManager.hideLoading()
            setSerialId(serialId)
            getView()?.showErrorMessage(error ?: "")
        }

        /**
         * A completed submission informs the view and starts a new serial id, so the next order
         * does not reuse the old one.
         */
        override fun showSubmitObj(error: String?, optionOrderRequest: SubmitRequest) {
            getView()?.onOrderSubmitted()
            resetSerialId()
        }

        override fun onSubmitSuccess() {
            LoadingDialogManager.hideLoading()
        }

        override fun onSubmitFailure() {
            LoadingDialogManager.hideLoading()
        }
    }

    /**
     * Rebuilds with the stored type and price, using lmtPrice for anything other than STP, and
     * with the current quantity field. It then asks for a full preview instead of the market-buy
     * one, and the view is not notified here.
     */
    fun resubmitOrder() {
        val orderType = orderRequest.orderType
        val price = if ("LMT" == orderType) {
            orderRequest.lmtPrice
        } else if ("STP" == orderType) {
            orderRequest.auxPrice
        } else {
            orderRequest.lmtPrice
        }
        buildOrderRequest(orderRequest.action, orderType, price, quantity)
        descHelper.requestPreview(orderRequest)
    }

    companion object
}

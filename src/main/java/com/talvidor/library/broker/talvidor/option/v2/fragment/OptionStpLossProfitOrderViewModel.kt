/*
 * Holds the state behind an option take-profit and stop-loss screen, either for closing a position
 * or for editing an existing combo order, chosen by the modify flag in the Bundle. Construction
 * copies the Bundle into an OptionOrderData, and the screen then observes LiveData fed by a quote
 * subscriber, a price-tick manager, a preview manager and a position-details model. The builders
 * turn the current quantity, prices and time-in-force into STOP_PROFIT and STOP_LOSS legs inside
 * one OrderSubmitRequest, which is used for both preview and submission. fieldsObj is assigned
 * only when a Bundle is given, so most members need one at construction.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.FrameworkConstants
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionOverviewState
import com.talvidor.library.broker.common.position.model.BaseOptionPositionDetailsModel
import com.talvidor.library.broker.common.position.model.WBHKOptionPositionDetailsModel
import com.talvidor.library.broker.common.position.model.WBSGOptionPositionDetailsModel
import com.talvidor.library.broker.common.position.model.WBUSOptionPositionDetailsModel
import com.talvidor.library.broker.talvidor.option.OptionLegHelper
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.OptionQuoteSubscriber
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewManager
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.trade.optionorder.OptionTickerConstraintManager
import com.talvidor.library.trade.optionorder.PlaceOrderInfoListener
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.order.common.manager.TimeInForceManager
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.SerialIdGenerator
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Registers itself as ModelListener on the position-details model, so finished detail loads arrive
 * in onLoadFinish.
 */
class OptionStpLossProfitOrderViewModel(
    val accountInfo: AccountInfo?,
    private val arguments: Bundle?
) : AppViewModel<Any>(), BaseModel.ModelListener {

    /**
     * Assigned only in initFromBundle; with a null Bundle, any read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fieldsObj: OptionOrderData
    /**
     * Set only in close mode, and replaced by onLoadFinish when a detail load returns data; it
     * stays null in modify mode.
     */
    private var closePosition: OptionPositionDetail? = null
    /**
     * Set only in modify mode; it holds the legs of the order being edited and drives leg lookup,
     * order ids and the action.
     */
    private var comboOrders: List<ComboOrder>? = null
    /**
     * Becomes true only at the end of initFromBundle, which keeps the price setters from touching
     * fieldsObj when no Bundle was given.
     */
    var initialized = false
        private set

    /**
     * Becomes true with the first quote; loadPositionDetails then stops refreshing the detail
     * model.
     */
    var realtimeReceived = false
    var quantity: String? = null
    /**
     * Take-profit limit price; after setup, each assignment is also copied into
     * fieldsObj.mLmtPrice.
     */
    var limitPrice: String? = null
        set(value) {
            field = value
            if (initialized) fieldsObj.mLmtPrice = value
        }
    /**
     * Stop trigger price; after setup, each assignment is also copied into fieldsObj.mAuxPrice.
     */
    var auxPrice: String? = null
        set(value) {
            field = value
            if (initialized) fieldsObj.mAuxPrice = value
        }
    /**
     * Cost basis that buildPnlText uses in modify mode, where there is no position to read a cost
     * from; it is set from outside.
     */
    var modifyCostPrice: String? = null
    var timeInForce: String? = null

    /**
     * Sent with every submission; showResult replaces it with the serial id the helper reports, so
     * a retry reuses that id.
     */
    private var serialId: String = SerialIdGenerator().toHexString()
    private var submitter: OptionOrderSubmitHelper? = null
    private var pendingRequest: OrderSubmitRequest? = null

    /**
     * Both are written by the quote subscriber callback, and getBidDepth and getAskDepth read them
     * as primary and fallback depth.
     */
    private val realtimeQuoteData = ObservableData<TickerQuote>()
    private val tickerData = ObservableData<TickerOptionBean>()
    private val priceRangeData: MutableLiveData<java.util.ArrayList<PriceSection>> = ObservableData()
    private val loadFinishedData = ObservableData<Boolean>()
    private var previewManager: OptionPreviewManager? = null
    private val descData = ObservableData<OptionPreviewResult>()

    /**
     * Properties declared below this block, such as quoteSubscriber and positionDetailsModel2, are
     * initialised after it runs, so initFromBundle must not assign them or the later initialisers
     * would overwrite the values.
     */
    init {
        arguments?.let { initFromBundle(it) }
    }

    /**
     * Legs come from the first edited combo order or from the close position, read once on first
     * use; later changes to closePosition do not change the subscription. When there are no legs
     * the subscriber is null and startQuotes and stopQuotes do nothing.
     */
    private val quoteSubscriber: OptionQuoteSubscriber? by lazy {
        val legs = if (fieldsObj.isModify) {
            OptionLegHelper.buildOptionLegs(comboOrders?.firstOrNull())
        } else {
            closePosition?.buildOptionLegSimpleList()
        }
        legs?.let {
            OptionQuoteSubscriber().apply {
                setLegs(it)
                // Each update publishes the quote and the first leg's ticker bean; a null leg list
                // publishes a null bean.
                setDataListener { legList, quote ->
                    realtimeQuoteData.value = quote
                    tickerData.value = legList?.firstOrNull()?.tickerOptionBean
                }
            }
        }
    }

    private val priceManager by lazy { OptionTickerConstraintManager() }

    /**
     * The order of steps matters: account config, then the mode-specific setup that fills ticker
     * and strategy, then the initialized flag, then the preview manager, which reads the ticker
     * type. Singapore and Broker9 accounts then run initOptionOrderConfig a second time, after the
     * ticker and strategy have been filled in.
     */
    private fun initFromBundle(bundle: Bundle) {
        fieldsObj = OptionOrderData().apply {
            setAccountInfo(accountInfo)
            isModify = bundle.getBoolean("intent_key_is_modify", false)
        }

        accountInfo?.let {
            OrderTypeUtils.initOptionOrderConfig(it, fieldsObj, false)
        }
        // Set after the first config pass, so that pass cannot leave time-in-force editing
        // switched off.
        fieldsObj.isEnableModifyTimeInforce = true

        if (fieldsObj.isModify) {
            initFromOrderList(bundle)
        } else {
            initFromClosePosition(bundle)
        }

        initialized = true
        if (TradeHelper.isArmsBroker(accountInfo) &&
            ColorUtils.isOptionType(fieldsObj.ticker.getType())) {
            bindDescModel(accountInfo)
        }
        accountInfo?.let {
            if (TradeHelper.isSingaporeBroker(it) || TradeHelper.isBroker9(it)) {
                OrderTypeUtils.initOptionOrderConfig(it, fieldsObj, false)
            }
        }
    }

    /**
     * Destroys any earlier preview manager before creating a new one, so only one ever posts to
     * descData. It is reached only after initialized is set, so setClosePosition always receives
     * true here.
     */
    private fun bindDescModel(accountInfo: AccountInfo?) {
        if (accountInfo == null) return
        previewManager?.let { it.destroy() }
        previewManager = OptionPreviewManager(accountInfo) { result ->
            descData.value = result
        }
        previewManager?.setClosePosition(initialized)
    }

    fun requestPreview(request: SubmitRequest) {
        previewManager?.requestPreview(request)
    }

    /**
     * A missing or non-OptionPositionDetail extra leaves closePosition null, and the ticker,
     * quantity and action then keep their defaults.
     */
    private fun initFromClosePosition(bundle: Bundle) {
        closePosition = bundle.getSerializable("close_option_position") as? OptionPositionDetail

        fieldsObj.mOptionStrategy = closePosition?.optionStrategy

        val position = closePosition?.positions?.firstOrNull()
        if (position != null) {
            fieldsObj.ticker = position.convertToTickerBase().apply {
                disSymbol = String.format("%s %s", position.title, position.subTitle)
                // The multiplier defaults to 100 and is cut to a whole number, so "100.0" becomes
                // "100" and "10.5" becomes "10".
                quoteMultiplier = NumberUtils.parseDoubleOrDefault(closePosition?.optionContractMultiplier, 100.0).toDouble().toInt().toString()
                if (TradeHelper.isSupportedBrokerId(fieldsObj.brokerId)) {
                    type = closePosition?.positions?.get(0)?.ticker?.type ?: 0
                }
            }
            fieldsObj.mQuantity = position.quantity
            // This records the side of the position, not of the closing order: "3" gives BUY,
            // while "-2" and "0" give SELL. getOrderAction flips it.
            fieldsObj.mOptionAction = if (NumberUtils.parseDouble(position.quantity) > 0.0) "BUY" else "SELL"
        }
    }

    private fun initFromOrderList(bundle: Bundle) {
        // filterIsInstance drops any element that is not a ComboOrder, and a missing extra skips
        // the whole setup.
        val orders = bundle.getSerializable("intent_key_order") as? MutableList<*>
        if (orders != null) {
            comboOrders = orders.filterIsInstance<ComboOrder>()
            val order = comboOrders?.firstOrNull()

            if (order != null) {
                fieldsObj.mQuantity = order.quantity
                fieldsObj.mOptionStrategy = order.optionStrategy
                fieldsObj.mTimeInForce = order.timeInForce

                fieldsObj.ticker = order.ticker.apply {
                    // Only the first leg with tickerType OPTION supplies the contract fields;
                    // without one, the ticker keeps the combo order's values.
                    val bodyOrder = order.orders.firstOrNull { it.tickerType == "OPTION" }
                    if (bodyOrder != null) {
                        val orderExt = bodyOrder
                        symbol = orderExt.symbol
                        unSymbol = orderExt.symbol
                        expireDate = orderExt.optionExpireDate
                        strikePrice = orderExt.optionExercisePrice
                        direction = orderExt.optionType
                        quoteMultiplier = NumberUtils.parseDoubleOrDefault(bodyOrder.optionContractMultiplier, 100.0).toDouble().toInt().toString()
                        if (TradeHelper.isSupportedBrokerId(fieldsObj.brokerId) || TradeHelper.isSingaporeBrokerId(fieldsObj.brokerId)) {
                            type = 7
                        }
                        derivativeId = tickerId
                        // A null optionCycle is read as 0; a special status gives weekly 1, and
                        // any other value gives -1.
                        weekly = if (FrameworkConstants.StatusCheck.StatusCode.isSpecialStatus(bodyOrder.optionCycle.orElse(0))) 1 else -1
                        disSymbol = String.format("%s %s", title, subTitle)
                    }
                }
            }

            fieldsObj.mOrderType = "MKT"
            fieldsObj.mMarketPrice = comboOrders?.firstOrNull()?.avgFilledPrice
            // The stored side is the opposite of the first leg's action: BUY gives SELL, and any
            // other value, including null, gives BUY.
            fieldsObj.mOptionAction = if (comboOrders?.firstOrNull()?.action == "BUY") "SELL" else "BUY"

            // Both prices are seeded from modifiable legs and are null otherwise; initialized is
            // still false here, so they are not copied into fieldsObj.
            limitPrice = getStopProfitOrder()?.lmtPrice
            auxPrice = getStopLossOrder()?.auxPrice
        }
    }

    /**
     * Returns the first leg of that type, or null when none exists or no order list was loaded.
     */
    private fun findComboOrder(comboType: String): ComboOrder? {
        return comboOrders?.firstOrNull { comboType == it.comboType }
    }

    /**
     * A leg that exists but cannot be modified counts as absent, which keeps it out of both the
     * prices and the built request.
     */
    fun getStopProfitOrder(): ComboOrder? {
        return findComboOrder("STOP_PROFIT")?.takeIf { it.canModify }
    }

    fun getStopLossOrder(): ComboOrder? {
        return findComboOrder("STOP_LOSS")?.takeIf { it.canModify }
    }

    /**
     * Recomputes value and P&L from the live price and reports nothing when the quote has no
     * price. For example, price 2.5, lastPrice 2.0, quantity 3, multiplier 100 and unrealized 50
     * give value 750 and P&L (0.5×3×100)+50 = 200; with totalCost 1000 the rate is 0.2000. A zero
     * totalCost gives rate "--", and the color then comes from the P&L alone.
     */
    fun computeProfitLoss(realtimeV2: TickerQuote, callback: (amount: String, rate: String, valueText: String, valueColor: Int) -> Unit) {
        val position = NumberUtils.parseBigDecimal(closePosition?.quantity)
        val multiplier = NumberUtils.parseBigDecimal(closePosition?.optionContractMultiplier)
        val currentValue = NumberUtils.getDecimalPlaces(closePosition?.marketValue)
        val totalCost = NumberUtils.parseBigDecimal(closePosition?.lastPrice)
        val profitSize = NumberUtils.getDecimalPlaces(closePosition?.unrealizedProfitLoss)
        val costBasis = NumberUtils.parseBigDecimal(closePosition?.totalCost)
        val unrealizedPl = NumberUtils.parseBigDecimal(closePosition?.unrealizedProfitLoss)

        val latestPrice = PositionOverviewState.getQuotePrice(realtimeV2, true)
        if (latestPrice != null) {
            val newCurrentValue = latestPrice.multiply(position).multiply(multiplier)
            val marketValue = NumberUtils.formatNumber(newCurrentValue, currentValue)
            val actualPnl = latestPrice.subtract(totalCost).multiply(position).multiply(multiplier).add(unrealizedPl)
            val pnlStr = NumberUtils.formatNumberAddPlus(actualPnl, profitSize)
            val rate: String
            var percent = BigDecimal.ZERO
            if (costBasis.compareTo(BigDecimal.ZERO) != 0) {
                percent = actualPnl.divide(costBasis.abs(), 4, RoundingMode.HALF_UP)
                rate = NumberUtils.formatPercentAddPlus(percent.toPlainString())
            } else {
                rate = "--"
            }
            val color = if ("--" == rate) {
                ColorUtils.getChangeType(actualPnl.toPlainString(), actualPnl.toPlainString())
            } else {
                ColorUtils.getChangeType(percent.toPlainString(), actualPnl.toPlainString())
            }

            callback(pnlStr, rate, marketValue, color)
        }
    }

    // Closing a position takes the side opposite to it; a modified order keeps its own side.
    fun getOrderAction(): String {
        return if (fieldsObj.isModify) {
            // A null action, or an order with only a MASTER leg, falls back to mOptionAction,
            // which initFromOrderList has already flipped.
            comboOrders?.firstOrNull { it.comboType != "MASTER" }?.action.orElse(fieldsObj.mOptionAction)
        } else {
            if (fieldsObj.mOptionAction == "BUY") "SELL" else "BUY"
        }
    }

    /**
     * In modify mode this returns null when there is no modifiable stop-loss leg. In close mode it
     * is always built, and orderId and comboId stay null because comboOrders is null. Prices,
     * quantity and time-in-force are read at call time.
     */
    fun buildStopLossOrder(): ComboOrder? {
        if (fieldsObj.isModify && getStopLossOrder() == null) return null

        return ComboOrder().apply {
            comboType = "STOP_LOSS"
            ticker = fieldsObj.ticker
            orderId = findComboOrder(comboType)?.orderId
            comboId = findComboOrder(comboType)?.comboId
            orderType = "STP"
            action = getOrderAction()
            timeInForce = this@OptionStpLossProfitOrderViewModel.timeInForce
            auxPrice = this@OptionStpLossProfitOrderViewModel.auxPrice
            quantity = this@OptionStpLossProfitOrderViewModel.quantity
        }
    }

    /**
     * Same rules as buildStopLossOrder, but it is a LMT leg carrying limitPrice.
     */
    fun buildStopProfitOrder(): ComboOrder? {
        if (fieldsObj.isModify && getStopProfitOrder() == null) return null

        return ComboOrder().apply {
            comboType = "STOP_PROFIT"
            ticker = fieldsObj.ticker
            orderId = findComboOrder(comboType)?.orderId
            comboId = findComboOrder(comboType)?.comboId
            orderType = "LMT"
            action = getOrderAction()
            timeInForce = this@OptionStpLossProfitOrderViewModel.timeInForce
            lmtPrice = this@OptionStpLossProfitOrderViewModel.limitPrice
            quantity = this@OptionStpLossProfitOrderViewModel.quantity
        }
    }

    /**
     * Take-profit is added before stop-loss, so the request's comboId is the take-profit's when
     * that leg exists. The combined orders are stored on fieldsObj even when a null strategy makes
     * this return null.
     */
    fun buildCombinedRequest(): OrderSubmitRequest? {
        val stopProfitOrder = buildStopProfitOrder()
        val stopLossOrder = buildStopLossOrder()

        fieldsObj.setCombinedOrders(ArrayList<ComboOrder>().apply {
            stopProfitOrder?.let { add(it) }
            stopLossOrder?.let { add(it) }
        })

        return OrderSubmitRequest.createFromFields(
            fieldsObj,
            fieldsObj.combinedOrders.firstOrNull()?.comboId,
            fieldsObj.mOptionStrategy ?: return null,
            if (fieldsObj.isModify) {
                OptionLegHelper.buildOptionLegs(comboOrders?.firstOrNull())
            } else {
                closePosition?.buildOptionLegSimpleList()
            },
            initialized
        )
    }

    fun observeRealtimeQuote(owner: LifecycleOwner, callback: (TickerQuote) -> Unit) {
        realtimeQuoteData.observeSafe(owner) { quote ->
            realtimeReceived = true
            // In modify mode the market price follows the best ask when mOptionAction is BUY, and
            // otherwise the best bid; an empty book gives null.
            if (fieldsObj.isModify) {
                fieldsObj.mMarketPrice = if (TextUtils.equals(fieldsObj.mOptionAction, "BUY")) {
                    quote.askList?.firstOrNull()?.price
                } else {
                    quote.bidList?.firstOrNull()?.price
                }
            }
            callback(quote)
        }
    }

    fun observeTicker(owner: LifecycleOwner, callback: (TickerOptionBean) -> Unit) {
        tickerData.observeSafe(owner) { bean -> callback(bean) }
    }

    fun observePriceRanges(owner: LifecycleOwner, callback: (java.util.ArrayList<PriceSection>) -> Unit) {
        priceRangeData.observeSafe(owner) { ranges -> callback(ranges) }
    }

    /**
     * The emitted value is ignored; each emission rebuilds the summary from the current
     * closePosition.
     */
    fun observeLoadFinished(owner: LifecycleOwner, callback: (Position?) -> Unit) {
        loadFinishedData.observeSafe(owner) {
            val position = buildPositionSummary()
            callback(position)
        }
    }

    fun observeDescData(owner: LifecycleOwner, callback: (OptionPreviewResult) -> Unit) {
        descData.observeSafe(owner) { desc -> callback(desc) }
    }

    /**
     * The second id passed to init is the first leg's ticker id. The listener is cleared before it
     * is set, so repeated calls do not stack listeners. A failure or a null list publishes a
     * single section that starts at 0 with a 0.05 unit.
     */
    fun fetchPriceDefines(context: Context) {
        val secondLeg = if (fieldsObj.isModify) {
            OptionLegHelper.buildOptionLegs(comboOrders?.firstOrNull())
        } else {
            closePosition?.buildOptionLegSimpleList()
        }

        priceManager.let { manager ->
            manager.init(context, accountInfo, fieldsObj.ticker.tickerId, secondLeg?.firstOrNull()?.tickerId)
            manager.clearListener()
            manager.setListener(object : PlaceOrderInfoListener {
                override fun onPlaceOrderInfoLoaded(requestType: Int, data: DayTradeLimitInfo?) {
                    priceRangeData.value = data?.tickerPriceDefineVoList.orElse(arrayListOf<PriceSection>().apply {
                        add(PriceSection().apply {
                            rangeBegin = "0"
                            containBegin = true
                            priceUnit = "0.05"
                        })
                    })
                }

                override fun onPlaceOrderInfoFailed() {
                    priceRangeData.value = arrayListOf<PriceSection>().apply {
                        add(PriceSection().apply {
                            rangeBegin = "0"
                            containBegin = true
                            priceUnit = "0.05"
                        })
                    }
                }
            })
            manager.refresh()
        }
    }

    /**
     * The quote subscription is stopped separately, through stopQuotes.
     */
    fun release() {
        submitter?.destroy()
        priceManager.release()
    }

    fun startQuotes() {
        quoteSubscriber?.subscribe()
    }

    fun stopQuotes() {
        quoteSubscriber?.unsubscribe()
    }

    /**
     * Offers only DAY and GTC; without an account, the notes are looked up with broker id 0.
     */
    fun getTimeInForceItems(): List<TimeInForceTextItem> {
        return arrayListOf<TimeInForceTextItem>().apply {
            add(TimeInForceTextItem(TimeInForceManager.getInstance().getTimeInForceHint("DAY", false),
                TimeInForceManager.getInstance().getTimeInForceNote("DAY", accountInfo?.brokerId ?: 0, false), "DAY"))
            add(TimeInForceTextItem(TimeInForceManager.getInstance().getTimeInForceHint("GTC", false),
                TimeInForceManager.getInstance().getTimeInForceNote("GTC", accountInfo?.brokerId ?: 0, false), "GTC"))
        }
    }

    /**
     * Builds the summary from the first position and the detail-level totals, or returns null in
     * modify mode.
     */
    fun buildPositionSummary(): Position? {
        return closePosition?.let { detail ->
            val position = detail.positions[0]
            Position().apply {
                id = position.id
                ticker = position.convertToTickerBase()
                this.position = position.quantity
                marketValue = detail.marketValue
                unrealizedProfitLoss = detail.unrealizedProfitLoss
                unrealizedProfitLossRate = detail.unrealizedProfitLossRate
                costPrice = position.costPrice
                cost = position.totalCost
                lastPrice = position.lastPrice
            }
        }
    }

    /**
     * Prefers live quote depth and falls back to the depth on the ticker bean.
     */
    fun getBidDepth(): List<TickerQuote.DepthLevel>? {
        return realtimeQuoteData.value?.bidList.orElse(tickerData.value?.bidList)
    }

    fun getAskDepth(): List<TickerQuote.DepthLevel>? {
        return realtimeQuoteData.value?.askList.orElse(tickerData.value?.askList)
    }

    /**
     * The cost basis is modifyCostPrice in modify mode and the position's cost price otherwise; an
     * invalid input gives a null P&L, which is passed to formatCurrency.
     */
    fun buildPnlText(context: Context?, limitPrice: String?, quantity: String?): String {
        val pnl = calcEstimatedPnl(
            if (fieldsObj.isModify) modifyCostPrice else getCostPrice(),
            fieldsObj.mOptionAction,
            limitPrice,
            quantity
        )
        val pnlText = NumberUtils.formatCurrency(pnl, fieldsObj.getTickerCurrencyId())
        return context?.getString(com.talvidor.library.trade.R.string.Options_Estimate_Pnl_1001) + ": " + pnlText
    }

    fun getCostPrice(): String? {
        return closePosition?.costPrice
    }

    /**
     * The result is (cost − limit) × quantity × multiplier, negated for BUY and rounded HALF_UP
     * (mode 4) to 2 places. For a BUY with cost 2.00, limit 2.50, quantity 3 and multiplier 100,
     * this gives −0.50×300×−1 = 150.00. A null multiplier counts as 1.
     */
    private fun calcEstimatedPnl(costPrice: String?, action: String?, limitPrice: String?, quantity: String?): BigDecimal? {
        if (!NumberUtils.isValidNumber(costPrice) || !NumberUtils.isValidNumber(limitPrice) || !NumberUtils.isValidNumber(quantity)) return null
        val priceDiff = NumberUtils.parseBigDecimal(costPrice).subtract(NumberUtils.parseBigDecimal(limitPrice))
        val negSign = if ("BUY" == action) -1 else 1
        val quoteMultiplier = fieldsObj.getQuoteMultiplier().orElse(1)
        val result = priceDiff.multiply(NumberUtils.parseBigDecimal(quantity))
            .multiply(BigDecimal(quoteMultiplier))
            .multiply(BigDecimal.valueOf(negSign.toLong()))
        return result.setScale(2, 4)
    }

    /**
     * Created at most once, by loadPositionDetails.
     */
    private var positionDetailsModel2: BaseOptionPositionDetailsModel<*>? = null

    /**
     * Picks the detail model by broker, checked in the order shown, so the first match wins;
     * nothing is created in modify mode or without an account. The refresh happens only before any
     * quote has arrived. Price defines are refreshed every time, and the preview is requested only
     * for an option ticker at an arms broker.
     */
    fun loadPositionDetails() {
        if (null == positionDetailsModel2) {
            closePosition?.let { detail ->
                accountInfo?.let { info ->
                    when {
                        TradeHelper.isArmsBroker(info) -> {
                            val detailsModel = WBUSOptionPositionDetailsModel(info.secAccountId, detail.comboId, 1, fieldsObj.ticker.tickerId)
                            detailsModel.register(this)
                            positionDetailsModel2 = detailsModel
                        }
                        TradeHelper.isSingaporeBroker(info) -> {
                            val detailsModel = WBSGOptionPositionDetailsModel(info.secAccountId, detail.comboId, 1, fieldsObj.ticker.tickerId)
                            detailsModel.register(this)
                            positionDetailsModel2 = detailsModel
                        }
                        TradeHelper.isBroker9(info) -> {
                            val detailsModel = WBHKOptionPositionDetailsModel(info.secAccountId, detail.comboId, 1, fieldsObj.ticker.tickerId)
                            detailsModel.register(this)
                            positionDetailsModel2 = detailsModel
                        }
                    }
                }
            }
        }
        if (!realtimeReceived && !fieldsObj.isModify) {
            positionDetailsModel2?.refresh()
        }
        priceManager.refresh()
        if (TradeHelper.isArmsBroker(accountInfo) && ColorUtils.isOptionType(fieldsObj.ticker.getType())) {
            buildCombinedRequest()?.let {
                requestPreview(it)
            }
        }
    }

    /**
     * Each finished load, even an empty one, sets loadFinishedData, which makes the observers
     * rebuild the position summary.
     */
    override fun onLoadFinish(model: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        // A reload without detail keeps the previously known position.
        val resultDetail = (model as? BaseOptionPositionDetailsModel<*>)?.getDetail()
        closePosition = resultDetail.orElse(closePosition)
        loadFinishedData.value = true
    }

    /**
     * Ignores the call while a submission is running and rebuilds the request from the current
     * fields on every call. The helper and the callbacks captured in it are created on the first
     * call and reused after that.
     */
    fun submitOrder(context: Context, onSuccess: ((orderId: String) -> Unit)?, onFailure: ((errorMessage: String) -> Unit)?) {
        if (submitter?.isSubmitting == true) return
        pendingRequest = buildCombinedRequest()

        val viewModel = this
        if (null == submitter) {
            submitter = OptionOrderSubmitHelper(context, accountInfo, object : OptionSubmitView {
                override fun submitOrder() {}
                override fun showError(openOrClose: String) {}
                override fun showResult(errorMsg: String, paramLastSerialId: String) {
                    onFailure?.invoke(errorMsg)
                    if (!TextUtils.isEmpty(paramLastSerialId)) {
                        viewModel.serialId = paramLastSerialId
                    }
                }
                override fun showSubmitObj(orderId: String, optionOrderRequest: SubmitRequest) {
                    onSuccess?.invoke(orderId)
                }
                override fun onSubmitSuccess() {}
                override fun onSubmitFailure() {}
            })
        }
        // The current serial id goes onto the request before the helper's agreement check begins
        // the submission.
        pendingRequest?.setSerialId(serialId)
        submitter?.checkAgreement(pendingRequest)
    }
}

/*
 * Keeps the form state of an option order ticket, for a new, closing, rolling or modified order,
 * and derives the prices, totals and flags the screen shows. initViewModelData builds one
 * OptionOrderData from the launch Bundle and publishes it through fieldsData. It then creates the
 * preview manager, whose callback feeds previewData. After that, onFieldChanged copies single
 * fields from the form layout into that same object and republishes it. A change of action also
 * re-sides the legs through the inherited strategyViewModel. onTickerChosen stores the tapped
 * leg's ticker id and publishes page data for a custom leg editor. onStrategyPageResult later
 * reads that id to swap the leg, so it must follow onTickerChosen.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewManager
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionCustomStrategyPageData
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionCustomStrategyPageResultData
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Leg lists, strategy name, quote multiplier, symbol and the realtime and archive references all
 * come from the inherited strategyViewModel; this class holds only order-ticket state on top of
 * it.
 */
class PlaceOptionOrderNormalViewModel(optionStrategyAsyncViewModel: OptionStrategyAsyncViewModel) : BasePlaceOptionOrderFragmentViewModel(optionStrategyAsyncViewModel) {

    companion object {
        private const val TAG = "option_PlaceOptionOrderNormalViewModel"
        private const val FRAGMENT_TAG = "option_PlaceOptionOrderFragmentV2"
    }

    //全部准备好
    private var strategyComplete = false
    /**
     * Set once by initViewModelData from whether the legs are valid for the strategy or the
     * strategy is custom, and forced to true after onStrategyPageResult swaps a leg.
     */
    val isStrategyComplete: Boolean
        get() = strategyComplete

    //rolling仓数据
    private var rollingStrategy: String? = null
        private set
    /**
     * Filled only on the new-order path of initViewModelData, from the "rolling_option_legs" and
     * "rolling_position_id" extras; a non-blank position id there replaces the chosen action with
     * the strategy default.
     */
    var rollingOptionLegs: ArrayList<OptionLeg>? = null
        private set
    var rollingPositionId: String? = null
        private set

    /**
     * Read from the "combo_order_id" extra when a Bundle is given; otherwise it stays null.
     */
    var comboOrderId: String? = null
        private set
    private var orderId: String? = null
    private var closePosition = false
    /**
     * Replaced by each resetPreviewManager call that has an account, and the previous instance is
     * destroyed first; null until then, so openCloseFlag and requestPreview do nothing before
     * initialisation.
     */
    private var previewManager: OptionPreviewManager? = null
    private var closeOptionPosition: OptionPositionDetail? = null
    private var indexOption = false
    private var legOut = false
    private var optionDiscover = false
    private var tipText: String? = null
    /**
     * Turns true only on the modify path when the Bundle carries "intent_key_order", after the
     * sub-orders are stored on the fields object.
     */
    private var combinedOrdersLoaded = false

    private val indexData = ObservableData<Int>()

    /**
     * The same object as indexData, exposed under the read-only LiveData type so only
     * setIndexValue can write it.
     */
    private val indexLiveData = indexData as LiveData<Int>

    fun getIndexLiveData():LiveData<Int>{
        return indexLiveData
    }

    fun setIndexValue(index:Int) {
        indexData.value = index
    }

    /**
     * Returns null when no action is set or the action is neither BUY nor SELL. Otherwise a
     * negative active price counts as credit: SELL returns that flag as is, and BUY returns its
     * inverse. For example, BUY at price -0.40 gives isCredit true, so the result is false; BUY at
     * 1.20 gives true.
     */
    val isCreditOrder: Boolean?
        get() {
            val obj = fieldsLiveData.value
            val action = obj?.mOptionAction
            if (TextUtils.isEmpty(action)) {
                return null
            }
            val isCredit = NumberUtils.parseBigDecimal(getActivePrice()).compareTo(BigDecimal.ZERO) < 0
            if ("SELL".equals(action, ignoreCase = true)) {
                return isCredit
            } else if ("BUY".equals(action, ignoreCase = true)) {
                return !isCredit
            }
            return null
        }

    /**
     * Computes |quantity × quote multiplier × active price| rounded HALF_EVEN to the decimal scale
     * NumberUtils reports for the price. For quantity 2, multiplier 100 and price 1.25 with scale
     * 2, the result is "250.00". It returns "" when the fields, the realtime chain or any of the
     * three numbers is missing or invalid.
     */
    val totalAmount: String
        get() {
            val obj = fieldsLiveData.value ?: return ""
            val realtimeViewModelRef = strategyViewModel.optionRealtimeRef ?: return ""
            val realtimeViewModel = realtimeViewModelRef.get() ?: return ""
            val unionDataLiveData = realtimeViewModel.mergedTickerData ?: return ""
            val unionData = unionDataLiveData.value ?: return ""
            val quantity = obj.mQuantity
            if (!NumberUtils.isValidNumber(quantity)) {
                return ""
            }
            val price = getActivePrice()
            if (!NumberUtils.isValidNumber(price) || !NumberUtils.isValidNumber(unionData.quoteMultiplier)) {
                return ""
            }
            val scale = NumberUtils.getDecimalScale(price)
            return NumberUtils.parseBigDecimal(quantity)
                .multiply(BigDecimal(unionData.quoteMultiplier))
                .multiply(NumberUtils.parseBigDecimal(price))
                .abs()
                .setScale(scale, RoundingMode.HALF_EVEN)
                .toString()
        }

    val previewLiveData: LiveData<OptionPreviewResult?>
        get() = previewData

    val fieldsLiveData: LiveData<OptionOrderData>
        get() = fieldsData

    val strategyPageLiveData: LiveData<StrategyPageState>
        get() = strategyPageData

    fun getOrderId(): String? {
        return orderId
    }

    fun isClosePosition(): Boolean {
        return closePosition
    }

    /**
     * Null until resetPreviewManager has created a manager, that is, until an account was given.
     */
    val openCloseFlag: String?
        get() = if (this.previewManager == null) {
            null
        } else previewManager!!.openCloseFlag

    fun getCloseOptionPosition(): OptionPositionDetail? {
        return closeOptionPosition
    }

    /**
     * The tip text depends on this position, so it is rebuilt on every set, including the one
     * initViewModelData makes from the Bundle.
     */
    fun setCloseOptionPosition(optionPosition: OptionPositionDetail?) {
        closeOptionPosition = optionPosition
        refreshTipText()
    }

    fun isIndexOption(): Boolean {
        return indexOption
    }

    fun isLegOut(): Boolean {
        return legOut
    }

    fun getTipText(): String? {
        return tipText
    }

    fun isCombinedOrdersLoaded(): Boolean {
        return combinedOrdersLoaded
    }

    /**
     * Written by onTickerChosen before any checks, and read by onStrategyPageResult to find the
     * leg to replace; a failed choice still leaves the new id stored.
     */
    private var _selectedTickerId: String = ""

    private val previewData = ObservableData<OptionPreviewResult?>()

    private val fieldsData = ObservableData<OptionOrderData>()

    private val strategyPageData = ObservableData<StrategyPageState>()

    private val submitStateData = ObservableData<Int>()

    /**
     * Where the last order stands: 1 while it is being sent, 3 once it is placed, 2 when it failed.
     */
    val submitStateLiveData: LiveData<Int>
        get() = submitStateData

    fun updateSubmitState(state: Int) {
        submitStateData.value = state
    }

    val hint: String
        get() = ""

    val title: String
        get() = ""

    /**
     * Builds a fresh OptionOrderData, marks readiness from the current legs, and fills the order
     * fields from the Bundle. The modify path copies them from the existing order, and the other
     * path uses extras and saved defaults. It then applies the account's order config, publishes
     * the object and rebuilds the preview manager. With a null Bundle only the account, broker and
     * strategy fields are set.
     */
    fun initViewModelData(accountInfo: AccountInfo?, data: Bundle?) {
        val fieldsObj = OptionOrderData()
        fieldsObj.setAccountInfo(accountInfo)
        fieldsObj.brokerId = accountInfo?.brokerId ?: 0
        fieldsObj.mOptionStrategy = this.strategyViewModel.strategyName
        Logger.info(TAG,"initViewModelData fieldsObj mOptionStrategy ${fieldsObj.mOptionStrategy}")
        val optionLegs = this.strategyViewModel.getOptionLegList(false)
        val strategyApi = OptionStrategyManager.getStrategyByName(this.strategyViewModel.strategyName)
        // Custom strategies count as ready even without valid legs; the same flag is mirrored on
        // strategyViewModel.isReady.
        if ((optionLegs != null && strategyApi.isValidLegs(optionLegs)) || this.strategyViewModel.isCustomStrategy()) {
            strategyComplete = true
            this.strategyViewModel.isReady = true
        } else {
            strategyComplete = false
            this.strategyViewModel.isReady = false
        }

        if (data != null) {
            comboOrderId = data.getString("combo_order_id")
            orderId = data.getString("orderId")
            legOut = data.getBoolean("is_leg_out", false)
            val tickerType = data.getString("ticker_type", "")
            if (!TextUtils.isEmpty(tickerType)) {
                indexOption = ColorUtils.isIndexType(tickerType)
            }
            // indexOption keeps its previous value when "ticker_type" is empty, and that value is
            // copied onto the fields either way.
            fieldsObj.isIndexOption = indexOption
            optionDiscover = data.getBoolean("i_option_discover", false)
            setCloseOptionPosition(data.getSerializable("close_option_position") as OptionPositionDetail?)
            fieldsObj.isModify = data.getBoolean("intent_key_is_modify", false)
            // A local that shadows the rollingStrategy field. It holds the "leg_in_strategy"
            // extra, and the later blank checks on rollingStrategy in this method read this local.
            var rollingStrategy = data.getString("leg_in_strategy")
            fieldsObj.isLegIn = !rollingStrategy.isNullOrBlank()
            fieldsObj.isLegOut = legOut
            fieldsObj.isOptionDiscover = this.optionDiscover
            //如果是修改交易弹窗,直接用订单数据进行填充
            if (fieldsObj.isModify) {
                //订单修改
                if (data.containsKey("intent_key_order")) {
                    // Any non-ComboOrder entries are dropped. A missing or non-list extra yields
                    // null, which leaves masterOrder null and the sub-order list null.
                    val comboOrders = (data.getSerializable("intent_key_order") as? MutableList<*>)
                        ?.filterIsInstance<ComboOrder>()
                    // Only the first order with comboType "MASTER" supplies quantity, prices,
                    // ticker and action; later MASTER entries are ignored.
                    var masterOrder: ComboOrder? = null
                    if (comboOrders != null) {
                        for (comboOrder in comboOrders) {
                            if (comboOrder.comboType == "MASTER") {
                                masterOrder = comboOrder
                                break
                            }
                        }
                    }
                    if (masterOrder != null) {
                        fieldsObj.mQuantity = masterOrder.quantity
                        //获取委托类型
                        val order = masterOrder
                        fieldsObj.mOrderType = order.orderType
                        fieldsObj.mTimeInForce = order.timeInForce
                        fieldsObj.mAuxPrice = order.auxPrice
                        fieldsObj.mLmtPrice = order.lmtPrice
                        fieldsObj.mAvgFilledPrice = order.avgFilledPrice
                        fieldsObj.mOrderId = masterOrder.orderId
                        val tickerBase = order.ticker
                        // The master's own ticker object is reused and forced to type 7 before it
                        // becomes the form's ticker.
                        tickerBase.setTickerId(order.ticker.tickerId)
                        tickerBase.setType(7)
                        val optionOrder = order.orders.firstOrNull { it.isOptionType }
                        // The multiplier comes from the first option-type child order and falls
                        // back to 100.0 when it cannot be parsed, then is truncated to an integer
                        // string, for example "100.0" to "100".
                        tickerBase.setQuoteMultiplier(NumberUtils.parseDouble(optionOrder?.optionContractMultiplier, 100.0).toInt().toString())
                        fieldsObj.ticker = tickerBase
                        //设置期权操作
                        fieldsObj.mOptionAction = order.action
                        fieldsObj.isComboOrderMasterCanModify = masterOrder.canModify
                        // Counts as filled only when the filled quantity string equals the ordered
                        // quantity string exactly.
                        fieldsObj.isComboOrderMasterFilled = masterOrder.filledQuantity == masterOrder.quantity
                        // For these brokers the time-in-force may be changed unless the order is
                        // GTC; for every other broker it depends only on whether the broker is
                        // supported.
                        if (TradeHelper.isBroker9Id(fieldsObj.brokerId) || TradeHelper.isSingaporeBrokerId(
                                fieldsObj.brokerId
                            )
                        ) {
                            fieldsObj.isEnableModifyTimeInforce =
                                "GTC" != fieldsObj.mTimeInForce
                        } else {
                            fieldsObj.isEnableModifyTimeInforce =
                                TradeHelper.isSupportedBrokerId(fieldsObj.brokerId)

                        }
                    }
                    // The remaining legs of the combo are kept only when they are not the master
                    // and can still be modified; this list may be null or empty.
                    val subOrders = comboOrders?.filter { comboOrder ->
                        return@filter comboOrder.comboType != "MASTER" && comboOrder.canModify
                    }
                    fieldsObj.setCombinedOrders(subOrders)
                    combinedOrdersLoaded = true
                } else {
                    // Modify without an order object: fields come from plain extras. The action is
                    // the strategy's default rather than an extra, and time-in-force is editable
                    // only for these three broker groups when it is not GTC.
                    fieldsObj.mOptionAction = getDefaultAction(this.strategyViewModel.fetchStrategyBean(false))
                    fieldsObj.mQuantity = data.getString("option_quantity")
                    fieldsObj.mOrderType = data.getString("orderType")
                    fieldsObj.mTimeInForce = data.getString("timeInForce")
                    fieldsObj.mAuxPrice = data.getString("buyPriceStp")
                    fieldsObj.mLmtPrice = data.getString("buyPriceLmt")
                    val tickerBase = TickerBase()
                    tickerBase.setTickerId(data.getString("ticker_info"))
                    tickerBase.setType(7)
                    tickerBase.setQuoteMultiplier(NumberUtils.parseDouble(this.strategyViewModel.quoteMultiplier, 100.0).toInt().toString())
                    fieldsObj.ticker = tickerBase
                    if (TradeHelper.isBroker9Id(fieldsObj.brokerId) || TradeHelper.isSingaporeBrokerId(fieldsObj.brokerId) || TradeHelper.isBrokerGroup13Id(fieldsObj.brokerId)) {
                        fieldsObj.isEnableModifyTimeInforce =
                            "GTC" != fieldsObj.mTimeInForce
                    } else {
                        fieldsObj.isEnableModifyTimeInforce =
                            false
                    }
                }
            } else {
                // New-order path. A closing order or a leg-in strategy locks the action selector.
                closePosition = data.getBoolean("intent_key_is_close_position", false)
                fieldsObj.isEnableModifyAction =
                    !closePosition && rollingStrategy.isNullOrBlank()
                fieldsObj.isClosePosition = closePosition
                //期权买入卖出操作
                val actionStr = data.getString("optionAction")
                rollingPositionId = data.getString("rolling_position_id")
                rollingOptionLegs =
                    data.getSerializable("rolling_option_legs") as ArrayList<OptionLeg>?
                this.rollingStrategy = data.getString("rolling_strategy")
                // With no leg-in strategy the "optionAction" extra is taken as is. With one, a
                // blank extra falls back to the strategy default.
                if (rollingStrategy.isNullOrBlank()) {
                    fieldsObj.mOptionAction = actionStr
                } else {
                    if (actionStr.isNullOrBlank()) {
                        fieldsObj.mOptionAction =
                            getDefaultAction(this.strategyViewModel.fetchStrategyBean(false))
                    } else {
                        fieldsObj.mOptionAction = actionStr
                    }
                }
                // A rolling position always overrides whatever action was chosen above with the
                // strategy default.
                if (!rollingPositionId.isNullOrBlank()) {
                    fieldsObj.mOptionAction = getDefaultAction(this.strategyViewModel.fetchStrategyBean(false))
                }
                // When still no action exists, the saved order side is used, and every current
                // leg's action is set to -1 for SELL or 1 for anything else.
                if (fieldsObj.mOptionAction.isNullOrBlank()) {
                    val orderSide = OrderSettingConfig.getInstance().getOrderSide()
                    fieldsObj.mOptionAction = orderSide
                    if (optionLegs != null) {
                        for (leg in optionLegs) {
                            leg.action =
                                if ("SELL".equals(
                                        fieldsObj.mOptionAction,
                                        ignoreCase = true
                                    )
                                ) -1 else 1
                        }
                    }
                }
                //数量
                val quantityStr = data.getString("option_quantity")
                // The quantity defaults to "1" when the extra is empty.
                if (!CollectionUtils.isEmptyString(quantityStr)) {
                    fieldsObj.mQuantity = quantityStr
                } else {
                    fieldsObj.mQuantity = "1"
                }
                // Quantity is stored unsigned, so "-3" becomes "3".
                val number = NumberUtils.parseBigDecimal(fieldsObj.mQuantity)
                if (number.signum() < 0) {
                    fieldsObj.mQuantity = number.negate().toPlainString()
                }
                //aux 用户默认的类型
                if (accountInfo != null) {
                    // Order type comes from the saved per-broker setting and is left unset without
                    // an account; time-in-force always comes from the saved setting.
                    fieldsObj.mOrderType =
                        OrderSettingConfig.getInstance().getOrderType(accountInfo.brokerId)
                }
                fieldsObj.mTimeInForce = OrderSettingConfig.getInstance().getTimeInForce()
                fieldsObj.mLmtPrice = data.getString("buyPriceLmt")
                // Unlike the modify path, a new TickerBase is built from the "ticker_info" id, and
                // its multiplier comes from strategyViewModel, with 100.0 as the fallback.
                val tickerBase = TickerBase()
                tickerBase.setTickerId(data.getString("ticker_info"))
                tickerBase.setType(7)
                tickerBase.setQuoteMultiplier(NumberUtils.parseDouble(this.strategyViewModel.quoteMultiplier, 100.0).toInt().toString())
                fieldsObj.ticker = tickerBase

            }
        }
        // Runs after all fields are filled so the order config sees the final ticker, action and
        // order type.
        if (accountInfo != null) {
            OrderTypeUtils.initOptionOrderConfig(accountInfo, fieldsObj, false)
        }
        Logger.info(TAG,"151 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
        // Published before the preview manager is rebuilt. resetPreviewManager reads
        // closePosition, which the Bundle branch above has already set. The totalAmount read that
        // follows discards its result.
        this.fieldsData.setValue(fieldsObj)
        resetPreviewManager(accountInfo)
        //总金额变化 刷新下total amount
        this.totalAmount
    }

    private fun getActivePrice(): String? {
        val data = fieldsData.value ?: return getDefaultPrice()
        // For example, with order type "STP" and aux price "5.10", the result is "5.10". LMT and
        // STP LMT use the limit price, and any other type falls back to the quote-derived default
        // price.
        return when (data.mOrderType) {
            "LMT" -> data.mLmtPrice
            "STP" -> data.mAuxPrice
            "STP LMT" -> data.mLmtPrice
            else -> getDefaultPrice()
        }
    }

    /**
     * Returns "" when the fields or any link of the realtime chain is missing. Only an action
     * equal to BUY, ignoring case, asks for the buy-side default; SELL, null or anything else asks
     * for the other side.
     */
    fun getDefaultPrice(): String? {
        val data = fieldsData.value ?: return ""
        val realtimeViewModelRef = strategyViewModel.optionRealtimeRef ?: return ""
        val realtimeViewModel = realtimeViewModelRef.get() ?: return ""
        val unionDataLiveData = realtimeViewModel.mergedTickerData ?: return ""
        val unionData = unionDataLiveData.value ?: return ""
        val isBuy = "BUY".equals(data.mOptionAction, ignoreCase = true)
        return LegUtils.getDefaultLegPrice(unionData, isBuy)
    }

    /**
     * A null account keeps any existing manager unchanged. Otherwise the old manager is destroyed
     * so its callback no longer fires, and the new one routes each preview result into previewData
     * with the current closePosition flag.
     */
    fun resetPreviewManager(accountInfo: AccountInfo?) {
        if (accountInfo == null) {
            return
        }
        if (previewManager != null) {
            previewManager!!.destroy()
        }
        this.previewManager = OptionPreviewManager(accountInfo) { result: OptionPreviewResult? ->
            updatePreview(
                this@PlaceOptionOrderNormalViewModel,
                result
            )
        }
        previewManager!!.setClosePosition(closePosition)
    }

    /**
     * Dropped without effect when no preview manager exists yet.
     */
    fun requestPreview(submitRequest: SubmitRequest) {
        if (previewManager != null) {
            previewManager!!.requestPreview(submitRequest)
        }
    }

    fun onFieldChanged(changeType: OptionFormFieldsLayout.ChangeType?, fieldsView: OptionFormFieldsLayout?) {
        if (fieldsView == null) {
            return
        }
        Logger.info(TAG,"236 old fieldsObj.value ==>"+fieldsLiveData.value.toString())
        // The current fields object is mutated in place and set again so observers are notified. A
        // fresh empty OptionOrderData is used only when nothing was published yet.
        val fieldsObj = fieldsData.value ?: OptionOrderData()
        when (changeType) {
            // After storing the action, the strategy's leg list is re-sided with the side returned
            // by OptionStrategyManager.flipSide for that action. The resulting legs are applied
            // only when both the legs and the strategy are found.
            OptionFormFieldsLayout.ChangeType.ACTION -> {
                fieldsObj.mOptionAction = fieldsView.getFieldsObj().mOptionAction
                this.fieldsData.setValue(fieldsObj)
                Logger.info(TAG,"241 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
                //方向调整了
                val strategy = this.strategyViewModel.strategyName
                val optionStrategyApi = OptionStrategyManager.getStrategyByName(strategy)
                val optionLegs: MutableList<OptionLeg>? =
                    this.strategyViewModel.getOptionLegList(
                        false
                    )?.toMutableList()
                if (optionLegs != null && optionStrategyApi != null) {
                    optionStrategyApi.applyLegSide(
                        optionLegs, OptionStrategyManager.flipSide(
                            fieldsObj.mOptionAction
                        )
                    )
                    val currentLegs = OptionStrategyManager.getLegList(strategy, optionLegs)
                    if (currentLegs != null) {
                        applyOptionLegs(currentLegs)
                    }
                }
            }
            // The time-in-force choices depend on the order type, so they are rebuilt before
            // publishing, and the view's selector is then refreshed from the same object.
            OptionFormFieldsLayout.ChangeType.ORDER_TYPE -> {
                fieldsObj.mOrderType = fieldsView.getFieldsObj().mOrderType
                this.setTimeInForces(fieldsObj)
                this.fieldsData.setValue(fieldsObj)
                fieldsView.setTimeInForceSelectData(fieldsObj)
                Logger.info(TAG,"257 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
            }
            // Quantity and price changes copy the single field only. Other fields that the layout
            // holds are not read, and an unhandled or null change type does nothing.
            OptionFormFieldsLayout.ChangeType.QUANTITY -> {
                fieldsObj.mQuantity = fieldsView.getFieldsObj().mQuantity
                this.fieldsData.setValue(fieldsObj)
                Logger.info(TAG,"263 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
            }
            OptionFormFieldsLayout.ChangeType.LMT_PRICE -> {
                fieldsObj.mLmtPrice = fieldsView.getFieldsObj().mLmtPrice
                Logger.info(TAG,"267 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
                this.fieldsData.setValue(fieldsObj)
            }
            OptionFormFieldsLayout.ChangeType.STP_PRICE -> {
                fieldsObj.mAuxPrice = fieldsView.getFieldsObj().mAuxPrice
                Logger.info(TAG,"272 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
                this.fieldsData.setValue(fieldsObj)
            }
            else -> {}
        }

    }

    fun updateFields(fieldsObj: OptionOrderData) {
        Logger.info(TAG,"302 ${fieldsObj.hashCode()}_fieldsObj:${fieldsObj}")
        this.fieldsData.setValue(fieldsObj)
    }

    /**
     * 当前期权的方向
     */
    fun getDefaultAction(strategyBean: OptionStrategyBean?): String? {
        // Only a leg summary equal to SELL, ignoring case, gives "SELL"; a null bean or any other
        // summary gives "BUY", so the result is never null despite the nullable type.
        val sb = if (strategyBean != null) {
            OptionStrategyManager.getStrategyByName(strategyBean.strategy).getLegSummary(strategyBean.optionLegList)
        } else null
        return if ("SELL".equals(sb, ignoreCase = true)) "SELL" else "BUY"
    }

    /**
     * 是否有stop 类型
     */
    fun hasStopLossProfitType(): Boolean {
        // False when no fields are published or the order type list is null.
        val fieldsObj = fieldsData.value ?: return false
        val typeCodeList = fieldsObj.orderTypeList ?: return false
        return typeCodeList.any { it.value == "STOP_LOSS_PROFIT" || it.value == "STOP_LOSS_PROFIT_SELECT" }
    }

    /**
     * With no close position the tip is cleared to null. Otherwise the template is chosen in this
     * order: a Single position uses 1021, a position whose leg ticker key equals the current legs'
     * key uses 1019, and anything else uses 1020.
     */
    private fun refreshTipText() {
        var tipStr: String? = null
        if (closeOptionPosition != null) {
            val currentId = OptionStrategyManager.buildTickerIdKey(this.strategyViewModel.getOptionLegList(false))
            val closeId = OptionStrategyManager.buildTickerIdKey(closeOptionPosition!!.buildOptionLegSimpleList())
            if (closeOptionPosition!!.optionStrategy == "Single") {
                tipStr = getFormattedString(R.string.Option_Leg_In_1021)
            } else if (currentId == closeId) {
                tipStr = getFormattedString(R.string.Option_Leg_In_1019)
            } else {
                tipStr = getFormattedString(R.string.Option_Leg_In_1020)
            }
            var optionStr: String? = null
            val strategyBean = this.strategyViewModel.fetchStrategyBean(false)
            if (strategyBean != null) {
                optionStr =
                    strategyBean.unSymbol + " " + strategyBean.formatOptionStrike + " " + strategyBean.subTitle
            }
            var strategyStr = this.strategyViewModel.symbol
            // {optionsymbol} becomes the underlying symbol, formatted strike and subtitle joined
            // by spaces, or "" when no strategy bean exists. {symbol} is replaced only when a
            // symbol is known.
            tipStr = tipStr.replace("{optionsymbol}", optionStr.orElse(""), ignoreCase = false)
            if (strategyStr != null) {
                tipStr = tipStr.replace("{symbol}",strategyStr, ignoreCase = false)
            }
            // {strategy} is filled with the title of the closed position's strategy, not the
            // current one.
            strategyStr = OptionStrategyManager.getStrategyByName(closeOptionPosition!!.optionStrategy).title
            tipStr = tipStr.replace("{strategy}", strategyStr, ignoreCase = false)
        }
        this.tipText = tipStr
    }

    /**
     * Receives the view model explicitly because it is called from the preview manager's callback;
     * a null result is published as is and clears the preview.
     */
    private fun updatePreview(viewModel: PlaceOptionOrderNormalViewModel, data: OptionPreviewResult?) {
        viewModel.previewData.value = data
    }

    /**
     * type stays -1 until set. Only type 2 carries data and tickerId; type 1 is published with
     * both null.
     */
    class StrategyPageState {
        // 1: 数量或腿权重无效, 2: 携带页面数据
        var type: Int = -1
        /**
         * Filled only for type 2, together with tickerId.
         */
        var data: OptionCustomStrategyPageData? = null
        var tickerId: String? = null
    }

    /**
     * Each call returns a new LiveData that receives true only when the restriction is reported;
     * on no restriction or on error it never gets a value, so observers should not wait for false.
     */
    fun checkRestriction(brokerAccountId: Long): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        UsTradeRequests.loadAccountRestriction(brokerAccountId, "R_OTR", OrderRestrictionCallback(data))
        return data
    }

    fun onTickerChosen(clickedTickerId: String) {
        if (clickedTickerId.isBlank()) {
            Logger2.debug(FRAGMENT_TAG, "choose result is incorrect")
            return
        }
        // Stored before the leg lookup so onStrategyPageResult can find the leg later.
        _selectedTickerId = clickedTickerId

        val optionLegs = strategyViewModel.getOptionLegList(false)
        val chosenLeg = optionLegs?.firstOrNull { it.tickerId == clickedTickerId }
        if (chosenLeg == null || optionLegs == null) {
            Logger2.debug(FRAGMENT_TAG, "can not find ticker in current option leg list")
            return
        }

        // A missing or unparseable quantity counts as 0.0, which, like a non-positive leg weight,
        // publishes type 1 instead of opening the editor.
        val quantity = fieldsData.value?.mQuantity?.toDoubleOrNull().orElse(0.0)
        if (quantity <= 0.0 || chosenLeg.gravity <= 0) {
            val pageData = StrategyPageState().apply { type = 1 }
            strategyPageData.value = pageData
            return
        }

        // The leg's quantity is the order quantity times the leg weight. For example, 2 × 3 gives
        // 6.0 and is sent as "6.0".
        val resolvedQuantity = quantity * chosenLeg.gravity
        val legIndex = optionLegs.indexOfFirst { it.tickerId == clickedTickerId }
        if (legIndex < 0) return

        // Neighbours are clamped to the list, so the first leg is its own previous and the last
        // leg its own next; with three legs and index 0, prev is leg 0 and next is leg 1.
        val prevLeg = optionLegs[(legIndex - 1).coerceAtLeast(0)]
        val nextLeg = optionLegs[if (legIndex + 1 < optionLegs.size) legIndex + 1 else legIndex]

        val expireDateStr = chosenLeg.date
        val expireDateList = ArrayList<OptionExpirationDateSimpleInfo>()
        // The full expiry list is copied whenever the archive has one, while expireDetail is only
        // the entry whose date matches the leg and may be null.
        val expireDetail: OptionExpirationDateSimpleInfo? = strategyViewModel.archivesRef?.get()?.expireDateList?.value?.let {
            expireDateList.addAll(it)
            it.firstOrNull { detail -> detail.expireDate == expireDateStr }
        }

        // Numbers that NumberUtils does not class as custom are formatted, and the others only
        // lose their trailing zeros; the same rule is applied to every listed strike below.
        val selectedStrike = if (!NumberUtils.isCustomNumber(chosenLeg.strikePriceText)) {
            NumberUtils.formatNumber(chosenLeg.strikePriceText)
        } else {
            NumberUtils.stripTrailingZeros(chosenLeg.strikePriceText)
        }

        val strikeList = ArrayList<String>()
        val metaRange1 = prevLeg.strikePriceText?.toDoubleOrNull()
        val metaRange2 = nextLeg.strikePriceText?.toDoubleOrNull()

        // Strikes are offered only when the leg's expiry was found in the archive map. They are
        // narrowed by the strategy's filterStrikes using the selected strike and the two
        // neighbours' strikes.
        val strikePriceMap = strategyViewModel.archivesRef?.get()?.getStrikePriceMapLive()?.value
        if (expireDetail != null) {
            val fullStrikeList = strikePriceMap?.get(expireDetail)?.strikePriceList
            if (!fullStrikeList.isNullOrEmpty()) {
                val sortedStrikes = OptionStrategyManager.getStrategyByName(strategyViewModel.strategyName)
                    .filterStrikes(selectedStrike?.toDoubleOrNull(), metaRange1, metaRange2, fullStrikeList)
                sortedStrikes?.let { strikeList.addAll(it) }
            }
        }

        // Without strikes nothing is published, so the screen gets no page state, yet
        // _selectedTickerId already holds the new id.
        if (strikeList.isEmpty()) {
            Logger2.debug(FRAGMENT_TAG, "option strike list is empty or null")
            return
        }

        for (i in strikeList.indices) {
            val strike = strikeList[i]
            strikeList[i] = if (!NumberUtils.isCustomNumber(strike)) NumberUtils.formatNumber(strike) else NumberUtils.stripTrailingZeros(strike)
        }

        val optionCustomStrategyPageData = OptionCustomStrategyPageData().apply {
            selectedOptionLegExpireDate = expireDetail?.orderExpireDateStr
            optionExpireDateList = expireDateList
            selectedOptionLegStrikePrice = selectedStrike
            optionStrikeList = strikeList
            selectedOptionLegDirection = chosenLeg.callOrPutText
            selectedOptionLegQuantity = "$resolvedQuantity"
        }

        // Type 2 tells the observer to open the editor with this data for the tapped ticker.
        val page = StrategyPageState().apply {
            type = 2
            data = optionCustomStrategyPageData
            tickerId = clickedTickerId
        }
        strategyPageData.value = page
        return
    }

    /**
     * Rebuilds the strategy with the leg that onTickerChosen stored replaced by the option at the
     * edited strike. It returns silently when the legs, the stored leg, the date-list view model
     * or the strike info is missing.
     */
    fun onStrategyPageResult(resultInfo: OptionCustomStrategyPageResultData) {
        val optionLegs = strategyViewModel.getOptionLegList(false) ?: return
        val modifyLegTickerIdKey = _selectedTickerId
        val oldLeg = optionLegs.firstOrNull { it.tickerId == modifyLegTickerIdKey } ?: return
        // A null modified strike keeps the old leg's strike, so only the contract lookup is
        // redone.
        val strikePrice = resultInfo.modifiedStrikePrice ?: oldLeg.strikePriceText
        val dateListViewModel = strategyViewModel.archivesRef?.get()?.createDateListViewModel(optionLegs)
        if (dateListViewModel != null) {
            val strikePriceInfo = dateListViewModel.getOptionSimpleInfoWrapper(oldLeg.date, strikePrice)
                ?: return
            // Any callOrPut value other than "call", ignoring case, takes the put side.
            val simpleInfo = if ("call".equals(oldLeg.callOrPut, ignoreCase = true)) strikePriceInfo.call else strikePriceInfo.put
            // The new leg keeps the old action and weight and goes into the same slot of a copied
            // list, so leg order and the other legs are unchanged.
            val newLeg = OptionLeg(simpleInfo, oldLeg.action, oldLeg.gravity)
            val newLegs = ArrayList<OptionLeg>().apply {
                addAll(optionLegs)
                set(optionLegs.indexOf(oldLeg), newLeg)
            }
            // Readiness is set on both strategyViewModel and this class whenever a replacement was
            // built.
            strategyViewModel?.isReady = true
            strategyViewModel?.updateStrategy(strategyViewModel.strategyName, newLegs)
            strategyComplete = true
        }
    }

    private fun setTimeInForces(fieldsObj: OptionOrderData) {
        // After clearing, the list is empty, so DAY is always the first choice.
        fieldsObj.mTimeInForces.clear()
        // 目前只支持 GTC和DAY
        if (fieldsObj.mTimeInForces.isEmpty()) {
            fieldsObj.mTimeInForces.add("DAY")
        }
        // GTC is offered to supported brokers and to the 100001 broker without further checks.
        if (TradeHelper.isSupportedBrokerId(fieldsObj.brokerId) || TradeHelper.isBroker100001Id(fieldsObj.brokerId)) {
            fieldsObj.mTimeInForces.add("GTC")
        }
        // For these broker groups GTC also needs all of the following: an option ticker, an
        // account found for the broker, both GTC test switches on, and an order type of LMT, STP,
        // STP LMT or STOP_LOSS_PROFIT or a modify order.
        if (TradeHelper.isBroker9Id(fieldsObj.brokerId) || TradeHelper.isSingaporeBrokerId(fieldsObj.brokerId) || TradeHelper.isBrokerGroup13Id(fieldsObj.brokerId)) {
            if (fieldsObj.ticker != null && TickerKey(fieldsObj.ticker).isOption) {
                val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(fieldsObj.brokerId)
                if ((accountInfo != null && BrokerABTestManager.getInstance()
                        .supportsUsOptionGtc(accountInfo) && ABTestManager.getInstance()
                        .isGtcEnabled)
                    && ("LMT" == fieldsObj.mOrderType || "STP" == fieldsObj.mOrderType
                            || "STP LMT" == fieldsObj.mOrderType || "STOP_LOSS_PROFIT" == fieldsObj.mOrderType || fieldsObj.isModify)
                ) {
                    if (!TextUtils.isEmpty(fieldsObj.mOptionStrategy)) {
                        var isStrategyGradedType = false
                        // The strategy must match one of the single-leg strategy names, ignoring
                        // case, and the order may be neither leg-in nor leg-out.
                        for (type in OptionStrategyManager.getStrategyNames().filter { OptionStrategyManager.isSingleLeg(it) }) {
                            if (type.equals(fieldsObj.mOptionStrategy, ignoreCase = true)) {
                                isStrategyGradedType = true
                                break
                            }
                        }
                        if (isStrategyGradedType && !fieldsObj.isLegIn && !fieldsObj.isLegOut) {
                            fieldsObj.mTimeInForces.add("GTC")
                        }
                    }
                }
            }
        }
    }

    /**
     * Enabled only when the app is not in CN legacy mode, the ticket is neither a modify nor a
     * close, the customise test switch is on, the strategy needs both sides and the account's
     * broker passes isArmsBroker.
     */
    fun isDirectOrderEnabled(strategy: String?): Boolean {
        val isModifyOrder = fieldsLiveData.value?.isModify ?: false
        val isClosePosition = fieldsLiveData.value?.isClosePosition ?: false
        val isNotModifyOrClosePosition = !isModifyOrder && !isClosePosition
        val strategyBean = OptionStrategyManager.getStrategyByName(strategy)
        // When no fields are published the account is looked up with broker id 8.
        val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(fieldsLiveData.value?.brokerId ?: 8)
        val isNotCN = !(BaseApplication.instance?.isCnLegacy ?: false)
        return isNotCN && isNotModifyOrClosePosition && ABTestManager.getInstance().isOptionCustomizeEnabled && strategyBean.needsBothSides() && TradeHelper.isArmsBroker(accountInfo)

    }

}

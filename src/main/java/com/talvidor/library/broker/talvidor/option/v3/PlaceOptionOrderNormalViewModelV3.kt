/*
 * Backs an option order form by holding the order's fields (quantity, type, prices, action,
 * ticker), reading its starting state from a launch Bundle and republishing every edit through
 * LiveData. initViewModelData must run first: it builds the OptionOrderData, publishes it, creates
 * the preview requester and only then computes the total, because the price and total helpers read
 * the published fields value. Form edits come back through onFormFieldChanged or updateFieldsObj,
 * and preview requests go out through forwardRequest to the OptionPreviewManager made in
 * initDescription. Prices and totals also depend on the strategy view model's weakly held
 * real-time quote, and they fall back to empty strings when any link is missing.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.rolling.RollingStrategyBuilder
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.v3.TickerOptionRealTimeSubscriberViewModelV3
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewManager
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Order-form state for normal, modify, close, leg-in and rolling option orders, built on the
 * strategy view model passed to the base class.
 */
class PlaceOptionOrderNormalViewModelV3(
    optionStrategyAsyncViewModel: OptionStrategyAsyncViewModelV3
) : BasePlaceOptionOrderFragmentViewModelV3(optionStrategyAsyncViewModel) {

    companion object {
        private const val TAG = "option_PlaceOptionOrderNormalViewModel"
    }

    /**
     * Taken from the "strategy_name" bundle entry; readers outside can't change it.
     */
    var strategyName: String? = null
        private set
    /**
     * True only when the bundle carries a non-blank rolling_position_id.
     */
    var isOptionRolling: Boolean = false
        private set
    private var rollingStrategy: String? = null
    var rollingOptionLegs: ArrayList<OptionLeg>? = null
        private set
    var optionLegInfoList: ArrayList<OptionLeg>? = null
        private set
    var rollingPositionId: String? = null
        private set
    var comboOrderId: String? = null
        private set
    var orderId: String? = null
        private set
    var isClosePosition: Boolean = false
        private set
    /**
     * Replaced on each initDescription call and stays null until an AccountInfo is supplied, so
     * preview calls do nothing before then.
     */
    private var descriptionRequester: OptionPreviewManager? = null
    /**
     * Each assignment rebuilds optionTitle, and assigning null clears it, so the title always
     * follows the position being closed.
     */
    var closeOptionPosition: OptionPositionDetail? = null
        set(value) {
            field = value
            refreshTitle()
        }
    private var isIndexOption: Boolean = false
    private var isLegOut: Boolean = false
    private var isOptionDiscover: Boolean = false
    var optionTitle: String? = null
        private set
    var isCombinedOrdersSet: Boolean = false
        private set

    /**
     * Mutable holders stay private, and the views only observe the read-only LiveData beside each
     * one.
     */
    private val tabPositionData = ObservableData<Int>()
    val tabPosition: LiveData<Int> = tabPositionData
    private val descriptionData = ObservableData<OptionPreviewResult>()
    val descriptionLiveData: LiveData<OptionPreviewResult> = descriptionData
    private val fieldsData = ObservableData<OptionOrderData>()
    val fieldsLiveData: LiveData<OptionOrderData> = fieldsData

    fun isLegOutFlag(): Boolean {
        return isLegOut
    }

    private fun onDescriptionChanged(result: OptionPreviewResult) {
        descriptionData.value = result
    }

    /**
     * Null means the action is blank or is neither BUY nor SELL; otherwise see
     * computeOptionDirection.
     */
    fun getOptionDirection(): Boolean? {
        return computeOptionDirection()
    }

    fun getTotalAmount(): String {
        return calculateTotalAmount()
    }

    fun getPlaceholderText(): String {
        return ""
    }

    fun getPlaceholderHint(): String {
        return ""
    }

    /**
     * Null until initDescription has created a requester.
     */
    fun getDescriptionText(): String? {
        return descriptionRequester?.getOpenCloseFlag()
    }

    fun setTabPosition(position: Int) {
        tabPositionData.value = position
    }

    /**
     * For modify flows that carry combo orders, copies the MASTER order's fields into the form and
     * keeps the other orders that can still be modified as combined orders.
     */
    private fun applyComboOrders(optionFieldsObj: OptionOrderData, bundle: Bundle) {
        // Elements that aren't ComboOrder are dropped, and a missing or non-list entry gives null.
        val orders = (bundle.getSerializable("intent_key_order") as? MutableList<*>)?.filterIsInstance<ComboOrder>()
        orders?.firstOrNull { it.comboType == "MASTER" }?.let { masterOrder ->
            optionFieldsObj.mQuantity = masterOrder.quantity
            optionFieldsObj.mOrderType = masterOrder.orderType
            optionFieldsObj.mTimeInForce = masterOrder.timeInForce
            optionFieldsObj.mAuxPrice = masterOrder.auxPrice
            optionFieldsObj.mLmtPrice = masterOrder.lmtPrice
            optionFieldsObj.mAvgFilledPrice = masterOrder.avgFilledPrice
            optionFieldsObj.mOrderId = masterOrder.orderId
            val tickerBase: TickerBase = masterOrder.ticker
            val optionItem = masterOrder.orders.firstOrNull { it.isOptionType() }
            // The multiplier comes from the first option-type child order, parsed with 100.0 as
            // the fallback argument and cut to an integer string, so 100.0 becomes "100".
            tickerBase.setQuoteMultiplier(
                NumberUtils.parseDouble(optionItem?.optionContractMultiplier, 100.0).toDouble().toInt().toString()
            )
            optionFieldsObj.ticker = tickerBase
            optionFieldsObj.mOptionAction = masterOrder.action
            optionFieldsObj.isComboOrderMasterCanModify = masterOrder.canModify
            // Counts as filled only when the filled quantity equals the ordered quantity exactly.
            optionFieldsObj.isComboOrderMasterFilled = masterOrder.filledQuantity == masterOrder.quantity
        }
        optionFieldsObj.setCombinedOrders(orders?.filter { it.comboType != "MASTER" && it.canModify })
        // Set even when no MASTER order was found or the list was null.
        this.isCombinedOrdersSet = true
    }

    /**
     * Builds the initial form from the account and launch Bundle, choosing the modify, close,
     * leg-in or rolling setup, then publishes it and starts the preview and total.
     */
    @Suppress("UNCHECKED_CAST")
    fun initViewModelData(accountInfo: AccountInfo?, bundle: Bundle?) {
        val fieldsObj = OptionOrderData()
        fieldsObj.setAccountInfo(accountInfo)
        fieldsObj.mOptionStrategy = strategyViewModel.getStrategy()
        Logger.log(TAG, "initViewModelData fieldsObj mOptionStrategy " + fieldsObj.mOptionStrategy)
        // Read before the bundle is parsed, so the default-side loop below changes these leg
        // objects.
        val optionLegList: List<OptionLeg>? = strategyViewModel.getOptionLegList(false)
        if (bundle != null) {
            comboOrderId = bundle.getString("combo_order_id")
            orderId = bundle.getString("orderId")
            isLegOut = bundle.getBoolean("is_leg_out", false)
            val tickerType = bundle.getString("ticker_type", "")
            // A blank ticker_type leaves isIndexOption at its earlier value.
            if (!TextUtils.isEmpty(tickerType)) {
                isIndexOption = ColorUtils.isIndexType(tickerType)
            }
            fieldsObj.isIndexOption = isIndexOption
            isOptionDiscover = bundle.getBoolean("i_option_discover", false)
            // Goes through the setter, so optionTitle is rebuilt here from the strategy view
            // model's legs.
            closeOptionPosition = bundle.getSerializable("close_option_position") as OptionPositionDetail?
            rollingPositionId = bundle.getString("rolling_position_id")
            isOptionRolling = !rollingPositionId.isNullOrBlank()
            optionLegInfoList = bundle.getSerializable("option_leg_info_list") as ArrayList<OptionLeg>?
            rollingOptionLegs = bundle.getSerializable("rolling_option_legs") as ArrayList<OptionLeg>?
            rollingStrategy = bundle.getString("rolling_strategy")
            strategyName = bundle.getString("strategy_name")
            fieldsObj.isModify = bundle.getBoolean("intent_key_is_modify", false)
            val legInStrategy = bundle.getString("leg_in_strategy")
            // Leg-in mode is on whenever leg_in_strategy is non-blank; the strategy text itself is
            // only tested for blankness.
            fieldsObj.isLegIn = !legInStrategy.isNullOrBlank()
            fieldsObj.isLegOut = isLegOut
            fieldsObj.isOptionDiscover = isOptionDiscover
            fieldsObj.isOptionRolling = isOptionRolling
            if (fieldsObj.isModify) {
                // Combo orders take precedence; otherwise the fields come from separate bundle
                // keys, and the time in force is locked.
                if (bundle.containsKey("intent_key_order")) {
                    applyComboOrders(fieldsObj, bundle)
                } else {
                    fieldsObj.mOptionAction = resolveOptionAction(strategyViewModel.buildOptionStrategy(false))
                    fieldsObj.mQuantity = bundle.getString("option_quantity")
                    fieldsObj.mOrderType = bundle.getString("orderType")
                    fieldsObj.mTimeInForce = bundle.getString("timeInForce")
                    fieldsObj.mAuxPrice = bundle.getString("buyPriceStp")
                    fieldsObj.mLmtPrice = bundle.getString("buyPriceLmt")
                    fieldsObj.isEnableModifyTimeInforce = false
                    // Rolling overrides the action derived above, and this expects
                    // rolling_option_legs in the bundle because the value is cast to a non-null
                    // list.
                    if (isOptionRolling) {
                        fieldsObj.mOptionAction = RollingStrategyBuilder.getInstance()
                            .pickRollingSide(rollingOptionLegs as List<OptionLeg>)
                    }
                }
            } else {
                // Only read for new orders, so modify flows keep the earlier value, false at
                // first.
                isClosePosition = bundle.getBoolean("intent_key_is_close_position", false)
                // The action can be changed only for a plain new order, not when closing or
                // legging in.
                fieldsObj.isEnableModifyAction = !isClosePosition && legInStrategy.isNullOrBlank()
                fieldsObj.isClosePosition = isClosePosition
                val optionAction = bundle.getString("optionAction")
                // Without leg-in the bundle action is used as given, even null; with leg-in a
                // blank action is derived from the strategy's legs.
                if (legInStrategy.isNullOrBlank()) {
                    fieldsObj.mOptionAction = optionAction
                } else {
                    if (optionAction.isNullOrBlank()) {
                        fieldsObj.mOptionAction = resolveOptionAction(strategyViewModel.buildOptionStrategy(false))
                    } else {
                        fieldsObj.mOptionAction = optionAction
                    }
                }
                if (isOptionRolling) {
                    fieldsObj.mOptionAction = RollingStrategyBuilder.getInstance()
                        .pickRollingSide(rollingOptionLegs as List<OptionLeg>)
                }
                // Still no action: take the configured default side and set every leg's action to
                // -1 for SELL or 1 otherwise.
                if (fieldsObj.mOptionAction.isNullOrBlank()) {
                    fieldsObj.mOptionAction = OrderSettingConfig.getInstance().getOrderSide()
                    if (!optionLegList.isNullOrEmpty()) {
                        for (option in optionLegList) {
                            option.setAction(if ("SELL".equals(fieldsObj.mOptionAction, ignoreCase = true)) -1 else 1)
                        }
                    }
                }
                val quantity = bundle.getString("option_quantity")
                fieldsObj.mQuantity = if (!CollectionUtils.isEmpty(quantity)) quantity else "1" //数量默认为1
                // 负数量取绝对值
                val quantityValue = NumberUtils.parseBigDecimal(fieldsObj.mQuantity)
                if (quantityValue.signum() < 0) {
                    fieldsObj.mQuantity = quantityValue.negate().toPlainString()
                }

                if (accountInfo != null) {
                    fieldsObj.mOrderType = OrderSettingConfig.getInstance().getOrderType(accountInfo.brokerId)
                }
                fieldsObj.mTimeInForce = OrderSettingConfig.getInstance().getTimeInForce()
                fieldsObj.mLmtPrice = bundle.getString("buyPriceLmt")
                val ticker = TickerBase()
                ticker.setTickerId(bundle.getString("ticker_info"))
                ticker.setType(7)
                // The multiplier here comes from the strategy view model and is parsed and
                // truncated the same way as in applyComboOrders.
                ticker.setQuoteMultiplier(
                    NumberUtils.parseDouble(strategyViewModel.getQuoteMultiplier(), 100.0).toDouble().toInt().toString()
                )
                fieldsObj.ticker = ticker
            }
        }
        // Runs for both new and modify flows, and also when the bundle is null, so the order type
        // config can differ from what was read above.
        if (accountInfo != null) {
            OrderTypeUtils.initOptionOrderConfig(accountInfo, fieldsObj, isOptionRolling)
        }
        Logger.log(TAG, "151 " + fieldsObj.hashCode() + "_fieldsObj:" + fieldsObj)
        // Must be published before the next two calls, which read fieldsData.value.
        fieldsData.value = fieldsObj
        initDescription(accountInfo)
        calculateTotalAmount()
    }

    /**
     * Passes the request to the current preview requester, and results come back through
     * onDescriptionChanged into descriptionLiveData.
     */
    fun forwardRequest(submitRequest: SubmitRequest) {
        descriptionRequester?.requestPreview(submitRequest)
    }

    fun initDescription(accountInfo: AccountInfo?) {
        if (accountInfo == null) return
        // The old requester is destroyed first so that only one delivers results into
        // descriptionData.
        descriptionRequester?.destroy()
        val requester = OptionPreviewManager(accountInfo) { data -> onDescriptionChanged(data) }
        descriptionRequester = requester
        // Takes isClosePosition as it is now, so it has to be set from the bundle before this
        // call.
        requester.setClosePosition(isClosePosition)
    }

    /**
     * Copies the one changed field from the layout's fields object into the current order data, or
     * a new one if none is published, then republishes it so observers refresh; unlisted change
     * types are ignored.
     */
    fun onFormFieldChanged(changeType: OptionFormFieldsLayout.ChangeType?, fieldsProvider: OptionFormFieldsLayout?) {
        if (fieldsProvider == null) return
        Logger.log(TAG, "236 old fieldsObj.value ==>" + fieldsData.value)

        val fieldsObj = fieldsData.value ?: OptionOrderData()
        when (changeType) {
            OptionFormFieldsLayout.ChangeType.QUANTITY -> {
                fieldsObj.mQuantity = fieldsProvider.getFieldsObj().mQuantity
                fieldsData.value = fieldsObj
                Logger.log(TAG, "263 " + fieldsObj.hashCode() + "_fieldsObj:" + fieldsObj)
            }
            OptionFormFieldsLayout.ChangeType.ORDER_TYPE -> {
                // 选择完订单类型
                fieldsObj.mOrderType = fieldsProvider.getFieldsObj().mOrderType
                fieldsData.value = fieldsObj
                Logger.log(TAG, "257 " + fieldsObj.hashCode() + "_fieldsObj:" + fieldsObj)
            }
            OptionFormFieldsLayout.ChangeType.LMT_PRICE -> {
                fieldsObj.mLmtPrice = fieldsProvider.getFieldsObj().mLmtPrice
                Logger.log(TAG, "267 " + fieldsObj.hashCode() + "_fieldsObj:" + fieldsObj)
                fieldsData.value = fieldsObj
            }
            OptionFormFieldsLayout.ChangeType.STP_PRICE -> {
                fieldsObj.mAuxPrice = fieldsProvider.getFieldsObj().mAuxPrice
                Logger.log(TAG, "272 " + fieldsObj.hashCode() + "_fieldsObj:" + fieldsObj)
                fieldsData.value = fieldsObj
            }
            OptionFormFieldsLayout.ChangeType.ACTION -> {
                // 选择完动作
                fieldsObj.mOptionAction = fieldsProvider.getFieldsObj().mOptionAction
                fieldsData.value = fieldsObj
                Logger.log(TAG, "241 " + fieldsObj.hashCode() + "_fieldsObj:" + fieldsObj)
                // An action change also reassigns the side of each leg in a new list of the
                // strategy's legs and pushes those legs back; this is skipped when the strategy
                // name is unknown or there are no legs.
                val strategyProvider = OptionStrategyManager.getStrategyByName(strategyViewModel.getStrategy())
                val legList: List<OptionLeg>? = strategyViewModel.getOptionLegList(false)
                val clonedLegList: MutableList<OptionLeg>? = legList?.toMutableList()
                if (clonedLegList != null && strategyProvider != null) {
                    // 根据用户选择动作重新计算
                    strategyProvider.applyLegSide(clonedLegList, OptionStrategyManager.flipSide(fieldsObj.mOptionAction))
                    updateOptionLegs(clonedLegList)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Tells whether the order reads as a buy: BUY with a price of 1.20 gives true, and BUY with
     * -0.50 gives false, because a negative order price flips the side, while SELL gives the
     * reverse.
     */
    private fun computeOptionDirection(): Boolean? {
        val fields = fieldsData.value
        val action = fields?.mOptionAction
        if (TextUtils.isEmpty(action)) {
            return null
        }
        // 根据价格判断用户输入的限价小于0时, 方向取反
        val priceVal = NumberUtils.parseBigDecimal(calculateOrderPrice())
        val isNegativePrice = priceVal.compareTo(BigDecimal.ZERO) < 0
        if ("SELL".equals(action, ignoreCase = true)) {
            return isNegativePrice
        }
        if ("BUY".equals(action, ignoreCase = true)) {
            return !isNegativePrice
        }
        return null
    }

    /**
     * Replaces the whole published object, unlike onFormFieldChanged, which patches one field.
     */
    fun updateFieldsObj(optionFieldsObj: OptionOrderData) {
        Logger.log(TAG, "302 " + optionFieldsObj.hashCode() + "_fieldsObj:" + optionFieldsObj)
        fieldsData.value = optionFieldsObj
    }

    /**
     * Anything but a SELL side from the legs, including a null strategy, yields "BUY".
     */
    fun resolveOptionAction(optionStrategy: OptionStrategyBean?): String {
        val side: String? = if (optionStrategy == null) null else LegUtils
            .getAction(optionStrategy.optionLegList, optionStrategy.strategy)
        val isSell = "SELL".equals(side, ignoreCase = true)
        return if (isSell) "SELL" else "BUY"
    }

    /**
     * Builds a leg-in title only when a position is being closed, choosing the 1021 template for a
     * Single position, 1019 when the new legs' ticker ids match the position's, and 1020
     * otherwise.
     */
    private fun refreshTitle() {
        var titleFormatText: String? = null
        var optionSymbol: String? = null
        val positionDetail = closeOptionPosition
        if (positionDetail != null) {
            val inboundLegs: List<OptionLeg>? = strategyViewModel.getOptionLegList(false)
            val inboundTickers = OptionStrategyManager.buildTickerIdKey(inboundLegs)
            val closingTickers = OptionStrategyManager.buildTickerIdKey(positionDetail.buildOptionLegSimpleList())
            var optionLegInText: String = if (positionDetail.optionStrategy == "Single") {
                getFormattedString(R.string.Option_Leg_In_1021)
            } else if (inboundTickers == closingTickers) {
                getFormattedString(R.string.Option_Leg_In_1019)
            } else {
                getFormattedString(R.string.Option_Leg_In_1020)
            }

            val strategyBean: OptionStrategyBean? = strategyViewModel.buildOptionStrategy(false)
            if (strategyBean != null) optionSymbol = strategyBean.unSymbol + " " + strategyBean.formatOptionStrike + " " + strategyBean.subTitle
            // The {optionsymbol} placeholder becomes the underlying, strike and subtitle joined by
            // spaces, or an empty string when no strategy bean can be built.
            optionLegInText = optionLegInText.replace("{optionsymbol}", orElse(optionSymbol, ""), false)

            val symbol: String? = strategyViewModel.getDisSymbol()
            // With no display symbol the {symbol} placeholder stays in the text.
            optionLegInText = if (symbol != null) optionLegInText.replace("{symbol}", symbol, false) else optionLegInText

            val strategyText: String = OptionStrategyManager.getStrategyByName(positionDetail.optionStrategy).title
            titleFormatText = optionLegInText.replace("{strategy}", strategyText, false)
        }
        this.optionTitle = titleFormatText
    }

    /**
     * Total = |quantity × quote multiplier × order price|, rounded half-even to the price's
     * decimal places: 2 × 100 × 1.25 gives "250.00", and a price of -1.25 gives the same.
     */
    private fun calculateTotalAmount(): String {
        val optionOrder: OptionOrderData = fieldsData.value ?: return ""
        val realTimeRef: WeakReference<TickerOptionRealTimeSubscriberViewModelV3> =
            strategyViewModel.tickerOptionRealTimeRef ?: return ""
        // The quote is weakly held, so once it is collected the total is an empty string.
        val realTime: TickerOptionRealTimeSubscriberViewModelV3 = realTimeRef.get() ?: return ""
        val beanLive: LiveData<TickerOptionBean> = realTime.getOptionBeanLive() ?: return ""
        val optionBean: TickerOptionBean = beanLive.value ?: return ""

        val quantity = optionOrder.mQuantity
        if (!NumberUtils.isNumber(quantity)) return ""
        val priceStr = calculateOrderPrice()
        // Any non-numeric input gives an empty string instead of a partial amount.
        if (!NumberUtils.isNumber(priceStr) || !NumberUtils.isNumber(optionBean.quoteMultiplier)) return ""

        val scale = NumberUtils.getScale(priceStr)
        val result = NumberUtils.parseBigDecimal(quantity)
            .multiply(BigDecimal(optionBean.quoteMultiplier))
            .multiply(NumberUtils.parseBigDecimal(priceStr))

        return result.abs().setScale(scale, RoundingMode.HALF_EVEN).toString()
    }

    /**
     * Picks the price the total and direction use: the limit price for LMT and STP LMT, the aux
     * price for STP, and the market price for other types or when no order type is set.
     */
    private fun calculateOrderPrice(): String? {
        val optionOrder = fieldsData.value ?: return getMarketPrice()
        val orderType = optionOrder.mOrderType ?: return getMarketPrice()
        return when (orderType) {
            "LMT", "STP LMT" -> optionOrder.mLmtPrice
            "STP" -> optionOrder.mAuxPrice
            else -> getMarketPrice()
        }
    }

    // 获取市价
    fun getMarketPrice(): String {
        // Returns an empty string when the order data or any link to the live quote is missing.
        val orderData: OptionOrderData = fieldsData.value ?: return ""
        val viewModelWeakReference: WeakReference<TickerOptionRealTimeSubscriberViewModelV3> =
            strategyViewModel.tickerOptionRealTimeRef ?: return ""
        val viewModel: TickerOptionRealTimeSubscriberViewModelV3 = viewModelWeakReference.get() ?: return ""
        val optionBeanLive: LiveData<TickerOptionBean> = viewModel.getOptionBeanLive() ?: return ""
        val optionBean: TickerOptionBean = optionBeanLive.value ?: return ""
        // Whether the action is BUY is passed along with the quote, so the quoted side follows the
        // order's action, and a null action counts as not BUY.
        return LegUtils.getPrice(optionBean, "BUY".equals(orderData.mOptionAction, ignoreCase = true))
    }
}

/*
 * Turns fragment arguments into an editable option order form, keeps the chosen strategy and its
 * legs as observable state, rebuilds the strategy as quotes arrive, and builds the trade request
 * that is sent. createOrderFields must run first, because it sets accountInfo, stockId, the modify
 * and close flags, and the legs through changeStrategy. createRequestParams, getCalculatePrice and
 * buildTitle then read that shared state. Arguments are read in one of three modes: editing an
 * existing combo order, closing a held position, or placing a new order from a ticker id and
 * serialized legs. createRequestParams gives up when the form's strategy no longer matches
 * currentStrategyName.
 */
package com.talvidor.library.broker.common.option.classic

import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.broker.talvidor.option.OptionLegHelper
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.SerialIdGenerator

open class OptionPlaceOrderViewModel : AppViewModel<Int>() {
    /**
     * Subclassing TypeToken captures the generic List<OptionLeg> type, so Gson can deserialize the
     * leg list read in createOrderFields.
     */
    private class OptionLegListType : TypeToken<List<OptionLeg>>()

    /**
     * Set only by createOrderFields from the order_is_modify argument; it decides whether
     * createRequestParams copies an order id.
     */
    var isModify: Boolean = false
        private set
    var modifyOrder: ComboOrder? = null
        private set
    /**
     * Set only by createOrderFields; when true, closePositionBean drives the stock id, the legs,
     * the action and the title.
     */
    var isClosePosition: Boolean = false
        private set
    var closePositionBean: OptionPositionDetail? = null
        private set
    companion object {
        private const val TAG = "option_PlaceOptionOrderFragmentHelper"
    }

    /**
     * Stays "Single" until changeStrategy runs; "Single" is also the fallback when an order or
     * position carries no strategy name.
     */
    var currentStrategyName: String = "Single"
        private set
    /**
     * Assigned by parseAccountInfo; reading it before createOrderFields throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountInfo: AccountInfo

    /**
     * changeStrategy replaces the whole list, while onStrategyQuoteChange updates the quote beans
     * inside the existing legs.
     */
    val optionLegs = ObservableData<List<OptionLeg>>(ArrayList())

    /**
     * Rebuilt from the legs on every strategy change and every quote update; getCalculatePrice and
     * buildTitle read it.
     */
    private val _optionStrategy = ObservableData<OptionStrategyBean>()
    val optionStrategy: ObservableData<OptionStrategyBean> get() = _optionStrategy

    /**
     * Sent as the request's tickerId; each branch of createOrderFields assigns it, possibly as an
     * empty string.
     */
    lateinit var stockId: String


    /**
     * 指定关闭头寸的标题
     */
    var title:String? = null
        private set

    /**
     * The flag is stored per user under a key made of the prefix plus the username; returns false
     * when no LoginService is registered.
     */
    fun isOptionAgreementAccepted(): Boolean {
        val loginService: LoginService? =
            ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService != null) {
            val userId=loginService.getUsername()
            return AppSettings.getInstance().getBoolean(
                "key_option_agreement_prefix_$userId", false
            )
        }
        return false
    }

    /**
     * Writes the same per-user key that isOptionAgreementAccepted reads; does nothing when no
     * LoginService is registered.
     */
    fun setOptionAgreementAccepted(value: Boolean) {
        val loginService: LoginService? =
            ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService != null) {
            val userId=loginService.getUsername()
            AppSettings.getInstance()
                .putBoolean("key_option_agreement_prefix_$userId", value)
        }
    }

    /**
     * runCatching turns a parse failure into null, and a missing extra also gives null; in both
     * cases the !! throws NullPointerException.
     */
    open fun parseAccountInfo(arguments: Bundle) {
        val accountInfoStr = arguments.getString("account_info")
        this.accountInfo =
            accountInfoStr?.let { runCatching { gsonFor(true).fromJson(accountInfoStr,AccountInfo::class.java) }.getOrNull() }!!
    }

    fun createOrderFields(arguments: Bundle): OptionOrderData {
        parseAccountInfo(arguments)
        this.isModify = arguments.getBoolean("order_is_modify")
        this.isClosePosition = arguments.getBoolean("order_is_close_position")
        // Modify mode takes the ticker from the order, its strategy or "Single", and legs
        // converted from the network order.
        if (this.isModify) {
            this.modifyOrder = arguments.getSerializable("order_json_str") as ComboOrder
            val orderTickerId= this.getModifyOrderTickerId()
            this.stockId = orderTickerId
            val optionStrategy: String = this.modifyOrder?.optionStrategy.orElse(
                "Single"
            )
            this.changeStrategy(optionStrategy, OptionLegHelper.toLegsFromNetworkOrder(this.modifyOrder))
        } else if (this.isClosePosition) {
            // The cast is to a nullable type, so a missing extra gives a null bean; the ticker
            // lookup then yields "" and the strategy falls back to "Single".
            this.closePositionBean =
                arguments.getSerializable("close_position_json_str") as OptionPositionDetail?
            val closePositionTickerId=this.getClosePositionTickerId()
            this.stockId = closePositionTickerId
            val closePositionStrategyName: String = this.closePositionBean?.optionStrategy.orElse(
                "Single"
            )
            this.changeStrategy(closePositionStrategyName, OptionLegHelper.toLegsFromPositions(this.closePositionBean, true))
        } else {
            // New-order mode: a missing ticker_id gives "", and a missing or unparseable leg list
            // becomes an empty list.
            val optionId= arguments.getString("ticker_id", "")
            this.stockId = optionId
            val argStrategy = arguments.getString("option_Strategy", "Single")
            val optionLegList:List<OptionLeg>? = arguments.getString("option_leg_list")?.let { runCatching { gsonFor(true).fromJson<List<OptionLeg>>(it,OptionLegListType().type) }.getOrNull() }
            changeStrategy(argStrategy, optionLegList ?: emptyList())
        }
        val fieldsObj = OptionOrderData()
        fieldsObj.isModify = isModify
        fieldsObj.isClosePosition = isClosePosition
        // Strategy and action stay editable only for a brand-new order, never when modifying or
        // closing.
        fieldsObj.isEnableModifyStrategy = !fieldsObj.isModify && !fieldsObj.isClosePosition
        fieldsObj.isEnableModifyAction = !fieldsObj.isModify && !fieldsObj.isClosePosition
        fieldsObj.mOptionStrategy = currentStrategyName
        if (fieldsObj.isModify) {
            fieldsObj.mOrderId = modifyOrder?.orderId
            fieldsObj.mOptionAction = modifyOrder?.action
            fieldsObj.mQuantity = modifyOrder?.quantity
            fieldsObj.mLmtPrice = modifyOrder?.lmtPrice
            fieldsObj.mOrderType = modifyOrder?.orderType
            fieldsObj.mTimeInForce = modifyOrder?.timeInForce
        } else if (fieldsObj.isClosePosition) {
            // A long position (quantity > 0) is closed with SELL, and anything else with BUY; the
            // quantity sent is the absolute value, so "-3" gives BUY with quantity "3".
            val quantity:Double = NumberUtils.parseDouble(closePositionBean?.quantity)
            fieldsObj.mOptionAction = if (quantity > 0) "SELL" else "BUY"
            fieldsObj.mQuantity = NumberUtils.parseBigDecimal(closePositionBean?.quantity).abs().toPlainString()
        } else {
            // The side comes from the strategy's leg summary; a null side leaves the action null,
            // and any value other than SELL (case-insensitive) becomes BUY; quantity starts at
            // "1".
            val side = OptionStrategyManager.getStrategyByName(currentStrategyName).getLegSummary(optionLegs.value)
            fieldsObj.mOptionAction = if (side == null) null else if ("SELL".equals(
                    side, ignoreCase = true
                )
            ) "SELL" else "BUY"
            fieldsObj.mQuantity = "1"
        }
        // Uses the quoteMultiplier of the first leg after sorting; a missing leg, a null value or
        // a non-integer such as "abc" gives 100, while "10" gives 10.
        OptionStrategyManager.getSortedFirstOptionLeg(optionLegs.value, false)?.quoteMultiplier?.toIntOrNull().apply {
            fieldsObj.optionContractMultiplier = this.orElse(100)
        }
        fieldsObj.setAccountInfo(accountInfo)
        // Runs after setAccountInfo so that the order-type setup sees the account.
        OrderTypeUtils.initOptionOrderConfig(accountInfo, fieldsObj, false)
        return fieldsObj
    }

    /**
     * Uses the first position's ticker id; if that is empty, it uses the belongTickerId of the
     * first OPTION-type position, and returns "" when neither exists.
     */
    private fun getClosePositionTickerId():String {
        val closePositionTickerId= closePositionBean?.positions?.firstOrNull()?.ticker?.tickerId ?:""
        if(closePositionTickerId.isEmpty()) {
            closePositionBean?.positions?.filter { "OPTION" == it.tickerType }?.takeIf { it.isNotEmpty() }?.apply {
                return this[0].belongTickerId.orEmpty()
            }
        }
        return closePositionTickerId
    }


    /**
     * Same lookup as for close positions, applied to the modify order's sub-orders.
     */
    private fun getModifyOrderTickerId():String {
        val orderTickerId= modifyOrder?.orders?.firstOrNull()?.ticker?.tickerId ?:""
        if(orderTickerId.isEmpty()) {
            modifyOrder?.orders?.filter { "OPTION" == it.tickerType }?.takeIf { it.isNotEmpty() }?.apply {
                return this[0].belongTickerId.orEmpty()
            }
        }
        return orderTickerId
    }

    /**
     * The legs are assigned before createFromLegs reads optionLegs.value, so the strategy is
     * always built from the list just passed in.
     */
    fun changeStrategy(strategy:String, optionLegList:List<OptionLeg>) {
        currentStrategyName = strategy
        optionLegs.value = optionLegList
        _optionStrategy.value = OptionStrategyManager.getStrategyByName(strategy).createFromLegs(optionLegs.value)
    }

    /**
     * Only legs whose tickerId matches are updated, option legs through their option bean and
     * others through their realtime bean; the strategy is rebuilt even when no leg matched.
     */
    fun onStrategyQuoteChange(tickerId: String?, quote: TickerQuote?) {
        val legs = optionLegs.value ?: return
        for (leg in legs) {
            if (leg.tickerId == tickerId) {
                if (leg.isOption) {
                    TickerOptionBeanUtils.updateTickerOptionBean(leg.tickerOptionBean, quote)
                } else {
                    TickerOptionBeanUtils.updateTickerRealTime(leg.tickerRealtimeV2, quote)
                }
            }
        }
        _optionStrategy.value = OptionStrategyManager.getStrategyByName(currentStrategyName).createFromLegs(legs)
    }

    /**
     * Lets the strategy apply the action to the legs; optionStrategy is not rebuilt here.
     */
    fun onLegStrategyChange(action: String) {
        OptionStrategyManager.getStrategyByName(currentStrategyName).setLegStrategy(optionLegs.value, action)
    }

    fun createRequestParams(fieldsObj: OptionOrderData): TradeOrderRequest? {
        val tradeRequest = TradeOrderRequest().apply {
            tickerType = "2"
            tickerId = stockId
        }
        Logger.info("createRequestParams fieldsObj==>address:" + fieldsObj.hashCode())
        if (isModify) {
            tradeRequest.orderId = fieldsObj.mOrderId
        }
        tradeRequest.serialId = SerialIdGenerator().toHexString()
        tradeRequest.orderType = fieldsObj.mOrderType
        tradeRequest.timeInForce = fieldsObj.mTimeInForce
        // Prices are copied by order type: STP LMT takes both, LMT only the limit and STP only the
        // aux price; other types such as MKT take neither.
        when (fieldsObj.mOrderType) {
            "STP LMT" -> {
                tradeRequest.lmtPrice = fieldsObj.mLmtPrice
                tradeRequest.auxPrice = fieldsObj.mAuxPrice
            }
            "LMT" -> tradeRequest.lmtPrice = fieldsObj.mLmtPrice
            "STP" -> tradeRequest.auxPrice = fieldsObj.mAuxPrice
        }

        val legValues = optionLegs.value

        // The form must describe the strategy now held; on an emulator a mismatch throws, and
        // elsewhere it is logged and null is returned.
        if (!TextUtils.equals(fieldsObj.mOptionStrategy, currentStrategyName)) {
            val errorMsg =
                "166 fieldsObj.mOptionStrategy not equals optionStrategyAsyncViewModel.strategy.value\tfieldsObj.mOptionStrategy==>" + fieldsObj.mOptionStrategy + "\tother==>" + currentStrategyName
            if(BaseApplication.instance.isEmulator()){
                Logger.debug(
                  TAG,errorMsg
                )
                throw  RuntimeException(errorMsg)
            }else{
                Logger.debug(
                    TAG,errorMsg
                )
                return null
            }
        }

        // If any leg the strategy returns is null, the whole request is abandoned with null.
        val optionLegs = OptionStrategyManager.getLegList(fieldsObj.mOptionStrategy, legValues)
        optionLegs?.apply {
            this.forEach {
                if (it == null) {
                    return null
                }
            }
        }

        tradeRequest.mOptionLegs = optionLegs
        // With no legs, the request leaves out the symbol, quantity, strategy, action and
        // sub-orders, but still carries the price, money and account fields.
        if (!optionLegs.isNullOrEmpty()) {
            val primaryLeg = LegUtils.getPrimaryLeg(optionLegs)
            tradeRequest.symbol = primaryLeg?.unSymbol.orElse("")
            tradeRequest.quantity = fieldsObj.mQuantity
            tradeRequest.optionStrategy = OptionStrategyManager.getBaseStrategyName(currentStrategyName)
            val resolved = OptionStrategyManager.resolveStrategy(currentStrategyName, optionLegs)
            tradeRequest.optionStrategyType = resolved?.strategyType ?: currentStrategyName
            // The overall action comes from the legs' side under the base strategy name; anything
            // other than SELL becomes BUY.
            tradeRequest.action = if ("SELL".equals(LegUtils.getLegSide(optionLegs, tradeRequest.optionStrategy), ignoreCase = true)) "SELL" else "BUY"
            tradeRequest.orders = ArrayList()
            for (leg in optionLegs) {
                val comboOrder = TradeOrderRequest.ComboOrder()
                comboOrder.orderId = leg.orderId
                comboOrder.mlegId = leg.mlegId
                comboOrder.tickerId = leg.tickerId
                // A stock leg's quantity is order quantity × gravity × lot size, so 2 × 1 × 100
                // gives "200"; an option leg uses order quantity × gravity only, so 2 × 2 gives
                // "4".
                if (leg.isStock) {
                    comboOrder.quantity = NumberUtils.parseBigDecimal(fieldsObj.mQuantity)
                        .multiply(NumberUtils.parseBigDecimal(leg.gravity))
                        .multiply(NumberUtils.parseBigDecimal(leg.quoteLotSize))
                        .toString()

                } else {
                    comboOrder.quantity = NumberUtils.parseBigDecimal(fieldsObj.mQuantity).multiply(NumberUtils.parseBigDecimal(leg.gravity)).toString()
                }
                // A leg action of -1 means SELL; any other value means BUY.
                comboOrder.action = if (leg.action == -1) "SELL" else "BUY"
                comboOrder.optionLeg = leg
                comboOrder.tickerType = if (leg.isOption) "OPTION" else "EQUITY"
                tradeRequest.orders.add(comboOrder)
            }
        }
        tradeRequest.totalMoney = fieldsObj.calculOrderAmount()

        // The comparison is case-sensitive, so only an exact "BUY" marks the order as paid.
        tradeRequest.isPaid = "BUY"==fieldsObj.mOptionAction

        tradeRequest.paperId = accountInfo.paperId
        tradeRequest.accountId = accountInfo.secAccountId
        return tradeRequest
    }

    fun getCalculatePrice(fieldsObj: OptionOrderData): String {
        // For market orders the price is the best ask when the strategy side is BUY and the best
        // bid otherwise, or "" when that book is empty; other order types use the form's
        // calculPrice.
        val price =  if (fieldsObj.mOrderType == "MKT") {
            if ("BUY" == optionStrategy.value?.side) {
                optionStrategy.value?.askList?.firstOrNull()?.price.orElse("")
            } else {
                optionStrategy.value?.bidList?.firstOrNull()?.price.orElse("")
            }
         } else {
            fieldsObj.calculPrice.orElse("")
        }
        Logger.debug(TAG, "getCalculatePrice: $price")
        return price
    }

    /**
     * 初始化指定关闭头寸的标题
     */
    fun buildTitle() {
        // Stays null unless a position is being closed. A Single-strategy position uses template
        // 1021, a leg set whose ticker key matches the position's uses 1019, and any other uses
        // 1020. {symbol} is replaced only when the first position has an underlying symbol.
        title = closePositionBean?.let { positionDetail ->
            val tickersIdKey = OptionStrategyManager.buildTickerIdKey(optionLegs.value)
            val positionOptionsKey = OptionStrategyManager.buildTickerIdKey(positionDetail.buildOptionLegSimpleList())
            val leg = if (positionDetail.optionStrategy == "Single") {
                getFormattedString(R.string.Option_Leg_In_1021)
            } else if (tickersIdKey == positionOptionsKey) {
                getFormattedString(R.string.Option_Leg_In_1019)
            } else {
                getFormattedString(R.string.Option_Leg_In_1020)
            }.replace("{optionsymbol}", "${_optionStrategy.value?.unSymbol.orElse("")} ${_optionStrategy.value?.formatOptionStrike.orElse("")} ${_optionStrategy.value?.subTitle.orElse("")}")

            // 匹配{symbol}和{strategy}类型
            (positionDetail.positions?.firstOrNull()?.underlyingSymbol?.let {
                leg.replace("{symbol}", it)
            } ?: leg).replace("{strategy}", OptionStrategyManager.getStrategyByName(positionDetail.optionStrategy).getTitle())
        }
    }
}

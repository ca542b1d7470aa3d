/*
 * Runs the option order placement flow for a fragment, from validation through confirmation to the
 * order details screen. placeOrder builds a chain of validation interceptors over the current form
 * fields; when the chain reports success, showOrderConfirm builds a request. If the option setting
 * flag is on, the request goes to a confirmation dialog through dispatchSubmit; otherwise it goes
 * to a lazily created OptionOrderSubmitHelper, whose callbacks report progress. buildRequest
 * prefers a combo request when combined orders are attached and otherwise builds a single trade
 * request from the strategy legs. After an order id comes back, navigateAfterSubmit notifies
 * leg-in or rolling listeners, opens the details screen and finishes the host activity.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.item.TypeWrapper
import com.talvidor.commonmodule.option.rolling.RollingStrategyBuilder
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorChainImpl
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor
import com.talvidor.library.broker.common.order.normal.interceptor.OptionAgreementInterceptor
import com.talvidor.library.broker.common.order.normal.interceptor.OptionPriceRangeInterceptor
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor
import com.talvidor.library.broker.common.order.normal.interceptor.StopPriceTickCheck
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.submit.interceptor.OptionSubmitInterceptor
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionComboOrderConfirmDialogLauncher
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2Launcher
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderEventViewModel
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.SerialIdGenerator
import org.greenrobot.eventbus.EventBus

/**
 * 处理期权下单相关流程
 */
class PlaceOptionOrderFragmentHelper(
    val fragment: Fragment,
    val viewModel: PlaceOptionOrderNormalViewModelV3?,
) {
    /**
     * Resolved lazily from the fragment and used only to dismiss after a confirm dialog returns an
     * order id.
     */
    private val eventViewModel: PlaceOptionOrderEventViewModel? by lazy {
        fragment.getViewModel(PlaceOptionOrderEventViewModel::class.java)
    }

    /**
     * Supplies the AccountInfo; when its value is null, showOrderConfirm, dispatchSubmit and
     * navigateAfterSubmit return early and do nothing.
     */
    private val accountViewModel: PlaceOptionOrderAccountViewModelV3? by lazy {
        PlaceOptionOrderAccountViewModelV3.getViewModel(fragment)
    }

    /**
     * Scoped to the host activity and created from its intent extras. If the fragment has no
     * activity on first access, this is null and stays null, because lazy caches the first result.
     */
    private val legInViewModel: OptionLegInViewModelV3? by lazy {
        fragment.activity?.let {
            Logger.d("option_PlaceOptionOrderFragmentHelper",  "OptionLegInViewModel create from PlaceOptionOrderFragmentHelper")
            it.getViewModel(OptionLegInViewModelV3::class.java) { OptionLegInViewModelV3(it.intent?.extras) }
        }
    }

    /**
     * Passed unchanged to the V2 confirm dialog launcher; this class only reads it.
     */
    private var flag = false
    /**
     * Created on the first confirm that takes the helper path and reused afterwards, so its
     * isSubmitting state can block a second submit while one is running.
     */
    private var submitHelper: OptionOrderSubmitHelper? = null
    /**
     * Used on the helper path; a failure result that carries a lastSerialId replaces it, so the
     * next attempt sends that id.
     */
    private var serialId = SerialIdGenerator().toHexString()

    /**
     * Entry point. It gathers the fields, account and rolling legs, builds the interceptor list
     * and runs it, and moves on to the confirm step only on success. Any exception is printed and
     * swallowed, so a failure leaves the screen unchanged.
     */
    fun placeOrder(skipVersionCheck: Boolean) {
        val viewModel = viewModel ?: return
        try {
            val fm = fragment.childFragmentManager
            val ctx = fragment.requireContext()
            val fieldsObj = viewModel.fieldsLiveData.value
            val accountObj = accountViewModel?.data?.value
            val rollingLegs = viewModel.rollingOptionLegs
            val chain = ArrayList<OrderInterceptor>()
            // 轮转腿为空或只有一条时才添加校验拦截器
            if (rollingLegs?.isEmpty() == true || rollingLegs?.size == 1) {
                // A null rollingLegs fails both checks, as does a list of two or more legs; in
                // those cases the list given to InterceptorChainImpl stays empty. The interceptors
                // are added in a fixed order, with OptionSubmitInterceptor last.
                chain.add(LmtPriceStepInterceptor())
                chain.add(StopPriceTickCheck())
                chain.add(OptionAgreementInterceptor(accountObj))
                // The same real-time option bean feeds both the price range check and the submit
                // check.
                val tickerOptionRef = viewModel.strategyViewModel.tickerOptionRealTimeRef
                val tickerOptionBean = tickerOptionRef?.get()?.getOptionBeanLive()?.value
                chain.add(OptionPriceRangeInterceptor(accountObj, tickerOptionBean))
                // Falls back to -1 here, whereas dispatchSubmit returns without showing a dialog
                // when the pending id is null.
                val pendingId = viewModel.getPendingId() ?: -1
                chain.add(OptionSubmitInterceptor(fieldsObj, tickerOptionBean, pendingId, fm))
            }
            // Reporting starts before validation runs, so it also records attempts that the chain
            // later rejects.
            OrderReporter.instance.startOptionOrder(accountObj?.brokerId, rollingLegs)
            // The chain starts at index 0 with fieldsObj. Only a success result leads on; a
            // failure is ignored here.
            InterceptorChainImpl(chain, 0, fieldsObj).proceed(ctx, fieldsObj) { isSuccess, _, _ ->
                if (isSuccess) {
                    showOrderConfirm(skipVersionCheck)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Builds the request, tags its entrance when skipVersionCheck is set, then chooses between the
     * dialog route and the submit helper route. Returns silently if the account is not yet loaded.
     */
    private fun showOrderConfirm(skipVersionCheck: Boolean) {
        try {
            val ctx = fragment.requireContext()
            val accountObj = accountViewModel?.data?.value ?: return
            val submitRequest = buildRequest()
            if (skipVersionCheck) {
                // buildRequest can return null, for example when the strategies do not match, so
                // the tag is skipped in that case.
                submitRequest?.requestEntrance = "OPTION_DISCOVER"
            }
            // When this setting is on, the flow ends in dispatchSubmit, and the helper and
            // serialId below are not used.
            if (OrderSettingConfig.getInstance().isOption134Enabled) {
                dispatchSubmit(
                    submitRequest, viewModel?.getDescriptionText(), viewModel?.descriptionLiveData?.value,
                    skipVersionCheck, viewModel?.optionLegInfoList
                )
                return
            }
            // Guards against a second tap while the helper is still submitting.
            if (submitHelper?.isSubmitting == true) {
                return
            }
            if (null == submitHelper) {
                // The callback object captures ctx from this first call and keeps it for later
                // submits, because the helper is created only once.
                submitHelper = OptionOrderSubmitHelper(ctx, accountObj, object : OptionSubmitView {
                    // These callbacks set the view model's tab position to 1 when the submit
                    // starts, 3 on success and 2 on failure.
                    override fun submitOrder() {
                        viewModel?.setTabPosition(1)
                    }

                    override fun onSubmitSuccess() {
                        viewModel?.setTabPosition(3)
                    }

                    // The action is read only from a TradeOrderRequest, and the combo flag is true
                    // only for an OrderSubmitRequest.
                    override fun showSubmitObj(orderId: String, optionOrderRequest: SubmitRequest) {
                        navigateAfterSubmit(
                            orderId,
                            (optionOrderRequest as? TradeOrderRequest)?.action,
                            optionOrderRequest is OrderSubmitRequest
                        )
                    }

                    override fun showResult(errorMsg: String, lastSerialId: String) {
                        try {
                            // Avoids showing a dialog for a fragment that has been detached.
                            if (fragment.isDetached) {
                                return
                            }
                            DialogHelper.showSimpleDialog(ctx, "", errorMsg)
                            // An empty lastSerialId keeps the current id.
                            if (!TextUtils.isEmpty(lastSerialId)) {
                                serialId = lastSerialId
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSubmitFailure() {
                        viewModel?.setTabPosition(2)
                    }

                    override fun showError(openOrClose: String) {
                    }
                })
            }
            // The stored serialId overwrites the fresh one that buildTradeOrderRequest generated,
            // so retries on this path reuse the same id.
            submitRequest?.setSerialId(serialId)
            // Starts the helper's flow; later steps arrive through the OptionSubmitView callbacks
            // above.
            submitHelper?.checkAgreement(submitRequest)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Tries a combo request first when combinedOrders is non-empty and falls back to a trade
     * request when the combo build returns null. When the strategies do not match, off an emulator
     * both builders return null, so the result is null.
     */
    fun buildRequest(combo: Boolean? = false): SubmitRequest? {
        val fieldsObj = viewModel?.fieldsLiveData?.value
        if (fieldsObj?.combinedOrders?.isNotEmpty() == true) {
            val submitRequest = buildComboRequest(combo)
            if (submitRequest != null) {
                return submitRequest
            }
        }
        return buildTradeOrderRequest()
    }

    /**
     * Returns null when the view model, tickerInfo, fields or strategy name is missing, or when
     * the fields' strategy differs from the strategy view model's. Otherwise it fills in order,
     * leg and summary data.
     */
    private fun buildTradeOrderRequest(): TradeOrderRequest? {
        val viewModel = viewModel ?: return null
        val strategyViewModel = viewModel.strategyViewModel
        val orderRequest = TradeOrderRequest()
        orderRequest.tickerType = strategyViewModel.getTickerType()
        orderRequest.tickerId = strategyViewModel.tickerInfo ?: return null
        // checkIfLegIn
        legInViewModel?.let {
            val strategyId = it.getStrategyId()
            if (!strategyId.isNullOrBlank()) {
                // set leg-in param
                orderRequest.legInOrLegOut = ""
                orderRequest.legInStrategy = strategyId
                orderRequest.legPositionId = it.getComboId()
            }
        }
        // check leg-out flag
        viewModel.closeOptionPosition?.takeIf { viewModel.isLegOutFlag() }?.let {
            if (orderRequest.legInOrLegOut.isNullOrBlank()) {
                orderRequest.legInOrLegOut = ""
                orderRequest.legPositionId = it.comboId
            }
        }

        val fieldsObj = viewModel.fieldsLiveData.value ?: return null
        // Logs the fields instance hash, so the object sent can be matched against other log
        // lines.
        Logger.log("createRequestParams fieldsObj==>address:" + fieldsObj.hashCode())

        // Prefers the strategy view model's current strategy and falls back to the view model's
        // strategyName.
        val optionStrategy = strategyViewModel.getStrategy() ?: viewModel.strategyName ?: return null
        // Modifying an order carries over the existing combo and order ids; a new order leaves
        // them unset.
        if (fieldsObj.isModify) {
            orderRequest.comboId = viewModel.comboOrderId
            orderRequest.orderId = viewModel.orderId
        }
        // Each build creates a new serial id.
        orderRequest.serialId = SerialIdGenerator().toHexString()
        orderRequest.orderType = fieldsObj.mOrderType
        orderRequest.timeInForce = fieldsObj.mTimeInForce
        when (fieldsObj.mOrderType) {
            "" -> {
                orderRequest.lmtPrice = fieldsObj.mLmtPrice
            }
            "" -> {
                orderRequest.auxPrice = fieldsObj.mAuxPrice
            }
            "" -> {
                orderRequest.lmtPrice = fieldsObj.mLmtPrice
                orderRequest.auxPrice = fieldsObj.mAuxPrice
            }
        }
        // The strategy's leg list; used below only when no rolling position is set.
        val buyLine = strategyViewModel.getOptionLegList()
        /** 不一致不走下单流程 */
        if (!TextUtils.equals(fieldsObj.mOptionStrategy, strategyViewModel.getStrategy())) {
            val exp = "166 fieldsObj.mOptionStrategy not equals optionStrategyAsyncViewModel.strategy.value\t" +
                    "fieldsObj.mOptionStrategy==>${fieldsObj.mOptionStrategy}\tother==>${strategyViewModel.getStrategy()}"
            // On an emulator the mismatch throws, and the exception propagates through
            // buildRequest to the caller's catch. On other devices it is logged and null is
            // returned.
            if (BaseApplication.instance.isEmulator) {
                Logger.d("option_PlaceOptionOrderFragmentHelper", exp)
                throw RuntimeException(exp)
            } else {
                Logger.d("option_PlaceOptionOrderFragmentHelper", exp)
                return null
            }
        }
        // Rolling orders use the view model's rolling legs as they are; otherwise the legs are
        // derived from the fields' strategy and buyLine.
        val optionLegs = if (viewModel.rollingPositionId.isNullOrBlank()) {
            OptionStrategyManager.getLegList(fieldsObj.mOptionStrategy, buyLine)
        } else {
            viewModel.rollingOptionLegs
        }
        // Set even when null or empty. In that case symbol, quantity, strategy, action and orders
        // stay unset, while the summary fields below are still filled in.
        orderRequest.mOptionLegs = optionLegs
        if (!optionLegs.isNullOrEmpty()) {
            OptionStrategyManager.applyUnSymbol(optionLegs, strategyViewModel.getDisSymbol())
            val optionLeg = LegUtils.getTargetLeg(optionLegs)
            // 多个option，用disSymbol，否则用option的nunSymbol
            if (optionLegs.size > 1) {
                orderRequest.symbol = strategyViewModel.getDisSymbol()
                if (orderRequest.symbol.isNullOrBlank()) {
                    orderRequest.symbol = optionLeg.unSymbol
                }
            } else if (null != optionLeg) {
                orderRequest.symbol = optionLeg.unSymbol
            }
            if (!viewModel.rollingPositionId.isNullOrBlank()) {
                orderRequest.rollingPositionId = viewModel.rollingPositionId
            }
            orderRequest.quantity = fieldsObj.mQuantity
            // optionStrategy sends the base strategy name; optionStrategyType prefers the type
            // resolved from the legs and falls back to the raw name.
            orderRequest.optionStrategy = OptionStrategyManager.getBaseStrategyName(optionStrategy)
            val strategy = OptionStrategyManager.resolveStrategy(optionStrategy, optionLegs)
            orderRequest.optionStrategyType = strategy?.strategyType ?: optionStrategy
            // SELL only when pickRollingSide returns sell in any letter case; any other result
            // gives BUY.
            orderRequest.action = if (RollingStrategyBuilder.getInstance()
                    .pickRollingSide(optionLegs).equals("SELL", ignoreCase = true)
            ) {
                "SELL"
            } else {
                "BUY"
            }
            orderRequest.orders = ArrayList()
            // Adds one ComboOrder per leg. Quantity is the form quantity times gravity, and stock
            // legs are also multiplied by quoteLotSize. Example: quantity 2, gravity 1, lot size
            // 100 gives 200 for a stock leg, while an option leg with gravity 2 gives 4.
            for (optionLeg in optionLegs) {
                val order = TradeOrderRequest.ComboOrder()
                order.orderId = optionLeg.orderId
                order.tickerId = optionLeg.tickerId
                order.quantity = if (optionLeg.isStock) {
                    NumberUtils.toBigDecimal(fieldsObj.mQuantity)
                        .multiply(NumberUtils.toBigDecimal(optionLeg.gravity))
                        .multiply(NumberUtils.toBigDecimal(optionLeg.quoteLotSize))
                        .toString()
                } else {
                    NumberUtils.toBigDecimal(fieldsObj.mQuantity)
                        .multiply(NumberUtils.toBigDecimal(optionLeg.gravity))
                        .toString()
                }
                // A leg action of -1 maps to SELL; every other value maps to BUY.
                order.action = if (optionLeg.action == -1) "SELL" else "BUY"
                order.optionLeg = optionLeg
                order.tickerType = if (optionLeg.isOption) "OPTION" else "EQUITY"
                orderRequest.orders.add(order)
            }
        }
        // maxGain and maxLoss come from the view model's placeholder text and hint respectively.
        orderRequest.totalMoney = viewModel.getTotalAmount()
        orderRequest.isPaid = viewModel.getOptionDirection()
        orderRequest.maxGain = viewModel.getPlaceholderText()
        orderRequest.maxLoss = viewModel.getPlaceholderHint()
        return orderRequest
    }

    /**
     * Returns null when the strategy view model, its strategy or the fields are missing, or when
     * the fields' strategy differs. On an emulator a mismatch throws instead.
     */
    private fun buildComboRequest(combo: Boolean?): OrderSubmitRequest? {
        val strategyViewModel = viewModel?.strategyViewModel ?: return null
        val strategy = strategyViewModel.getStrategy() ?: return null
        val fieldsObj = viewModel?.fieldsLiveData?.value ?: return null
        val isEquals = TextUtils.equals(fieldsObj.mOptionStrategy, strategyViewModel.getStrategy())
        if (!isEquals) {
            val exp = "" +
                    "${fieldsObj.mOptionStrategy}\tother==>${strategyViewModel.getStrategy()}"
            if (BaseApplication.instance.isEmulator) {
                Logger.d("option_PlaceOptionOrderFragmentHelper", exp)
                throw RuntimeException(exp)
            } else {
                Logger.d("option_PlaceOptionOrderFragmentHelper", exp)
            }
        }
        return (if (isEquals) fieldsObj else null)?.let { fields ->
            val comboId = fields.combinedOrders.firstOrNull()?.comboId
            OrderSubmitRequest.createFromFields(
                fields, comboId, strategy,
                strategyViewModel.getOptionLegList(),
                !fields.isComboOrderMasterCanModify, combo
            )
        }
    }

    /**
     * 将最新期权策略的unSymbol、行权价和副标题同步到ticker的disSymbol
     */
    private fun updateDisSymbol(optionOrderParam: SubmitRequest?) {
        // Acts only on combo requests. It rewrites the fields ticker's disSymbol as unSymbol,
        // formatted strike and subtitle joined by spaces; for example, ABC, 150 and Call give "ABC
        // 150 Call". The combo dialog later receives these same fields.
        if (optionOrderParam is OrderSubmitRequest) {
            val viewModel = viewModel ?: return
            val fields = viewModel.fieldsLiveData.value ?: return
            val ticket = fields.ticker
            val optionStrategy = viewModel.strategyViewModel
                .buildOptionStrategy()
            if (optionStrategy != null) {
                val disSymbol = optionStrategy.unSymbol + " " +
                        optionStrategy.formatOptionStrike + " " + optionStrategy.subTitle
                ticket.setDisSymbol(disSymbol)
            }
        }
    }

    /**
     * Routes by request type: a null request or any other type shows nothing. A trade request also
     * needs a non-null pending id.
     */
    private fun dispatchSubmit(
        request: SubmitRequest?,
        orderDesc: String?,
        optionPreviewResult: OptionPreviewResult?,
        skipVersionCheck: Boolean,
        optionLegInfoList: ArrayList<OptionLeg>?,
    ) {
        try {
            val account = accountViewModel?.data?.value ?: return
            when (request) {
                is TradeOrderRequest -> {
                    val pendingId = viewModel?.getPendingId() ?: return
                    showOrderConfirmDialog(
                        account, request, optionPreviewResult, orderDesc, pendingId,
                        skipVersionCheck, optionLegInfoList
                    )
                }
                is OrderSubmitRequest -> {
                    showComboConfirmDialog(account, request)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * For an ARMS broker with a preview result, the cost is totalMoney plus the fee when isPaid
     * and minus it otherwise. Example: 500 and 2.5 give 502.5 paid and 497.5 unpaid. For any other
     * broker, totalMoney is replaced by the preview's totalCost, or null when there is no preview,
     * and both descriptions stay null.
     */
    private fun showOrderConfirmDialog(
        account: AccountInfo,
        request: TradeOrderRequest,
        optionPreviewResult: OptionPreviewResult?,
        orderDesc: String?,
        pendingId: Int,
        skipVersionCheck: Boolean,
        optionLegInfoList: ArrayList<OptionLeg>?,
    ) {
        var costDesc: String? = null
        var feesDesc: String? = null
        if (TradeHelper.isArmsBroker(account)) {
            if (optionPreviewResult != null) {
                val value = if (request.isPaid) {
                    NumberUtils.add(request.totalMoney, optionPreviewResult.receivableFee)
                } else {
                    NumberUtils.subtract(request.totalMoney, optionPreviewResult.receivableFee)
                }
                costDesc = NumberUtils.formatScale(value, CurrencyUtils.DEFAULT_FORMAT)
                feesDesc = NumberUtils.formatScale(optionPreviewResult.receivableFee, CurrencyUtils.DEFAULT_FORMAT)
            }
        } else {
            request.totalMoney = optionPreviewResult?.totalCost
        }
        // The strategy type shown in the dialog is resolved from the view model's strategy name
        // and the leg info list.
        val strategy = OptionStrategyManager.resolveStrategy(viewModel?.strategyName, optionLegInfoList)
        val optionStrategyDesc = strategy.strategyType
        val dialog = OptionOrderConfirmDialogV2Launcher.newInstance(
            account, request, orderDesc, flag,
            pendingId, calculatePrice(), skipVersionCheck, true, optionStrategyDesc,
            optionLegInfoList, costDesc, feesDesc
        )
        // Only a non-null order id leads to navigation, as a non-combo order with the request's
        // action.
        dialog.setCallback { _, _, _, _, orderId ->
            if (orderId != null) {
                navigateAfterSubmit(orderId, request.action, false)
                eventViewModel?.dismiss()
            }
        }
        dialog.show(fragment.childFragmentManager, "OptionOrderConfirmDialogV2")
    }

    /**
     * Picks the STOP_LOSS and STOP_PROFIT orders from the combined orders; if a type appears
     * twice, the later one wins. disSymbol is refreshed only when combinedOrders is non-null.
     */
    private fun showComboConfirmDialog(account: AccountInfo, request: OrderSubmitRequest) {
        var lossOrder: ComboOrder? = null
        var profitOrder: ComboOrder? = null
        val orderParam = viewModel?.fieldsLiveData?.value
        val combinedOrders = orderParam?.combinedOrders
        if (combinedOrders != null) {
            for (order in combinedOrders) {
                if ("STOP_LOSS" == order.comboType) {
                    lossOrder = order
                } else if ("STOP_PROFIT" == order.comboType) {
                    profitOrder = order
                }
            }
            updateDisSymbol(request)
        }
        val strategyViewModel = viewModel?.strategyViewModel
        val tickerOptionBean = strategyViewModel?.tickerOptionRealTimeRef?.get()?.getOptionBeanLive()?.value
        // Bid levels become the buy array and ask levels the sell array; both are null when no
        // live option bean is available.
        val buyArray = tickerOptionBean?.bidList?.toArrayList()
        val sellArray = tickerOptionBean?.askList?.toArrayList()
        val dialog = OptionComboOrderConfirmDialogLauncher.newInstance(
            account, request, orderParam, profitOrder, lossOrder,
            false, "", buyArray, sellArray
        )
        // Combo orders navigate without an action, with the combo flag set.
        dialog.setSubmitCallback { _, _, _, _, orderId ->
            if (orderId != null) {
                navigateAfterSubmit(orderId, null, true)
                eventViewModel?.dismiss()
            }
        }
        dialog.show(fragment.childFragmentManager, "OptionComboOrderConfirmDialog")
    }

    /**
     * The event is posted before the detach check, so leg-in and rolling listeners hear of the
     * order even if the fragment has detached. A new order opens the combo or option details
     * screen before finishing, while a modification only finishes. Both paths set RESULT_OK.
     */
    private fun navigateAfterSubmit(orderId: String?, action: String?, combo: Boolean) {
        try {
            val strategyId = legInViewModel?.getStrategyId()
            if (!strategyId.isNullOrBlank() || viewModel?.isOptionRolling == true) {
                EventBus.getDefault().post(TypeWrapper(1))
            }
            if (fragment.isDetached) {
                return
            }
            val activity = fragment.requireActivity()
            val accountBean = accountViewModel?.data?.value ?: return
            val fieldsObj = viewModel?.fieldsLiveData?.value ?: return
            if (!fieldsObj.isModify) {
                if (combo) {
                    CombinationOrderDetailsActivity.start(activity, accountBean, orderId, true)
                } else {
                    OptionOrderDetailsActivity.launchWithOptions(
                        activity,
                        accountBean,
                        orderId,
                        if (viewModel?.isOptionRolling == true) "option_rolling" else "place_order",
                        action,
                        true
                    )
                }
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * For the order type checked below, the price is read from the live quote's first level: the
     * ask side when the strategy direction is BUY and the bid side otherwise. Example: BUY with
     * asks 1.25 and 1.30 gives "1.25". Other order types use fields.calculPrice. The result is an
     * empty string when any source is missing.
     */
    fun calculatePrice(): String {
        var priceLabel = ""
        val viewModel = viewModel
        if (viewModel != null) {
            val strategyViewModel = viewModel.strategyViewModel
            val fieldsObj = viewModel.fieldsLiveData.value
            if (fieldsObj != null) {
                if (fieldsObj.mOrderType == "") {
                    val buyItem = "BUY" == strategyViewModel.getStrategyDirection()
                    val tickerOptionRef = strategyViewModel.tickerOptionRealTimeRef
                    val tickerOption = tickerOptionRef?.get()?.getOptionBeanLive()?.value
                    // A missing quote, or an empty level list, leaves the label empty because
                    // getOrNull(0) returns null.
                    val buyLine = if (buyItem) tickerOption?.askList else tickerOption?.bidList
                    priceLabel = buyLine?.getOrNull(0)?.price.orElse("")
                } else {
                    priceLabel = fieldsObj.calculPrice.orElse("")
                }
            }
        }
        Logger.d("option_PlaceOptionOrderFragmentHelper",  "getCalculatePrice: $priceLabel")
        return priceLabel
    }

    companion object
}

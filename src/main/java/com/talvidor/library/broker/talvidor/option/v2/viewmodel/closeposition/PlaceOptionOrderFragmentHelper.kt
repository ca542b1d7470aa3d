/*
 * Handles option order submission for a fragment. submitOrder runs a chain of pre-submit checks,
 * and on success placeOrder builds a request. That request either goes to a confirmation dialog
 * (when isOption134Enabled is set) or goes to an OptionOrderSubmitHelper. Requests are built from
 * the normal view model's fields and strategy state, either as a single-ticker TradeOrderRequest
 * or as a combo OrderSubmitRequest, depending on broker, stop-loss/profit type and combined
 * orders. Account, event and leg-in view models are resolved lazily from the fragment or its
 * activity. After a successful submit, finishWithResult opens an order details screen or returns
 * RESULT_OK, then finishes the activity.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.item.TypeWrapper
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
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
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.submit.interceptor.OptionSubmitInterceptor
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionComboOrderConfirmDialogLauncher
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionOrderConfirmDialogV2Launcher
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderEventViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderNormalViewModel
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.SerialIdGenerator
import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

/**
 * Helper that owns order submission logic for PlaceOptionOrderFragment.
 */
class PlaceOptionOrderFragmentHelper(
    val fragment: Fragment,
    val viewModel: PlaceOptionOrderNormalViewModel?
) {
    companion object {
        private const val TAG = "option_PlaceOptionOrderFragmentHelper"
    }

    /**
     * Used only to dismiss after a confirmation dialog reports an order id.
     */
    private val eventViewModel: PlaceOptionOrderEventViewModel? by lazy {
        fragment.getViewModel(PlaceOptionOrderEventViewModel::class.java)
    }
    /**
     * Its data value supplies the AccountInfo; placeOrder, applyPreviewAndSend and
     * finishWithResult return early when that value is null.
     */
    private val accountViewModel: PlaceOptionOrderAccountViewModel? by lazy {
        PlaceOptionOrderAccountViewModel.getOrCreate(fragment)
    }
    // Scoped to the host activity so it is shared across its fragments.
    private val legInViewModel: OptionLegInViewModel? by lazy {
        // Evaluates to null when the fragment has no activity, in which case every leg-in field
        // below is skipped; the lambda builds the view model from the activity's intent extras.
        fragment.activity?.let { act ->
            Logger.d(TAG, "OptionLegInViewModel create from PlaceOptionOrderFragmentHelper")
            act.getViewModel(OptionLegInViewModel::class.java) { OptionLegInViewModel(act.intent?.extras) }
        }
    }

    /**
     * Set from outside and forwarded unchanged to the single-order confirmation dialog.
     */
    var isSubmitEnabled: Boolean = false
    /**
     * Created on the first legacy-path submission and reused afterwards, so its isSubmitting flag
     * can block a second submit while one is in flight.
     */
    private var orderSubmitter: OptionOrderSubmitHelper? = null

    /**
     * Serial id attached to legacy-path submissions; showResult replaces it with a non-empty
     * paramLastSerialId, so a later retry sends that id instead.
     */
    private var hexSerialId = SerialIdGenerator().toHexString()

    /**
     * Does nothing without a view model. Interceptors are added only when the leg list is non-null
     * with zero or one leg, so multi-leg strategies run the chain with no interceptors. placeOrder
     * is called only when the chain's callback reports success.
     */
    fun submitOrder(modify: Boolean, fromHistoryOrder: Boolean, modifyFrom: String? = null) {
        val vm = viewModel ?: return
        try {
            val fm = fragment.childFragmentManager
            val context = fragment.requireContext()
            val fieldsObj = vm.fieldsLiveData.value
            val accountInfo = accountViewModel?.data?.value

            val legs = vm.strategyViewModel.getOptionLegList()
            val interceptors = ArrayList<OrderInterceptor>()
            if (legs != null && (legs.isEmpty() || legs.size == 1)) {
                interceptors.add(LmtPriceStepInterceptor())
                interceptors.add(StopPriceTickCheck())
                interceptors.add(OptionAgreementInterceptor(accountInfo))
                // The realtime ticker data may be null here and is passed to both price-dependent
                // interceptors as is.
                val tickerOptionBean = vm.strategyViewModel.optionRealtimeRef
                    ?.get()?.mergedTickerData?.value
                interceptors.add(OptionPriceRangeInterceptor(accountInfo, tickerOptionBean))
                // A missing optionIndex is passed as -1.
                val optionIndex = vm.optionIndex ?: -1
                interceptors.add(
                    OptionSubmitInterceptor(
                        fieldsObj,
                        tickerOptionBean,
                        optionIndex,
                        fm
                    )
                )
            }
            val orderReporter = OrderReporter.instance
            val brokerId = accountInfo?.brokerId
            // Reporting starts before the checks run, so an order rejected by an interceptor has
            // still been reported as started.
            orderReporter.startOptionOrder(brokerId, legs)
            // The chain starts at index 0 with the same fields object as both its data and the
            // proceed argument.
            InterceptorChainImpl(interceptors, 0, fieldsObj).proceed(context, fieldsObj) { succ, _, _ ->
                if (succ) {
                    placeOrder(modify, fromHistoryOrder, modifyFrom)
                }
            }
        } catch (e: Throwable) {
            // Any exception from building or running the chain is printed and swallowed, so the
            // caller sees no failure.
            e.printStackTrace()
        }
    }

    private fun placeOrder(modify: Boolean, fromHistoryOrder: Boolean, modifyFrom: String?) {
        try {
            val mContext = fragment.requireContext()
            // Without account data the order is dropped silently.
            val acc = accountViewModel?.data?.value ?: return
            // Uses the default modifyByOrigin of false; the result may be null, which is why later
            // steps use safe calls.
            val orderSubmitReq = buildOrderRequest()
            if (modify && orderSubmitReq != null) {
                // Only a modify request gets this entrance tag, and only when a request was built.
                orderSubmitReq.requestEntrance = "OPTION_DISCOVER"
            }

            // When the flag is on, the order goes through a confirmation dialog with the preview
            // result and the legacy submit helper is never created.
            if (OrderSettingConfig.getInstance().isOption134Enabled) {
                val sourceCode = viewModel?.openCloseFlag
                val previewResult = viewModel?.previewLiveData?.value
                applyPreviewAndSend(
                    orderSubmitReq,
                    sourceCode,
                    previewResult,
                    modify,
                    fromHistoryOrder,
                    modifyFrom
                )
                return
            }

            // Re-entry guard: a second tap while the helper is still submitting is ignored.
            if (null != orderSubmitter && orderSubmitter!!.isSubmitting) return
            if (null == orderSubmitter) {
                // The callbacks below translate helper events into updateSubmitState values: 1
                // when submission starts, 3 on success, 2 on failure.
                orderSubmitter = OptionOrderSubmitHelper(
                    mContext, acc,
                    object : OptionSubmitView {
                        override fun submitOrder() {
                            viewModel?.updateSubmitState(1)
                        }

                        override fun onSubmitSuccess() {
                            viewModel?.updateSubmitState(3)
                        }

                        // The action is read only from a single-ticker TradeOrderRequest (null
                        // otherwise), and an OrderSubmitRequest is routed to the combination
                        // details screen.
                        override fun showSubmitObj(orderId: String, optionOrderRequest: SubmitRequest) {
                            val isSingle = optionOrderRequest as? TradeOrderRequest
                            val action = isSingle?.action
                            val isCombo = optionOrderRequest is OrderSubmitRequest
                            finishWithResult(orderId, action, isCombo)
                        }

                        override fun showResult(errorMsg: String, paramLastSerialId: String) {
                            try {
                                // No dialog is shown once the fragment is detached, and in that
                                // case the serial id is not updated either.
                                if (fragment.isDetached) return
                                DialogHelper.showSimpleDialog(mContext, "", errorMsg)
                                if (!TextUtils.isEmpty(paramLastSerialId)) {
                                    hexSerialId = paramLastSerialId
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }

                        override fun onSubmitFailure() {
                            viewModel?.updateSubmitState(2)
                        }

                        override fun showError(openOrClose: String) {
                        }
                    })
            }
            // The serial id is applied on every call, so a value kept from a failed result
            // replaces the one built into the request.
            orderSubmitReq?.setSerialId(hexSerialId)
            // The request, possibly null, is handed to the helper's agreement check, which
            // continues the legacy submission.
            orderSubmitter?.checkAgreement(orderSubmitReq)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on the request's runtime type; a null request or any other SubmitRequest subtype
     * shows nothing.
     */
    private fun applyPreviewAndSend(
        mOptionOrder: SubmitRequest?,
        sourceCode: String?,
        previewResult: OptionPreviewResult?,
        modify: Boolean,
        fromHistoryOrder: Boolean,
        modifyFrom: String?
    ) {
        try {
            val account = accountViewModel?.data?.value ?: return
            when (mOptionOrder) {
                is TradeOrderRequest -> {
                    // If optionIndex is null, the method returns here without showing a dialog;
                    // otherwise optionIndex is passed as the dialog's isSrcVisible argument.
                    showSingleOrderConfirm(
                        account,
                        (mOptionOrder as TradeOrderRequest),
                        previewResult,
                        sourceCode,
                        viewModel?.optionIndex ?: return,
                        modify,
                        fromHistoryOrder,
                        modifyFrom
                    )
                }

                is OrderSubmitRequest -> {
                    showComboOrderConfirm(account, mOptionOrder as OrderSubmitRequest)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Order of preference: first, a Singapore or Broker9 account with a stop-loss/profit type
     * always yields the combo result, even if that result is null. Next, a non-empty
     * combinedOrders list tries the combo build and falls back to a single request when it returns
     * null. Otherwise a single request is built.
     */
    fun buildOrderRequest(modifyByOrigin:Boolean? = false): SubmitRequest? {
        val fieldsObj: OptionOrderData? = viewModel?.fieldsLiveData?.value
        if (fieldsObj != null && (TradeHelper.isSingaporeBrokerId(fieldsObj.brokerId)
                    || TradeHelper.isBroker9Id(fieldsObj.brokerId))) {
            if (viewModel?.hasStopLossProfitType().orFalse()) {
                return buildComboOrderRequest(modifyByOrigin)
            }
        }
        // takeIf turns an empty list into null, so this branch needs combinedOrders to be both
        // non-null and non-empty.
        if (fieldsObj != null && fieldsObj.combinedOrders?.takeIf { c:List<ComboOrder> ->
                c.isNotEmpty()
            } != null) {
            val orderReq = buildComboOrderRequest(modifyByOrigin)
            if (orderReq != null) {
                return orderReq
            }
        }
        return buildSingleOrderRequest()
    }

    /**
     * Returns null when the view model, stockTickerId, fields, or strategyName is missing, or when
     * the fields' strategy differs from the strategy view model's.
     */
    private fun buildSingleOrderRequest(): TradeOrderRequest? {
        viewModel?.apply {
            val data = strategyViewModel
            val req = TradeOrderRequest()
            req.tickerType = orElse(strategyViewModel.type,"")
            req.tickerId = data.stockTickerId?:return null

            // A blank strategy id counts as no leg-in, so the leg-in fields stay unset.
            val legInStrategyId = legInViewModel?.strategyId?.takeIf { it.isNotBlank() }
            if (legInStrategyId != null) {
                req.legInOrLegOut = ""
                req.legInStrategy = legInStrategyId
                req.legPositionId = legInViewModel?.getPositionId()
            }
            // A matched position supplies the leg position id when no leg-in/leg-out value is set
            val pos = getCloseOptionPosition()?.takeIf { isClosePosition() }
            if (pos != null && !(req.legInOrLegOut?.isNotBlank() == true)) {
                req.legInOrLegOut = ""
                req.legPositionId = pos.comboId
            }
            // Fields are read after the leg-in and position values are already on the request, so
            // a null here discards that work.
            val data1 = fieldsLiveData.value?:return null
            Logger.log("createRequestParams fieldsObj==>address:${data1.hashCode()}")
            val strategyName = data.strategyName?:return null
            // Only modify requests carry the existing comboOrderId and order id.
            if (data1.isModify) {
                req.comboId = comboOrderId
                req.orderId = getOrderId()
            }
            // A fresh serial id is made per build; on the legacy path placeOrder overwrites it
            // with hexSerialId, while the dialog path keeps this one.
            req.serialId = SerialIdGenerator().toHexString()
            req.orderType = data1.mOrderType
            req.timeInForce = data1.mTimeInForce
            when(data1.mOrderType){
                "" -> req.lmtPrice = data1.mLmtPrice
                "" -> req.auxPrice = data1.mAuxPrice
                "" -> {
                    req.lmtPrice = data1.mLmtPrice
                    req.auxPrice = data1.mAuxPrice
                }
            }
            val legs = data.getOptionLegList()
            // On an emulator a mismatch throws, so it surfaces during testing; on a device it is
            // logged and no request is built.
            if (!TextUtils.equals(data1.mOptionStrategy, data.strategyName)) {
                val other =
                    "${data1.mOptionStrategy}\tother==>${data.strategyName}"
                if (BaseApplication.instance.isEmulator) {
                    Logger.d(TAG, other)
                    throw RuntimeException(other)
                }
                Logger.d(TAG, other)
                return null
            }
            // The rolling legs bound to the view model take precedence when a rolling position is set
            val normalized: List<OptionLeg>? = rollingPositionId.let {
                if (it.isNullOrBlank()) {
                    OptionStrategyManager.getLegList(data1.mOptionStrategy, legs)
                } else {
                    this.rollingOptionLegs
                }
            }
            req.mOptionLegs = normalized
            // With a null or empty leg list, symbol, quantity, strategy fields, action and orders
            // stay unset, while the money and gain/loss fields below are still filled.
            if (!normalized.isNullOrEmpty()) {
                OptionStrategyManager.applyUnSymbol(normalized, data.symbol)
                val firstLeg = LegUtils.getFirstLeg(normalized)
                // Multi-leg orders use the strategy's symbol, falling back to the first leg's
                // unSymbol when blank; a single leg always uses its own unSymbol.
                if (normalized.size > 1) {
                    req.symbol = data.symbol
                    if (req.symbol.isNullOrBlank()) {
                        req.symbol = firstLeg.unSymbol
                    }
                } else {
                    if (firstLeg != null) {
                        req.symbol = firstLeg.unSymbol
                    }
                }
                req.quantity = data1.mQuantity
                req.optionStrategy = OptionStrategyManager.getBaseStrategyName(strategyName)
                // optionStrategyType is the resolved strategy's strategyType when both exist;
                // otherwise the raw strategyName is used.
                var strategy =
                    OptionStrategyManager.resolveStrategy(
                        strategyName,
                        normalized
                    )
                if (strategy != null) {
                    val code = strategy.strategyType
                    if (code != null) {
                        req.optionStrategyType = code
                    } else {
                        req.optionStrategyType = strategyName
                    }
                } else {
                    req.optionStrategyType = strategyName
                }
                val action = LegUtils.getSideLabel(normalized, req.optionStrategy)
                // Anything other than a case-insensitive SELL, including null, becomes BUY.
                req.action = if ("SELL".equals(action, ignoreCase = true)) "SELL" else "BUY"
                req.orders = ArrayList()
                for (leg in normalized) {
                    val comboOrderTrade = TradeOrderRequest.ComboOrder()
                    comboOrderTrade.orderId = leg.orderId
                    comboOrderTrade.mlegId = leg.mlegId
                    comboOrderTrade.tickerId = leg.tickerId
                    // Stock leg quantity is quantity × gravity × quoteLotSize, truncated to an
                    // integer. For example, 2 × 1 × 100 gives "200". Option legs skip the lot
                    // size, so 2 × 1 gives "2". A product such as 2.5 would become "2".
                    if (leg.isStock) {
                        comboOrderTrade.quantity =
                            NumberUtils.toBigDecimal(data1.mQuantity).multiply(
                                NumberUtils.toBigDecimal(
                                    leg.gravity
                                )
                            ).multiply(NumberUtils.toBigDecimal(leg.quoteLotSize))
                                .toInt().toString()
                    } else {
                        comboOrderTrade.quantity =
                            NumberUtils.toBigDecimal(data1.mQuantity).multiply(
                                NumberUtils.toBigDecimal(
                                    leg.gravity
                                )
                            ).toInt().toString()
                    }
                    // A leg action of -1 maps to SELL; every other value maps to BUY.
                    comboOrderTrade.action = if (leg.action == -1) "SELL" else "BUY"
                    comboOrderTrade.optionLeg = leg
                    if (leg.isOption) {
                        comboOrderTrade.tickerType = "OPTION"
                    } else {
                        comboOrderTrade.tickerType = "EQUITY"
                    }
                    req.orders.add(comboOrderTrade)
                }
            }
            req.totalMoney = totalAmount
            req.isPaid = isCreditOrder
            req.maxGain = title
            req.maxLoss = hint
            return req
        }
        // Reached only when the view model is null, because every other path inside apply returns.
        return null
    }

    /**
     * Returns null when the strategy view model, strategyName or fields are missing, or when the
     * strategies differ. The combo id comes from the first combined order, or otherwise from the
     * view model's comboOrderId.
     */
    private fun buildComboOrderRequest(modifyByOrigin:Boolean?): OrderSubmitRequest? {
        val data = viewModel?.strategyViewModel?: return null
        val strategyName = data.strategyName?:return null
        val data1 = viewModel?.fieldsLiveData?.value?:return null
        // On an emulator a mismatch throws; on a device it is only logged here, and the check
        // below then returns null.
        if (!TextUtils.equals(data1.mOptionStrategy, data.strategyName)) {
            val other =
                "${data1.mOptionStrategy}\tother==>${data.strategyName}"
            if (BaseApplication.instance.isEmulator) {
                Logger.d(TAG, other)
                throw RuntimeException(other)
            }
            Logger.d(TAG, other)
        }
        if (!TextUtils.equals(data1.mOptionStrategy, data.strategyName)) {
            return null
        }
        var mOptionOrder = OrderSubmitRequest.createFromFields(
            data1,
            data1.combinedOrders?.firstOrNull()
                ?.comboId ?: viewModel?.comboOrderId,
            strategyName,
            data.getOptionLegList(), !data1.isComboOrderMasterCanModify, modifyByOrigin
        )
        return mOptionOrder
    }

    /**
     * Only combo requests change the display. It rewrites the fields' ticker display symbol as
     * "unSymbol strike subTitle", mutating the shared fields object that the dialog also receives.
     */
    private fun updateTickerDisplay(mOptionOrder: SubmitRequest) {
        if (mOptionOrder !is OrderSubmitRequest) return
        val data1 = viewModel?.fieldsLiveData?.value?:return
        val t = data1.ticker
        val bean = viewModel?.strategyViewModel?.fetchStrategyBean()
        bean?.let {
            t.setDisSymbol("${it.unSymbol} ${it.formatOptionStrike} ${it.subTitle}")
        }
    }

    private fun showSingleOrderConfirm(
        account: AccountInfo,
        request: TradeOrderRequest,
        previewResult: OptionPreviewResult?,
        sourceCode: String?,
        isSrcVisible: Int,
        modify: Boolean,
        fromHistoryOrder: Boolean,
        modifyFrom: String?
    ) {
        var totalCost: String? = null
        var fee: String? = null
        // For non-Arms brokers, totalMoney is replaced by the preview's totalCost (null without a
        // preview), and the totalCost and fee passed to the dialog stay null.
        if (!TradeHelper.isArmsBroker(account)) {
            request.totalMoney = previewResult?.totalCost
        } else {
            // For Arms brokers with a preview, the receivable fee is added for a paid order and
            // subtracted otherwise, then rounded. For example, totalMoney 100 with receivableFee
            // 1.5 gives 101.5 when paid and 98.5 when not.
            if (previewResult != null) {
                val isPaid = request.isPaid
                val amount = if (isPaid) {
                    NumberUtils.addAmount(request.totalMoney, previewResult.receivableFee)
                } else {
                    NumberUtils.subtractAmount(request.totalMoney, previewResult.receivableFee)
                }
                totalCost = NumberUtils.roundAmount(amount, CurrencyUtils.DEFAULT_FORMAT)
                fee = NumberUtils.roundAmount(previewResult.receivableFee, CurrencyUtils.DEFAULT_FORMAT)
            }
        }
        // Both fee fields are copied for every broker, so they become null when there is no
        // preview.
        request.fee = previewResult?.fee
        request.receivableFee = previewResult?.receivableFee
        val p = OptionOrderConfirmDialogV2Launcher.newInstance(
            account,
            request,
            sourceCode,
            isSubmitEnabled,
            isSrcVisible,
            calculatePrice(),
            modify,
            modifyFrom,
            false,
            null,
            fromHistoryOrder,
            totalCost,
            fee
        )

        // Only the order id matters here: a non-null id finishes with this request's action and
        // closes the event view model, while a null id leaves the screen open.
        p.setCallback { bitmap: Bitmap?, tickerId: String?, orderSide: String?, appScenesType: String?, orderId: String? ->
            if (orderId != null) {
                finishWithResult(orderId, request.action, false)
                eventViewModel?.dismiss()
            }
        }
        p.show(fragment.childFragmentManager, "OptionOrderConfirmDialogV2")
    }

    private fun showComboOrderConfirm(
        account: AccountInfo,
        request: OrderSubmitRequest
    ) {
        var stopLossData: ComboOrder? = null
        var stopProfitData: ComboOrder? = null
        val data1 = viewModel?.fieldsLiveData?.value
        // Scans every combined order; if a type appears twice, the last one wins. The ticker
        // display is updated only when combinedOrders is non-null.
        data1?.combinedOrders?.let { orders ->
            orders.forEach {
                if ("STOP_LOSS" == it.comboType) {
                    stopLossData = it
                } else if ("STOP_PROFIT" == it.comboType) {
                    stopProfitData = it
                }
            }
            updateTickerDisplay(request)
        }
        // Bid and ask lists are copied into ArrayLists for the dialog and are null when no
        // realtime ticker data is available.
        val bidList = viewModel?.strategyViewModel
            ?.optionRealtimeRef?.get()?.mergedTickerData?.value?.bidList?.toArrayList()
        val askList = viewModel?.strategyViewModel
            ?.optionRealtimeRef?.get()?.mergedTickerData?.value?.askList?.toArrayList()
        val p =
            OptionComboOrderConfirmDialogLauncher.newInstance(
                account,
                request,
                data1,
                stopProfitData,
                stopLossData,
                false,
                "",
                bidList,
                askList
            )

        // Combo results carry no action and always open the combination details screen.
        p.setSubmitCallback { bitmap: Bitmap?, tickerId: String?, orderSide: String?, appScenesType: String?, orderId: String? ->
            if (orderId != null) {
                finishWithResult(orderId, null, true)
                eventViewModel?.dismiss()
            }
        }
        p.show(fragment.childFragmentManager, "OptionComboOrderConfirmDialog")
    }

    /**
     * Posts the leg-in event before the detached check, so listeners hear about it even when the
     * fragment is gone. A modify order returns RESULT_OK and finishes without a details screen. A
     * new order opens the details screen chosen by isCombo, then finishes.
     */
    private fun finishWithResult(
        orderId: String?,
        action: String?,
        isCombo: Boolean
    ) {
        try {
            // Notify listeners when the order was placed for a leg-in strategy
            val hasLegIn = legInViewModel?.strategyId?.isNotBlank() == true
            if (hasLegIn) {
                EventBus.getDefault().post(TypeWrapper(1))
            }
            // The activity is not finished after detachment, and missing account or fields data
            // also skips finishing.
            if (fragment.isDetached) {
                return
            }
            val activity = fragment.requireActivity()
            val account = accountViewModel?.data?.value?:return
            val sideOrigin = viewModel?.fieldsLiveData?.value?:return
            if (sideOrigin.isModify) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                return
            }
            if (isCombo) {
                CombinationOrderDetailsActivity.start(
                    activity,
                    account,
                    orderId,
                    true
                )
            } else {
                OptionOrderDetailsActivity.launchWithOptions(
                    activity,
                    account, orderId, "place_order", action, true
                )
            }
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * For the order type matched below, the price comes from the live quote: the first ask when
     * optionSide is BUY, otherwise the first bid. Other order types use the fields' calculPrice. A
     * missing view model, fields object or quote value yields an empty string.
     */
    fun calculatePrice(): String {
        val price = viewModel?.run {
            val orderDest = strategyViewModel
            val fieldsObj = fieldsLiveData.value?:return@run ""
            if (fieldsObj.mOrderType == "") {
                val t = orderDest.optionRealtimeRef?.get()?.mergedTickerData?.value
                if ("BUY" == orderDest.optionSide()) {
                    orElse(t?.askList?.getOrNull(0)?.price, "")
                } else {
                    orElse(t?.bidList?.getOrNull(0)?.price, "")
                }
            } else {
                orElse(fieldsObj.calculPrice, "")
            }
        } ?: ""
        Logger.d(TAG, "getCalculatePrice: $price")
        return price
    }
}

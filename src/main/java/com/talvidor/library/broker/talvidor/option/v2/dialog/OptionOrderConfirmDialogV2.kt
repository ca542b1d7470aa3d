/*
 * Shows a bottom-sheet confirmation for an option order, either a single leg or a multi-leg
 * strategy, and submits it when the user taps the submit button. onViewCreated inflates the
 * summary view, fills an adapter with summary rows, sets the description text, creates the submit
 * helper and starts a preview request. Description text is rebuilt from three sources: a position
 * action string, the result of an option strategy calculation, and the preview result. All of
 * these write into the shared orderRequest and tvDesc. A submit listener locks cancellation while
 * a request is in flight, reports the outcome, hands a snapshot to the external callback and
 * dismisses.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.OptionStrategyLabel
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.common.order.report.OrderStep
import com.talvidor.library.broker.common.order.v7.item.OrderSummaryFactory
import com.talvidor.library.broker.common.order.v7.confirm.item.ItemData
import com.talvidor.library.broker.common.order.v7.confirm.item.SummaryItemAdapter
import com.talvidor.library.broker.talvidor.option.OptionCalcUtils
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewManager
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitCallback
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.broker.talvidor.option.text.OptionTradeTextHelper
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionChainData
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogOptionOrderConfirmV2Binding
import com.talvidor.library.trade.databinding.ViewOptionOrderConfirmNormalBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest
import com.talvidor.networkapi.logging.CollectionUtils
import java.math.RoundingMode

/**
 * Callers set the open properties before the dialog is shown, because onViewCreated reads them
 * once to build the whole summary. The strategy property holds the AccountInfo used for broker
 * checks and summary rows.
 */
open class OptionOrderConfirmDialogV2 : AppBottomDialogFragment<DialogOptionOrderConfirmV2Binding>() {

    /**
     * Created lazily on first use inside fetchBuyingPower. It supplies the strategy bean, current
     * underlying price and strategy name that feed the profit and loss calculation.
     */
    private val viewModel by lazy {
        OptionStrategyAsyncViewModel.create(
            this,
            "create OptionStrategyAsyncViewModel by OptionOrderConfirmDialogV2",
            true
        )
    }

    // 账户信息
    open var strategy: AccountInfo? = null

    // 下单变量
    open var orderRequest: TradeOrderRequest? = null

    /**
     * When non-null, applyPriceText passes this to updatePositionAction as the position action
     * once the views are built, so it chooses between the open and close description templates.
     */
    open var priceText: String? = null

    open var confirmed = false

    open var selectedIndex: Int = 0

    /**
     * Passed unchanged as the order-side argument to both OptionCalcUtils calculations in
     * fetchBuyingPower.
     */
    open var orderSide: String? = null

    /**
     * Takes precedence over isRolling when getPageName picks the report page name.
     */
    open var isDiscover: Boolean = false

    open var sourceCode: String? = null

    /**
     * Switches the dialog to rolling mode. Titles use OptionStrategyLabel, the submit button gets
     * a fixed label with the empty style, and a two-leg rolling description is built.
     */
    open var isRolling: Boolean = false

    // 策略名称
    open var strategyType: String? = null

    // 期权列表
    open var optionLegs: ArrayList<OptionLeg>? = null

    open var closeAfterSubmit: Boolean = false

    /**
     * Used for the estimated amount row only on the arms-broker option path. Null, empty or "--"
     * falls back to the plain estimated amount row.
     */
    open var secondaryUnSymbol: String? = null
    /**
     * When it is neither empty nor "--", an extra estimated-amount row built by
     * hkEstimatedAmountItem is added on the arms-broker option path.
     */
    open var tertiaryUnSymbol: String? = null

    /**
     * This name is used both for performance tracing and for the success or failure placeorder
     * reports, so each dialog mode reports under its own page.
     */
    override fun getPageName(): String = if (isDiscover) "Option_discover_placeOrder_confirm"
        else {
            if (isRolling) "Option_rolling_tradeConfirm" else "Option_placeOrder_confirm"
        }

    /**
     * Last action string applied by updatePositionAction, used to skip repeated updates. The
     * strategy description also reads it: "close" selects covered, closing or diagonal-close
     * wording and suppresses the calendar breakeven text.
     */
    private var positionAction: String? = null
    /**
     * Result of the last strategy calculation in fetchBuyingPower. It is null until a multi-leg
     * list triggers that calculation, and updateDescriptionText skips the chain-data branches
     * while it is null.
     */
    private var descViewModel: OptionChainData? = null

    /**
     * Receives the success snapshot from showSubmitObj. When it is null, a successful submit only
     * reports and dismisses.
     */
    private var callback: OptionSubmitCallback? = null

    fun setCallback(callback: OptionSubmitCallback?) {
        this.callback = callback
    }

    /**
     * Starts the performance trace each time the dialog resumes. The matching end happens in
     * onPause, so each visible period is traced separately.
     */
    override fun onResume() {
        super.onResume()
        beginPerformanceTrace()
    }

    override fun onPause() {
        super.onPause()
        endPerformanceTrace()
    }

    /**
     * The key and submit listeners are bound before bindViews so that submitContinue is reachable
     * as soon as the views exist. The ShowCheckConfirm step is recorded only after the summary has
     * been built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The small top handle gets uniform rounded corners of the dd02 dimension. The root sheet
        // gets 20px rounding on its two top corners only.
        val topViewCorner = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02)
        binding?.topIcon?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx005
            ), floatArrayOf(topViewCorner.toFloat())
        )
        binding?.root?.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx014
            ), 20f, 20f, 0f, 0f
        )
        // A tap on the root area dismisses the dialog only while it is cancelable. submitOrder
        // clears that flag for the duration of a submit, so an in-flight order cannot be closed
        // this way.
        binding?.root?.setOnClickListener { if (isCancelable) dismiss() }

        bindSubmitAndKeyListeners()
        bindViews()
        OrderReporter.instance.recordStep(OrderStep.ShowCheckConfirm)
    }

    /**
     * The order matters. setupConfirmView inflates the stub and assigns normalBinding, and every
     * later step writes into normalBinding. applyPriceText must therefore run after it. The
     * submitter and the preview request come last, because their callbacks update views that must
     * already exist.
     */
    private fun bindViews() {
        setupConfirmView()
        applyPriceText()
        initSubmitter()
        initDescHelper()
    }

    /**
     * Bridges submit helper events to the UI. submitOrder locks the dialog and shows loading, and
     * onSubmitSuccess undoes both. showResult and onSubmitFailure also call onSubmitSuccess only
     * to unlock.
     */
    private val submitListener = object : OptionSubmitView {
        override fun submitOrder() {
            isCancelable = false
            dialog?.setCanceledOnTouchOutside(false)
            binding?.submitButton?.startLoading()
        }

        override fun onSubmitSuccess() {
            isCancelable = true
            dialog?.setCanceledOnTouchOutside(true)
            binding?.submitButton?.resetLoading()
        }

        // The helper's error string is routed to updatePositionAction and becomes the position
        // action for the description. A null message is ignored.
        override fun showError(errorMsg: String?) {
            errorMsg?.let {
                updatePositionAction(it)
            }
        }

        // Runs when the order was accepted. It reports success and, if a callback exists, passes a
        // bitmap of the root view with side, title and quantity before dismissing. If orderRequest
        // is null, the early return also skips dismiss().
        override fun showSubmitObj(serialId: String?, optionOrderRequest: SubmitRequest) {
            TalvidorReportManager.reportPageWithExtra(
                getPageName(),
                "placeorder",
                ReportParams.from("status", "success")
            )
            if (callback != null) {
                val request = orderRequest ?: return
                var amount = ""
                val side: String
                var quantity = 0
                // With one order, side is that order's action and the title is its ticker's title.
                // With several orders, side is the request action and the title is the strategy
                // title.
                if (!request.orders.isNullOrEmpty()) {
                    if (request.orders.size == 1) {
                        val order = request.orders[0]
                        side = order.action
                        if (order.optionLeg != null && order.optionLeg.tickerOptionBean != null) {
                            amount = order.optionLeg.tickerOptionBean!!.title
                        }
                    } else {
                        side = request.action
                        amount = OptionStrategyManager.getStrategyTitle(request.optionStrategy)
                    }
                    // The parsed quantity is truncated toward zero by toInt, so a quantity string
                    // of 2.7 is reported as 2.
                    quantity = NumberUtils.parseNumber(request.quantity).toDouble().toInt()
                } else {
                    // Without orders the callback receives an empty side, an empty title and
                    // quantity "0".
                    side = ""
                }
                callback?.onSubmitSuccessful(
                    DensityUtils.captureView(binding?.root),
                    side,
                    amount,
                    "$quantity",
                    serialId
                )
            }
            dismiss()
        }

        // The order was not accepted: it reports failure, unlocks the dialog and shows the message
        // in a simple dialog. A returned serial id is stored on orderRequest, so the next
        // submitAfterAgreement call sends the same request with that id.
        override fun showResult(msg: String?, serialId: String?) {
            TalvidorReportManager.reportPageWithExtra(
                getPageName(),
                "placeorder",
                ReportParams.from("status", "failure")
            )
            onSubmitSuccess()
            serialId?.let {
                setSerialId(it)
            }
            context?.let {
                DialogHelper.showSimpleDialog(
                    it,
                    getString(R.string.Account_Amt_Chck_1069),
                    msg
                )
            }
        }

        override fun onSubmitFailure() {
            onSubmitSuccess()
        }
    }

    /**
     * A new helper runs a check-only pass on orderRequest as soon as the dialog is built. The real
     * submit waits for the button through submitContinue.
     */
    private fun initSubmitter() {
        submitter = createSubmitter(context, strategy, submitListener)
        submitter?.checkOnly(orderRequest)
    }

    /**
     * Open so a subclass can supply a different submit helper. It must pass the given listener
     * through, or the loading and dismiss logic in submitListener will never run.
     */
    open fun createSubmitter(
        context: Context?,
        info: AccountInfo?,
        listener: OptionSubmitView,
    ): OptionOrderSubmitHelper {
        return OptionOrderSubmitHelper(context, info, listener)
    }

    // 下单提交管理器
    private var submitter: OptionOrderSubmitHelper? = null

    /**
     * Holds the summary rows. buyingPowerInfoUpdated later finds rows in it by tag and rewrites
     * their right-hand value in place.
     */
    private val adapter by lazy {
        SummaryItemAdapter()
    }

    /**
     * Null until the view stub inflates. All summary and description writes use safe calls, so
     * before inflation they do nothing.
     */
    private var normalBinding: ViewOptionOrderConfirmNormalBinding? = null

    // UI
    private fun setupConfirmView() {

        // The inflate listener is registered before inflate() so that normalBinding is assigned
        // during the inflate call itself. The RecyclerView setup that follows depends on it being
        // set.
        val stubConfirmLayout = binding?.confirmViewStub
        if (stubConfirmLayout != null) {
            stubConfirmLayout.setOnInflateListener { _, inflated ->
                normalBinding = ViewOptionOrderConfirmNormalBinding.bind(inflated)
            }
            stubConfirmLayout.layoutResource =
                R.layout.view_option_order_confirm_normal
            stubConfirmLayout.inflate()
        }

        val recyclerView = normalBinding?.recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        DensityUtils.captureView(normalBinding?.recyclerView)
        normalBinding?.recyclerView?.adapter = adapter
        val orders = orderRequest?.orders
        // Without orders or account info, the adapter is attached but left empty and no title is
        // bound.
        if (orders.isNullOrEmpty() || strategy == null) {
            return
        }
        // Exactly one order uses the single-leg title and rows. Two or more orders use the
        // strategy title and per-leg rows, with a visible split line.
        if (orders.size == 1) {
            bindSingleOrderView()
            fillSingleOrderList()
        } else {
            bindStrategyTitle()
            fillMultiOrderList()
            normalBinding?.splitLine?.visibility = View.VISIBLE
        }
    }

    private fun applyPriceText() {
        priceText?.let { updatePositionAction(it) }
    }

    // 提交相关
    private fun bindSubmitAndKeyListeners() {
        binding?.submitButton?.setOnClickListener { submitContinue() }
        // Back is consumed and dismisses only when a submitter exists and is not submitting.
        // Otherwise the event returns false to default handling, while isCancelable blocks
        // cancellation during a submit.
        dialog?.let { dlg ->
            DialogHelper.bindKeyListener(dlg) { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (submitter?.isSubmitting == false) {
                        dismiss()
                        return@bindKeyListener true
                    }
                }
                false
            }
        }
    }

    /**
     * Releases the submit helper together with the view, because its listener touches binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        submitter?.destroy()
    }

    /**
     * Records the continue step and submits the same orderRequest instance, which carries any
     * serial id stored by setSerialId.
     */
    private fun submitContinue() {
        OrderReporter.instance.recordStep(OrderStep.ConfirmCheckContinue)
        submitter?.submitAfterAgreement(orderRequest)
    }

    /**
     * Any missing piece, from normalBinding down to the first order's ticker bean, leaves the
     * title untouched. The subtitle colors a leading span whose length equals the side text, in
     * the side's default color.
     */
    private fun bindSingleOrderView() {
        val binding = normalBinding ?: return
        val tvTitle = binding.tvTitle ?: return
        val tvSubTitle = binding.tvSubTitle ?: return
        val request = orderRequest ?: return
        val order = request.orders?.get(0) ?: return
        val tickerOptionBean = order.optionLeg?.tickerOptionBean ?: return
        val titleText = String.format(
            "",
            tickerOptionBean.title,
            tickerOptionBean.subTitle
        )
        tvTitle.text = titleText
        tvTitle.setBold(true)
        tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat()
        )
        // The AM flag is shown only when the ticker bean sets isShowAMFlag, and it is hidden
        // otherwise.
        normalBinding?.amFlag?.visibility = if (tickerOptionBean.isShowAMFlag) View.VISIBLE else View.GONE
        val side = order.action
        val orderSideTxt = TradeOrderUtils.getSideText(context, side)
        val orderSideColor = TradeOrderUtils.getSideColorDefault(context, side)
        val sb = String.format(
            "",
            orderSideTxt,
            TradeHelper.getOrderTypeName(context, orderRequest?.orderType)
        )
        val spannable = SpannableString(sb).apply {
            setSpan(
                ForegroundColorSpan(orderSideColor),
                0,
                orderSideTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvSubTitle.text = spannable
        tvSubTitle.setBold2(true)
        tvSubTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16).toFloat()
        )
    }

    /**
     * In rolling mode the title comes from OptionStrategyLabel.describe and is uncolored.
     * Otherwise it is built from side, formatted quantity, symbol and sourceCode or the strategy
     * display name, and its leading side-text length is colored.
     */
    private fun bindStrategyTitle() {
        val binding = normalBinding ?: return
        val tvTitle = binding.tvTitle ?: return
        val tvSubTitle = binding.tvSubTitle ?: return
        val orderRequest = orderRequest ?: return
        val firstOrderSideTxt = TradeOrderUtils.getSideText(context, orderRequest.action)
        val firstOrderSideColor =
            TradeOrderUtils.getSideColorDefault(context, orderRequest.action)

        val orderTitle = if (isRolling) {
            OptionStrategyLabel.describe(
                orderRequest.symbol,
                orderRequest.optionStrategy,
                optionLegs as List<OptionLeg>
            )
        } else {
            String.format(
                "",
                firstOrderSideTxt,
                NumberUtils.formatQuantity(orderRequest.quantity),
                orderRequest.symbol,
                sourceCode.orElse(
                    OptionStrategyManager.getStrategyDisplayName(orderRequest.optionStrategy)
                )
            )
        }
        if (isRolling) {
            tvTitle.text = orderTitle
        } else {
            val spannableTitle = SpannableString(orderTitle).apply {
                setSpan(
                    ForegroundColorSpan(firstOrderSideColor),
                    0,
                    firstOrderSideTxt.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvTitle.text = spannableTitle
        }

        tvTitle.setBold2(true)
        tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16).toFloat()
        )

        // The subtitle shows the order type name in the zx002 theme color, unbolded, at the dd14
        // size.
        val subtitle =
            String.format("", TradeHelper.getOrderTypeName(context, orderRequest.orderType))
        tvSubTitle.text = subtitle
        tvSubTitle.setBold(false)
        tvSubTitle.setTextColor(
            ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx002
            )
        )
        tvSubTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat()
        )
    }

    /**
     * Builds the single-leg rows in display order: account, contract with multiplier and quantity,
     * order type, estimated amounts, an optional commission row, and time in force. The guard
     * chain leaves the list empty if any of context, account, order, leg or bean is missing.
     */
    private fun fillSingleOrderList() {
        val ctx = context ?: return
        val acc = strategy ?: return
        val request = orderRequest ?: return
        val singleOrder = request.orders?.get(0) ?: return
        val leg = singleOrder.optionLeg ?: return
        val bean = leg.tickerOptionBean ?: return
        val action = singleOrder.action

        // Rolling uses a fixed label with the empty style. Otherwise the button is styled from the
        // order action.
        if (isRolling) {
            binding?.submitButton?.setText(R.string.Buy_Sell_Order_1011)
            binding?.submitButton?.applyEmptyStyle()
        } else {
            binding?.submitButton?.setOrderActionStyle(action)
        }

        val items = mutableListOf<ItemData>()

        items.add(OrderSummaryFactory.accountNameItem(ctx, acc))

        val optionContractItem =
            ItemData.build(
                1,
                resources.getString(R.string.GGXQ_Option_List_1051),
                resources.getString(
                    R.string.GGXQ_Option_List_1052,
                    NumberUtils.formatNumber(bean.quoteMultiplier)
                ),
                NumberUtils.formatQuantity(request.quantity)
            )

        items.add(optionContractItem)

        OrderSummaryFactory.orderTypeItem(ctx, request, true)?.let { items.add(it) }

        // Arms-broker option orders can show the estimated amount in another currency and an extra
        // amount row. Every other account gets the plain estimated amount row.
        if (TradeHelper.isArmsBroker(acc) && ColorUtils.isOptionType(request.tickerType)) {

            if (!TextUtils.isEmpty(secondaryUnSymbol) && "--" != secondaryUnSymbol) {
                items.add(
                    OrderSummaryFactory.estimatedAmountByValueItem(
                        ctx, acc, secondaryUnSymbol, request, true
                    )
                )
            } else {
                items.add(OrderSummaryFactory.estimatedAmountItem(ctx, request, true, acc))
            }
            if (!TextUtils.isEmpty(tertiaryUnSymbol) && "--" != tertiaryUnSymbol) {
                items.add(
                    OrderSummaryFactory.hkEstimatedAmountItem(
                        ctx, acc, tertiaryUnSymbol, request, true
                    )
                )
            }
        } else {
            items.add(OrderSummaryFactory.estimatedAmountItem(ctx, request, true, acc))

            // Because && binds tighter than ||, AU broker accounts always get the commission row.
            // Singapore accounts get it only when fractional trading is supported, and any other
            // broker never gets it here.
            if ( TradeHelper.isAuBroker(acc) ||   TradeHelper.isSingaporeBroker(acc) &&  BrokerABTestManager.getInstance().supportsFractionalTrade(acc)){
                OrderSummaryFactory.commissionFeeItem(ctx, request, true, acc)?.let {
                    items.add(it)
                }
            }
        }

        items.add(OrderSummaryFactory.timeInForceItem(ctx, acc, request, true))

        adapter.items = items
        adapter.notifyDataSetChanged()

        // Called with initial = true, so fetchBuyingPower returns at once and no strategy
        // calculation runs for a single leg. The single-leg description comes from
        // updateDescription.
        fetchBuyingPower(true)
    }

    /**
     * Builds the strategy rows: account, one type-3 row per leg, a buildTemp item, estimated
     * amounts, commission, order type and time in force. It then styles the button, clears the
     * description and starts the strategy calculation.
     */
    private fun fillMultiOrderList() {
        val ctx = context ?: return
        val acc = strategy ?: return
        val request = orderRequest ?: return

        val items = mutableListOf<ItemData>()

        items.add(OrderSummaryFactory.accountNameItem(ctx, acc))

        // Calendar and diagonal strategies list legs by expiry, latest first, using a sorted copy.
        // Other strategies keep the request order.
        val pendingOrders = if (OptionStrategyManager.isCalendarOrDiagonalName(request.optionStrategy)
        ) {
            sortOrdersByDate(request.orders)
        } else {
            request.orders
        }
        pendingOrders?.forEach { order ->
            if (order.optionLeg == null) return@forEach
            val side = TradeOrderUtils.getSideText(ctx, order.action)
            val sideColor = TradeOrderUtils.getSideColorDefault(ctx, order.action)
            val qty = NumberUtils.formatQuantity(order.quantity)

            if (order.optionLeg.isOption) {
                val bean = order.optionLeg.tickerOptionBean
                bean?.let {
                    items.add(
                        ItemData.build(
                            3,
                            it.title,
                            it.subTitle,
                            side,
                            sideColor,
                            qty,
                            it.isShowAMFlag
                        )
                    )
                }
            } else {
                // 股票行
                if (order.optionLeg.isStock) {
                    val sym = order.optionLeg.unSymbol.orElse("")
                    items.add(
                        ItemData.build(
                            3,
                            sym,
                            resources.getString(R.string.JY_ZHZB_SY_60_1010),
                            side,
                            sideColor,
                            qty
                        )
                    )
                }
            }
        }

        // The buildTemp item sits between the leg rows and the summary rows.
        items.add(ItemData.buildTemp())

        if (TradeHelper.isArmsBroker(acc) && ColorUtils.isOptionType(request.tickerType)) {
            if (!TextUtils.isEmpty(secondaryUnSymbol) && "--" != secondaryUnSymbol) {
                items.add(
                    OrderSummaryFactory.estimatedAmountByValueItem(
                        ctx, acc, secondaryUnSymbol, request, false
                    )
                )
            } else {
                items.add(OrderSummaryFactory.estimatedAmountItem(ctx, request, false, acc))
            }
            if (!TextUtils.isEmpty(tertiaryUnSymbol) && "--" != tertiaryUnSymbol) {
                items.add(
                    OrderSummaryFactory.hkEstimatedAmountItem(
                        ctx, acc, tertiaryUnSymbol, request, false
                    )
                )
            }
        } else {
            items.add(OrderSummaryFactory.estimatedAmountItem(ctx, request, false, acc))
        }

        // Unlike the single-leg list, the commission row depends only on fractional-trade support,
        // not on the broker type.
        if ( BrokerABTestManager.getInstance().supportsFractionalTrade(acc)){
            OrderSummaryFactory.commissionFeeItem(ctx, request, false, acc)?.let {
                items.add(it)
            }
        }

        OrderSummaryFactory.orderTypeItem(ctx, request, false)?.let { items.add(it) }
        items.add(OrderSummaryFactory.timeInForceItem(ctx, acc, request, false))

        adapter.items = items
        adapter.notifyDataSetChanged()
        if (this.isRolling) {
            binding?.submitButton?.setText(R.string.Buy_Sell_Order_1011)
            binding?.submitButton?.applyEmptyStyle()
        } else {
            binding?.submitButton?.setOrderActionStyle(request.action)
        }
        // The description is cleared before fetchBuyingPower(false), so stale text is not left in
        // place when the calculation fails or produces no text.
        normalBinding?.tvDesc?.text = ""
        fetchBuyingPower(false)
    }

    // 按到期日从晚到早排序
    private fun sortOrdersByDate(input: java.util.ArrayList<TradeOrderRequest.ComboOrder>?): java.util.ArrayList<TradeOrderRequest.ComboOrder>? {
        if (CollectionUtils.isEmpty(input)) return java.util.ArrayList()
        val list = input?.let { java.util.ArrayList(it) }
        list?.sortByDescending {
            DateUtils2.toCalendar(it.optionLeg.date, "yyyy-MM-dd")?.timeInMillis
        }
        return list
    }

    /**
     * 更新positionAction相关描述
     */
    private fun updatePositionAction(action: String?) {
        // TextUtils.equals treats two nulls as equal, so a null action before any action has been
        // set changes nothing.
        if (TextUtils.equals(positionAction, action)) {
            return
        }
        positionAction = action
        val orderRequest = orderRequest
        val orders = orderRequest?.orders
        // A request with exactly one order gets the single-leg template. Anything else, including
        // a null order list, uses the strategy text with the last calculation result.
        if (orders != null && orders.size == 1) {
            updateDescription(action)
        } else {
            updateDescriptionText(descViewModel)
        }
    }

    /**
     * 单腿期权的描述文案
     */
    private fun updateDescription(action: String?) {
        // Chooses a template and then fills its placeholders. An option ticker type always takes
        // the Index_Opt_Sd_1001 template, whatever the action. Otherwise "open" picks one of four
        // templates by buy or sell and call or put, and "close" picks the position template. Other
        // combinations give an empty template, and the method returns without touching tvDesc.
        val order = orderRequest ?: return
        val singleOrder = order.orders?.get(0) ?: return
        val isOption = ColorUtils.isOptionType(orderRequest?.tickerType)
        val orderAction = singleOrder.action
        val bean = singleOrder.optionLeg?.tickerOptionBean ?: return
        val orderSideCall = bean.direction
        val desc = when {
            isOption -> {
                getString(R.string.Index_Opt_Sd_1001)
            }

            action == "open" -> {
                when {
                    orderAction.equals("BUY", ignoreCase = true) -> if ((orderSideCall == "call")) getString(
                        R.string.GGXQ_Option_List_1076
                    ) else getString(R.string.GGXQ_Option_List_1077)

                    orderAction.equals("SELL", ignoreCase = true) -> if ((orderSideCall == "call")) getString(
                        R.string.GGXQ_Option_List_1078
                    ) else getString(R.string.GGXQ_Option_List_1079)

                    else -> ""
                }
            }

            action == "close" -> getString(R.string.App_Option_Position_0000)
            else -> ""
        }
        val orderSideAction = if (orderAction.equals("BUY", ignoreCase = true))
            getString(R.string.Order_Type_Dscpt_1041)
        else
            getString(R.string.Order_Type_Dscpt_1047)

        // Any direction other than "call", including null, is written as "put".
        val type = if (TextUtils.equals(orderSideCall, "call")) "call" else "put"
        var multiplier = bean.quoteMultiplier
        // A blank multiplier falls back to "100" for the {multiplier} placeholder only.
        if (multiplier.isNullOrBlank()) {
            multiplier = "100"
        }
        // The empty-template check comes after the side, type and multiplier values are computed,
        // so an unmatched action leaves the previous description in place.
        if (TextUtils.isEmpty(desc)) return
        val date = formatExpireDate(bean.expireDate) ?: return
        val symbol = bean.unSymbol ?: "--"
        var descText =
            desc.replace("{symbol}", symbol)
                .replace("{side}", orderSideAction)
                .replace("{type}", type)
                .replace("{symbol1}", symbol)
                .replace("{symbol2}", symbol)
                .replace("{date}", date)
                .replace("{date2}", date)
                .replace("{multiplier}", multiplier)
        val shares =
            String.format(
                "",
                NumberUtils.formatQuantity(singleOrder.quantity),
                NumberUtils.formatNumber(bean.quoteMultiplier)
            )
        descText = descText.replace("{shares}", shares)
        // On pads and foldables, the strike is prefixed with the default currency symbol. If the
        // template contains the literal ${price}, that whole token, dollar sign included, is
        // replaced. On phones only {price} is replaced with the bare number, so a $ already in the
        // template stays in front of it.
        if (DeviceUtils.isPad() || DeviceUtils.isFoldScreen()) {
            if (desc.contains("\${price}")) {
                descText = descText.replace(
                    "\${price}",
                    CurrencyUtils.getCurrencySymbol(
                        CurrencyUtils.DEFAULT_CURRENCY_ID
                    ) + NumberUtils.formatNumber(bean.strikePrice)
                )
                    .replace(
                        "\${price2}",
                        CurrencyUtils.getCurrencySymbol(
                            CurrencyUtils.DEFAULT_CURRENCY_ID
                        ) + NumberUtils.formatNumber(bean.strikePrice)
                    )
            } else {
                descText = descText.replace(
                    "{price}",
                    CurrencyUtils.getCurrencySymbol(
                        CurrencyUtils.DEFAULT_CURRENCY_ID
                    ) + NumberUtils.formatNumber(bean.strikePrice)
                )
                    .replace(
                        "{price2}",
                        CurrencyUtils.getCurrencySymbol(
                            CurrencyUtils.DEFAULT_CURRENCY_ID
                        ) + NumberUtils.formatNumber(bean.strikePrice)
                    )
            }
        } else {
            descText = descText.replace(
                "{price}",
                NumberUtils.formatNumber(bean.strikePrice)
            )
                .replace(
                    "{price2}",
                    NumberUtils.formatNumber(bean.strikePrice)
                )
        }
        // totalMoney is overwritten by buyingPowerInfoUpdated, so text built after the preview
        // arrives shows the previewed cost, with at least two decimals.
        val amount = NumberUtils.formatNumberWithMinFraction(orderRequest?.totalMoney, 2)
        descText = descText.replace("{amount}", amount)

        // For broker 9 accounts with a matching order type, a disclaimer is appended and colored
        // fz008 from the end of descText to the end of the combined text.
        if (TradeHelper.isBroker9(strategy) &&  "" == orderRequest?.orderType ) {
            val digestDescText = getFormattedString(R.string.HK_Order_Dscpt_1001)
            val composedText = descText + digestDescText
            val spannableText = SpannableStringBuilder(composedText).apply {
                setSpan(
                    ForegroundColorSpan(
                        ThemeUtils.resolveThemeColor(
                            context,
                            com.talvidor.resource.R.attr.fz008
                        )
                    ),
                    descText.length,
                    descText.length + digestDescText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            normalBinding?.tvDesc?.text = spannableText
            return
        }
        normalBinding?.tvDesc?.text = descText
    }

    /**
     * An unparseable date is returned unchanged rather than as null. Pads use their own pattern,
     * and other devices use the MMM dd, yyyy pattern.
     */
    private fun formatExpireDate(expireDate: String): String? {
        val date = DateUtils2.parseDate(expireDate, "yyyy-MM-dd") ?: return expireDate
        return if (DeviceUtils.isPad())
            DateUtils2.formatDate(date, "")
        else if (TradeHelper.isSingaporeBroker(strategy) || TradeHelper.isAuBrokerEnabledForAccount(strategy)) {
            DateUtils2.formatDate(date, "MMM dd, yyyy")
        } else {
            DateUtils2.formatDate(date, "MMM dd, yyyy")
        }
    }

    /**
     * 策略单的描述文案
     */
    private fun updateDescriptionText(chainData: OptionChainData?) {
        // The checks run in order, and later ones overwrite tvDesc. First comes a calendar
        // shortcut that returns early, then the generic chain-data text, then the rolling text,
        // and finally the butterfly text. The outer try prints and swallows any exception, leaving
        // whatever text was already set.
        val request = orderRequest ?: return

        try {

            val symbol = request.symbol ?: "--"
            // A calendar strategy that is not being closed shows only the breakeven text. The call
            // or put choice comes from the first leg, and the rest of the method is skipped.
            if (OptionStrategyManager.isCalendarName(request.optionStrategy) && "close" != positionAction) {

                normalBinding?.tvDesc?.text = OptionTradeTextHelper.getBreakevenText(
                    request.action,
                    context,
                    request.mOptionLegs?.firstOrNull()?.callOrPut == "call", chainData
                )
                return
            }

            if (chainData != null) {
                if (normalBinding?.tvDesc != null) {

                    var text: String?
                    if ("close" != positionAction?.lowercase()) {
                        if (CollectionUtils.isEmpty(chainData.callItems)) {
                            text = OptionTradeTextHelper.getOrderSideLabel(
                                request.action,
                                request.orderType,
                                context
                            )
                        } else {
                            text = OptionTradeTextHelper.getStrategyLabel(
                                request.optionStrategyType,
                                request.action,
                                request.orderType,
                                context
                            )
                            try {
                                if (text.contains("breakeven2") && chainData.callItems.size < 2) {
                                    text = OptionTradeTextHelper.getOrderSideLabel(
                                        request.action,
                                        request.orderType,
                                        context
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        text = OptionTradeTextHelper.getCoveredOrderLabel(
                            request.optionStrategyType,
                            request.action,
                            request.orderType,
                            context
                        )
                    }
                    // Diagonal strategies replace whatever text was chosen above with the diagonal
                    // template, picked by close versus not close.
                    if (OptionStrategyManager.isDiagonal(request.optionStrategy)) {
                        if ("close" != positionAction) {
                            text = OptionTradeTextHelper.getDiagonalSpreadLabel(
                                request.action,
                                context,
                                request.mOptionLegs?.firstOrNull()?.callOrPut == "call", chainData
                            )
                        } else {
                            text = OptionTradeTextHelper.getDiagonalSpreadLabelByType(
                                request.orderType,
                                request.action,
                                context,
                                request.mOptionLegs?.firstOrNull()?.callOrPut == "call", chainData
                            )
                        }
                    }
                    // A {maxloss} placeholder always triggers the disclosure note. A {maxprofit}
                    // placeholder triggers it only for non-diagonal strategies. The note is
                    // appended on a new line before the placeholders are filled.
                    try {
                        // 对角价差只在含{maxloss}时追加声明
                        if (text?.contains("{maxloss}") == true ||
                            (text?.contains("{maxprofit}") == true && !OptionStrategyManager.isDiagonal(request.optionStrategy))
                        ) {
                            text =
                                "$text\n" + getFormattedString(R.string.Disclosure_Claim_Note_1001)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    val orderSideAction =
                        if (request.action.equals("BUY", ignoreCase = true)) getString(R.string.JY_XD_Options_Exercise_1046).lowercase()
                        else
                            getString(R.string.JY_XD_Options_Exercise_1047).lowercase()
                    // replaceStrategy is empty here, so {strategyname} always receives the
                    // strategy title.
                    val replaceStrategy = ""

                    try {
                        // Placeholders are mapped to OptionChainData fields as written. For
                        // example, {maxloss} takes lastPrice and {maxprofit} takes change, both as
                        // absolute values through formatPrice. If text is null, the !! throws
                        // inside this try, text stays null and nothing is written.
                        text = text!!
                            .replace("{symbol}", symbol)
                            .replace("{side}", orderSideAction)
                            .replace("{maxloss}", formatPrice(chainData.lastPrice))
                            .replace("{maxprofit}", formatPrice(chainData.change))
                            .replace("{price2}", formatPrice(chainData.strike))
                            .replace(
                                "{expirydate}",
                                DateUtils2.formatOptionExpireDate(chainData.openInterest)
                            )
                            .replace("{symbolCount}", NumberUtils.formatNumber(chainData.count))
                            .replace(
                                "{strikePrice}",
                                formatPrice(chainData.volume)
                            )
                            .replace(
                                "{quantity}",
                                NumberUtils.formatQuantity(request.quantity)
                            )
                            .replace(
                                "{strategyname}",
                                if (replaceStrategy.isEmpty()) OptionStrategyManager.getStrategyTitle(request.optionStrategy) else replaceStrategy
                            )
                            .replace(
                                "{price1}",
                                CurrencyUtils.getCurrencySymbol(
                                    CurrencyUtils.DEFAULT_CURRENCY_ID
                                ) + formatPrice(chainData.description)
                            )
                            .replace("{strike2}", formatPrice(chainData.description))
                            .replace(
                                "{price}",
                                CurrencyUtils.getCurrencySymbol(
                                    CurrencyUtils.DEFAULT_CURRENCY_ID
                                ) + NumberUtils.formatNumber(request.lmtPrice)
                            )
                        // Breakeven placeholders are filled only when the matching call item
                        // exists, so {breakeven2} stays literal in the text when there is just one
                        // item.
                        if (chainData.callItems != null && chainData.callItems.size > 0) {
                            text = text.replace("{breakeven1}", formatPrice(chainData.callItems[0].value))
                        }
                        if (chainData.callItems != null && chainData.callItems.size > 1) {
                            text = text.replace("{breakeven2}", formatPrice(chainData.callItems[1].value))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!text.isNullOrBlank()) {
                        normalBinding?.tvDesc?.text = highlightMarkup(text)
                    }
                }
            }

            // Rolling text is built only for exactly two orders. The order whose ticker appears in
            // optionLegs is treated as the new leg. For example, if only orders[1]'s ticker is in
            // optionLegs, orders[1] becomes the new leg and orders[0] the old one. The old leg's
            // clone has toggleSide() applied before its side picks the wording.
            if (isRolling) {
                if (normalBinding?.tvDesc != null) {

                    var rollingText: String? = null
                    if (request.orders.size == 2) {
                        var newStrategyLeg: TickerOptionBean? = request.orders[0].optionLeg.tickerOptionBean
                        val oldStrategyLeg: TickerOptionBean?

                        val oldLegDefault: OptionLeg
                        val newLegDefault: OptionLeg

                        val qty = request.orders[0].quantity
                        if (containsLeg(optionLegs, newStrategyLeg)) {
                            newLegDefault = request.orders[0].optionLeg.clone()
                            oldLegDefault = request.orders[1].optionLeg.clone()
                            oldLegDefault.toggleSide()
                            oldStrategyLeg = oldLegDefault.tickerOptionBean
                        } else {
                            newLegDefault = request.orders[1].optionLeg.clone()
                            oldLegDefault = request.orders[0].optionLeg.clone()
                            oldLegDefault.toggleSide()
                            oldStrategyLeg = oldLegDefault.tickerOptionBean
                            newStrategyLeg = request.orders[1].optionLeg.tickerOptionBean
                        }
                        if (oldStrategyLeg == null || newStrategyLeg == null) {
                            return
                        }
                        val orderSideActionOld =
                            if (oldLegDefault.side.equals("BUY", ignoreCase = true)) getString(R.string.Option_Leg_In_1011)
                            else
                                getString(R.string.Option_Leg_In_1012)

                        val orderSideActionCurrent =
                            if (newLegDefault.side.equals("BUY", ignoreCase = true)) getString(R.string.Option_Leg_In_1011)
                            else
                                getString(R.string.Option_Leg_In_1012)
                        // CoveredCalls uses Rolling_1025, and the three single-leg strategy names
                        // use Rolling_1024. Both old and new parts use the first order's quantity.
                        // Any other strategy type yields null, and the description is left as it
                        // was.
                        val descText: String? = when (strategyType) {
                            "CoveredCalls" -> resources.getString(
                                R.string.Rolling_1025,
                                "${orderSideActionOld} $qty ${oldStrategyLeg.title} ${oldStrategyLeg.subTitle}",
                                "${orderSideActionCurrent} $qty ${newStrategyLeg.title} ${newStrategyLeg.subTitle}"
                            )

                            "SingleShortPuts", "SingleLongCalls", "SingleLongPuts" -> resources.getString(
                                R.string.Rolling_1024,
                                "${orderSideActionOld} $qty ${oldStrategyLeg.title} ${oldStrategyLeg.subTitle}",
                                "${orderSideActionCurrent} $qty ${newStrategyLeg.title} ${newStrategyLeg.subTitle}"
                            )

                            else -> null
                        }
                        rollingText = descText
                    }
                    if (!rollingText.isNullOrBlank()) {
                        normalBinding?.tvDesc?.text = highlightMarkup(rollingText)
                    }
                }
            }
            // Butterfly strategies overwrite all earlier text with a plain, unhighlighted template
            // chosen by the first leg's side. It needs chainData, so the text is shown only after
            // a calculation result exists.
            if (OptionStrategyManager.isButterfly(request.optionStrategy)) {
                if (normalBinding?.tvDesc != null && chainData != null && request.orders.isNotEmpty() && request.orders[0] != null) {
                    val legLeg = request.orders[0].optionLeg ?: return
                    var resId = if (legLeg.side.equals("BUY", ignoreCase = true))  resources.getString(
                        R.string.App_Updates_OptionStrategy_0005
                    ) else
                        resources.getString(R.string.App_Updates_OptionStrategy_0006)
                    try {
                        if (resId.contains("{maxloss}") || resId.contains("{maxprofit}")) {
                            resId =
                                "$resId\n" + getFormattedString(R.string.Disclosure_Claim_Note_1001)
                            resId = resId.replace("{maxloss}", formatPrice(chainData.lastPrice))
                                .replace("{maxprofit}", formatPrice(chainData.change))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    normalBinding?.tvDesc?.text = resId
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Matches by tickerId only. A null list returns false.
     */
    private fun containsLeg(
        orderLeg: java.util.ArrayList<OptionLeg>?,
        optionTickerBean: TickerOptionBean?
    ): Boolean {
        orderLeg?.forEach {
            if (it.tickerId == optionTickerBean?.tickerId) {
                return true
            }
        }
        return false
    }

    // 高亮标记之间的文本
    private fun highlightMarkup(input: String): CharSequence {
        val builder = SpannableStringBuilder()
        try {
            val start = input.indexOf("")
            val end = input.indexOf("")
            if (start >= 0 && end > 0) {
                val middle = input.substring(start + 4, end)
                if (middle.isEmpty()) return middle
                builder.append(input.subSequence(0, start))
                builder.append(middle)
                if (input.length > end) {
                    builder.append(input.subSequence(end + 5, input.length))
                }
                builder.setSpan(
                    ForegroundColorSpan(com.talvidor.resource.R.attr.fz008.resolveColor()),
                    start,
                    start + middle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return builder
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
        return input
    }

    /**
     * Every minus sign is stripped, so losses display as positive amounts. The value is rounded
     * HALF_EVEN to two places and prefixed with the default currency symbol: 12.345 becomes 12.34
     * and 12.355 becomes 12.36. If formatting throws, the raw string is returned without a symbol.
     */
    private fun formatPrice(price: String?): String {
        return try {
            val doubleValue = NumberUtils.formatNumberRounded(
                price?.replace("-", ""),
                RoundingMode.HALF_EVEN,
                2
            )
            CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID) + doubleValue
        } catch (e: Exception) {
            e.printStackTrace()
            price ?: ""
        }
    }

    /**
     * An empty or null id leaves any earlier serial id in place.
     */
    private fun setSerialId(serialId: String?) {
        if (orderRequest != null && !TextUtils.isEmpty(serialId)) {
            orderRequest?.serialId = serialId
        }
    }

    /**
     * Single-leg lists call this with initial = true and get no calculation. For strategies,
     * quantity must parse as an Int: "2.5" fails, and the calculation is skipped. The return@let
     * leaves only the let block, so updateDescriptionText still runs with the previous result.
     */
    private fun fetchBuyingPower(initial: Boolean) {
        if (initial) return
        try {
            viewModel.fetchStrategyBean(true).let {
                val legs = it.optionLegList
                val optorSide = orderRequest?.action ?: return@let
                val quantity = orderRequest?.quantity?.toIntOrNull() ?: return@let
                val underlyingPrice = viewModel.currentPrice
                val multiplyValue = it.quoteMultiplier?.toIntOrNull().orElse(0)
                // Calendar and diagonal strategies pass quantity and multiplier separately, along
                // with implied volatility. Other strategies receive their product: quantity 3 with
                // multiplier 100 passes 300. A missing or non-integer multiplier becomes 0, which
                // makes that product 0.
                val result = if(OptionStrategyManager.isCalendarOrDiagonalName(viewModel.strategyName)){
                    OptionCalcUtils.calculateChartData(legs, optorSide, underlyingPrice, quantity, orderSide, viewModel.strategyName, multiplyValue.toString(), it.impVol.orElse(""))
                }else{
                    OptionCalcUtils.calculateStrategy(
                        legs,
                        optorSide,
                        underlyingPrice,
                        quantity * multiplyValue, orderSide,
                        viewModel.strategyName
                    )
                }
                descViewModel = result
            }
            updateDescriptionText(this.descViewModel)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var descHelper: OptionPreviewManager? = null

    /**
     * Arms-broker and broker-group-13 accounts get no preview request, so their estimated amount
     * rows keep the values from OrderSummaryFactory.
     */
    private fun initDescHelper() {
        if (TradeHelper.isArmsBroker(strategy) || TradeHelper.isBrokerGroup13(strategy)) return
        val acc = strategy ?: return
        descHelper = OptionPreviewManager(acc) { info -> buyingPowerInfoUpdated(info) }
        descHelper?.requestPreview(orderRequest)
    }

    /**
     * 购买力更新回调
     */
    private fun buyingPowerInfoUpdated(optionBuyingPowerInfo: OptionPreviewResult) {
        // Writes the previewed total cost into orderRequest so a later {amount} fill uses it. Only
        // rows tagged est_amount_item_tag are rewritten and refreshed one by one.
        orderRequest?.totalMoney = optionBuyingPowerInfo.totalCost
        adapter.items?.forEachIndexed { index, item ->
            if (TextUtils.equals(item.tag, "est_amount_item_tag")) {
                item?.rightValue =
                    CurrencyUtils.getCurrencySymbol(
                        CurrencyUtils.DEFAULT_CURRENCY_ID
                    ) + NumberUtils.formatNumberWithMinFraction(optionBuyingPowerInfo.totalCost, 2)
                adapter.notifyItemChanged(index)
            }
        }

        // Once the fragment is detached, the description is not updated. A null isClosePos also
        // leaves it alone. Otherwise updateDescription is called directly with "close" or "open",
        // not through updatePositionAction, so positionAction stays as it was.
        if (activity == null) return
        if (optionBuyingPowerInfo.isClosePos != null) {
            if (optionBuyingPowerInfo.isClosePos == true) {
                updateDescription("close")
            } else {
                updateDescription("open")
            }
        }
    }

}

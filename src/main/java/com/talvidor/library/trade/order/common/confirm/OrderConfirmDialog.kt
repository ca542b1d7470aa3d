/*
 * Shows a bottom-sheet confirmation for one trade order and submits it. newInstance stores the
 * account, order and form fields as arguments, and onViewCreated reads them back before filling
 * the header, item list and description. A presenter from OrderConfirmFactory loads the rows and
 * reports results back through the OrderConfirmCallback methods of this class. Pressing submit
 * locks the dialog and runs a broker-specific order builder with one pre-check interceptor, which
 * hands off to the presenter once confirmation is needed. Failures and token expiry unlock the
 * dialog again, while success dismisses it after passing a screenshot and order details to the
 * optional share callback.
 */
package com.talvidor.library.trade.order.common.confirm

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.common.order.report.OrderStep
import com.talvidor.library.broker.common.order.normal.builder.OrderBuilderFactory
import com.talvidor.library.broker.common.order.normal.builder.OrderResultListener
import com.talvidor.library.broker.common.order.normal.builder.TalvidorOrderBuilder
import com.talvidor.library.broker.common.order.normal.builder.HkOrderBuilder
import com.talvidor.library.broker.common.order.normal.builder.JpOrderBuilder
import com.talvidor.library.broker.common.order.normal.builder.SgOrderBuilder
import com.talvidor.library.broker.common.order.normal.builder.AuOrderBuilder
import com.talvidor.library.broker.talvidor.order.interceptor.OrderCheckThenPlaceInterceptor
import com.talvidor.library.broker.wbhk.order.interceptor.WBHKOrderPreCheckInterceptor
import com.talvidor.library.broker.wbsg.order.interceptor.WBSGOrderCheckInterceptor
import com.talvidor.library.broker.wbjp.order.interceptor.NormalOrderPreCheckInterceptor
import com.talvidor.library.broker.wbau.order.interceptor.WBAuNormalOrderPreCheckInterceptor
import com.talvidor.library.broker.common.order.v7.stock.simple.stepview.adapter.OrderConfirmAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOrderConfirmDialogBinding
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.order.common.OrderFields
import com.talvidor.library.trade.order.common.confirm.items.BaseOrderConfirm
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmCallback
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmFactory
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.TradeOrder
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.ticker.icon.TickerIconLoader

/**
 * Open for subclassing. It implements OrderConfirmCallback because bindOrderData registers this
 * instance as the presenter's callback.
 */
open class OrderConfirmDialog : AppBottomDialogFragment<LayoutOrderConfirmDialogBinding>(),
    OrderConfirmCallback {
    /**
     * Created in bindOrderData before presenter.loadItems runs, so onItemsLoaded can dereference
     * it with !!.
     */
    private var stepAdapter: OrderConfirmAdapter? = null
    private var broker: AccountInfo? = null
    /**
     * Submission needs its serialId, and applyErrorResponse rewrites that id and the related
     * orders' ids after a failure so a retry sends new ones.
     */
    private var placeOrder: TradeOrder? = null
    private var fieldsObj: OrderFields? = null
    /**
     * Stays null when bindOrderData returns early or the factory has no presenter for this order
     * and broker. In that case no rows or description appear, and a confirmation from the builder
     * calls nothing.
     */
    private var presenter: BaseOrderConfirm? = null
    private var confirmListener: ShareCallback? = null

    /**
     * Registered in setupListeners and removed in onDestroyView. When the trade token expires
     * mid-submit, it re-enables the dialog so it does not stay locked with a spinning button.
     */
    private val tradeListener = object : TradeStatusListener {

        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            unlockSubmitting()
        }
    }

    /**
     * Order matters here: bindOrderData reads the fields that parseArguments fills, and it returns
     * early if the order or broker is still null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        parseArguments()
        bindOrderData()
        OrderReporter.instance.recordStep(OrderStep.ShowCheckConfirm)
    }

    private fun setupListeners() {
        // The dialog is locked before submitOrder runs. Every path inside submitOrder that ends
        // without a request therefore has to unlock it again.
        binding?.submitButton?.setOnClickNotDoubleListener {
            lockSubmitting()
            submitOrder(it)
        }

        dialog?.let {
            DialogHelper.bindKeyListener(it) { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK && isCancelable) {
                    dismiss()
                    return@bindKeyListener true
                }
                false
            }
        }

        TradeTokenStore.getInstance().addListener(tradeListener)
    }

    override fun onDestroyView() {
        // Unregistered before the view goes away so token-expiry callbacks stop touching a
        // destroyed binding.
        TradeTokenStore.getInstance().removeListener(tradeListener)
        super.onDestroyView()
    }

    /**
     * If the order has no serialId, let is skipped and the elvis unlocks at once. If the factory
     * returns no builder, apply yields null, the let result is null, and the elvis also unlocks. A
     * created builder makes the let non-null, so unlocking is left to the listener and the
     * interceptors.
     */
    private fun submitOrder(v: View) {
        placeOrder?.serialId?.let { serialId ->
            OrderReporter.instance.recordStep(OrderStep.ConfirmCheckContinue)
            OrderBuilderFactory.createOrderBuilder(broker, serialId)?.apply {
                // 常规订单下单时，默认的几个检查关掉
                setDefaultHandlersEnabled(false)
                // Each broker builder gets its extra checks disabled and one interceptor added.
                // The interceptor's loading hooks drive the submit button lock instead of a
                // separate loading view.
                if (this is TalvidorOrderBuilder) {
                    setExtraChecksEnabled(false)
                    addExtraHandler(object : OrderCheckThenPlaceInterceptor(broker, serialId) {
                        override fun showErrorDialog(context: Context, code: String, msg: String) {
                            // Codes known to handleErrorCode get its simple dialog in place of the
                            // interceptor's default error dialog.
                            if (handleErrorCode(code, msg)) {
                                return
                            }
                            super.showErrorDialog(context, code, msg)
                        }

                        override fun showLoading(context: Context) {
                            lockSubmitting()
                        }

                        override fun dismissLoading() {
                            unlockSubmitting()
                        }
                    })
                }
                if (this is HkOrderBuilder) {
                    setExtraChecksEnabled(false)
                    addExtraHandler(object : WBHKOrderPreCheckInterceptor(broker) {
                        override fun showLoading(context: Context) {
                            lockSubmitting()
                        }

                        override fun dismissLoading() {
                            unlockSubmitting()
                        }
                    })
                }
                if (this is SgOrderBuilder) {
                    setExtraChecksEnabled(false)
                    addExtraHandler(object : WBSGOrderCheckInterceptor(broker) {
                        override fun showLoading(context: Context) {
                            lockSubmitting()
                        }

                        override fun dismissLoading() {
                            unlockSubmitting()
                        }
                    })
                }

                if (this is JpOrderBuilder) {
                    setExtraChecksEnabled(false)
                    addExtraHandler(object : NormalOrderPreCheckInterceptor(broker) {
                        override fun showLoading(context: Context) {
                            lockSubmitting()
                        }

                        override fun dismissLoading() {
                            unlockSubmitting()
                        }
                    })
                }

                if (this is AuOrderBuilder) {
                    setExtraChecksEnabled(false)
                    addExtraHandler(object : WBAuNormalOrderPreCheckInterceptor(broker) {
                        override fun showLoading(context: Context) {
                            lockSubmitting()
                        }

                        override fun dismissLoading() {
                            unlockSubmitting()
                        }
                    })
                }

                TradeEventTracker.trackEvent(this@OrderConfirmDialog, EventType.Event, "start pre submit")
                // Runs the builder's chain on the form fields. Exactly one of the three listener
                // methods settles the outcome.
                execute(context, fieldsObj, object : OrderResultListener {

                    // Re-locks the dialog because an interceptor's dismissLoading may have
                    // unlocked it. The presenter, whose callback is this dialog, then performs the
                    // actual submit.
                    override fun onConfirmRequired(placeOrder: TradeOrder, confirmed: Boolean) {
                        TradeEventTracker.trackEvent(this@OrderConfirmDialog, EventType.Event, "submit continue")
                        lockSubmitting()
                        presenter?.submitOrder(context, confirmed)
                    }

                    // Here the builder placed the order itself. The presenter is notified through
                    // the static helper, then the same success path as a presenter submit runs.
                    override fun onOrderResult(placeOrder: TradeOrder, placeResult: OrderResult) {
                        BaseOrderConfirm.submitOrderSuccess(presenter, true, placeResult)
                        onOrderSuccess(placeResult)
                    }

                    override fun onError(msg: String) {
                        TradeEventTracker.trackEvent(this@OrderConfirmDialog, EventType.Event, "pre submit error")
                        // Only unlocks the dialog. No error message is shown from this path.
                        unlockSubmitting()
                    }
                })
            }
        } ?: unlockSubmitting()
    }

    /**
     * Protected so subclasses can re-read the arguments. A missing key leaves the matching field
     * null.
     */
    protected fun parseArguments() {
        arguments?.apply {
            // These keys must match the ones written in newInstance.
            placeOrder = getSerializable("place_order") as TradeOrder?
            broker = getSerializable("broker") as AccountInfo?
            fieldsObj = getSerializable("fields_obj") as OrderFields?
        }
    }

    override fun getDropdownWidth(): Int {
        // The fallback to screen width applies only when the binding is gone. A root that has not
        // been laid out yet reports a width of 0.
        return (binding?.rootView?.width ?: BaseApplication.instance.resources.displayMetrics.widthPixels)
    }

    private fun bindOrderData() {
        // Without both values the dialog shows only its static layout, and stepAdapter and
        // presenter stay null.
        if (placeOrder == null || broker == null) return

        binding?.tvDisSymbol?.text = TradeHelper.getAccountDisplayName(placeOrder!!.ticker)

        placeOrder!!.ticker?.let { ticker ->
            if (QuotesFeatures.getInstance().isLogoEnabled()) {
                val loadDrawable = TickerIconLoader.loadIcon(requireContext(), ticker)
                // These bare returns leave bindOrderData entirely, not just the lambda. A missing
                // context or binding therefore skips all binding below, including the presenter
                // setup.
                val iconContext = context ?: return
                ImageLoader.withContext(iconContext)
                    .loadUrl(TickerIconLoader.getIconUrl(ticker.tickerId))
                    .placeholderDrawable(loadDrawable)
                    .errorDrawable(loadDrawable)
                    .into(binding?.tickerIcon ?: return)
                binding?.tickerIcon?.visibility = View.VISIBLE
            } else {
                binding?.tickerIcon?.visibility = View.GONE
            }
        }

        binding?.tvAction?.text = TradeOrderUtils.getSideText(context, placeOrder!!.action)
        binding?.tvAction?.setTextColor(
            TradeOrderUtils.getSideColor(
                context,
                placeOrder!!.action,
                ColorUtils.isRedUp(placeOrder!!.ticker)
            )
        )
        // Prefixes the order type name with "@", so a type named "Limit" shows as "@Limit".
        binding?.tvOrderType?.text = String.format("@%s", TradeHelper.getOrderTypeName(context, placeOrder!!.orderType))

        // Computed once and reused for the submit button style and the description font.
        val isRedUp = ColorUtils.isRedUp(placeOrder!!.ticker)

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        stepAdapter = OrderConfirmAdapter()
        binding?.recyclerView?.adapter = stepAdapter
        binding?.submitButton?.applyOrderStyle(placeOrder!!.action, isRedUp)
        presenter = OrderConfirmFactory().createConfirmView(placeOrder, broker)
        if (presenter != null) {
            presenter?.setCallback(this)
            // loadItems reports back through onItemsLoaded, which relies on stepAdapter being
            // created a few lines above.
            presenter?.loadItems(context)

            // A failure while building the description is only logged, so the rest of the setup
            // still runs.
            try {
                binding?.tvDesc?.text = presenter?.buildOrderDescription(context)
                // Lets any clickable spans in the description respond to taps.
                binding?.tvDesc?.movementMethod = LinkMovementMethod.getInstance()
            } catch (e: Exception) {
                Logger2.logError("OrderConfirmDialog", "set Order Desc error")
            }

            if (isRedUp) {
                binding?.tvDesc?.setRegularFont()
            }

            val brokerId = broker?.brokerId ?: -1
            // The short-interest tip is only considered for a SHORT order with a broker9 or
            // Singapore broker id. A missing broker maps to -1, which is expected to match
            // neither. Permissions for the ticker load asynchronously.
            if ((TradeHelper.isBroker9Id(brokerId) || TradeHelper.isSingaporeBrokerId(brokerId)) && placeOrder?.action == "SHORT") {
                placeOrder?.ticker?.tickerId?.let {
                    BrokerPermissionManager.getInstance().loadPermissions(context, it, false, object : BrokerPermissionManager.PermissionCallback{
                        override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                            // Uses the first trade entry for this broker. A missing cache, entry
                            // or leverage leaves the tip hidden.
                            val leverage = cache?.brokerEnableTrades?.firstOrNull { it.brokerId == brokerId }?.leverage ?: return
                            if (leverage.tradeShortInterestRate.isNullOrEmpty() || leverage.shortType.isNullOrEmpty()) {
                                return
                            }

                            binding?.tvDescTips?.let {
                                // The rate is a fraction scaled to a percentage: "0.0525" parses
                                // to 0.0525, times 100 is 5.25, formatted with 2 decimals and a
                                // "%" appended, giving "5.25%".
                                val rate = NumberUtils.formatDecimal(NumberUtils.parseDecimal(leverage.tradeShortInterestRate).toDouble()*100, 2)+"%"
                                val descStr = it.context.getString(R.string.HK_Trade_Short_1006, rate)
                                // An ETB short on a broker9 account shows only the rate line. Any
                                // other short type, and every Singapore case, appends the second
                                // string.
                                val showContent = if ("ETB" == leverage.shortType && TradeHelper.isBroker9Id(brokerId)) {
                                    descStr
                                } else {
                                    "$descStr${it.context.getString(R.string.HK_Trade_Short_1007)}"
                                }
                                it.text = showContent
                                it.visibility = View.VISIBLE
                            }
                        }

                        // On failure the tip simply stays hidden.
                        override fun onLoadFailed(msg: String?) {

                        }

                    })
                }
            }
        }
    }

    /**
     * Returns this so the listener can be chained onto newInstance.
     */
    fun setShareCallback(listener: ShareCallback): OrderConfirmDialog {
        // Returns this so it can be chained after newInstance. Without a callback, success only
        // dismisses.
        this.confirmListener = listener
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(
            account: AccountInfo?,
            order: OrderFields?,
            exist: TradeOrder?,
            dialogWidth: Int
        ): OrderConfirmDialog {
            // Every argument may be null. The stored keys must match parseArguments: the
            // TradeOrder goes under "place_order" and the OrderFields under "fields_obj".
            val fragment = OrderConfirmDialog()
            val bundle = Bundle().apply {
                putSerializable("broker", account)
                putSerializable("place_order", exist)
                putSerializable("fields_obj", order)
                putInt("dialog_width", dialogWidth)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Rows that are not KeyValueRow are dropped. Major rows come first, then a viewType 1
     * separator and the other rows only when others exist. For example, [A major, B other, C
     * major] becomes [A, C, separator, B].
     */
    override fun onItemsLoaded(list: List<ListItem>) {
        val majorItems = mutableListOf<ListItem>()
        val finalList = mutableListOf<ListItem>()
        val otherItems = mutableListOf<ListItem>()
        for (item in list) {
            if (item is KeyValueRow) {
                if (item.isMajor) {
                    majorItems.add(item)
                } else {
                    otherItems.add(item)
                }
            }
        }

        finalList.addAll(majorItems)
        if (!CollectionUtils.isEmpty(otherItems)) {
            // 添加区分线
            val emptyItem = ListItem()
            emptyItem.viewType = 1
            finalList.add(emptyItem)
            finalList.addAll(otherItems)
        }

        stepAdapter!!.setItems(finalList)
        stepAdapter!!.notifyDataSetChanged()
    }

    /**
     * 订单提交成功
     *
     * @param result 下单结果
     */
    override fun onOrderSuccess(result: OrderResult) {
        LoadingDialogManager.hideLoading()

        // Place-related results win whenever that list is non-null, even if it is empty. If the
        // built text is empty, result.tips is used; for example, an empty place list with tips "T"
        // shows "T".
        val tips = if (result.placeRelatedOrderResults != null) {
            buildResultMessage(result.placeRelatedOrderResults)
        } else {
            buildResultMessage(result.modifyRelatedOrderResults)
        }.takeUnless { it.isEmpty() } ?: result.tips

        if (!tips.isNullOrEmpty()) {
            // With tips, the dialog is dismissed only after the alert's button is pressed. Without
            // tips, it is dismissed at once.
            OrderTypeUtils.showConfirmDialog(context, getString(R.string.Android_alarm), tips) { _, _ ->
                dismissWithOrderId(result.orderId)
            }
        } else {
            dismissWithOrderId(result.orderId)
        }
    }

    /**
     * Captures the root view before dismissing so the screenshot still has content. It uses !! on
     * the order and its ticker, so both must be present.
     */
    private fun dismissWithOrderId(orderId: String) {
        confirmListener?.onShare(
            DensityUtils.captureView(binding?.rootView),
            placeOrder!!.action,
            placeOrder!!.ticker!!.disSymbol,
            placeOrder!!.quantity,
            orderId
        )
        dismiss()
    }

    private fun buildResultMessage(list: List<OrderResult?>?): String {
        val result = StringBuilder()
        if (list?.isNotEmpty() == true) {
            for (relatedResult in list) {
                // Null results and results without a message are skipped. A result with an empty
                // relatedType adds an empty string, so its message does not appear.
                if (relatedResult == null || TextUtils.isEmpty(relatedResult.msg)) continue
                // "stop_loss" selects one label string, and every other non-empty type selects the
                // other. Entries are joined with no separator.
                val entry =
                    if (TextUtils.isEmpty(relatedResult.relatedType)) "" else getString(R.string.Android_child_order_info) + "(" + getString(
                        if ("stop_loss" == relatedResult.relatedType) R.string.Order_Type_Details_1018 else R.string.Order_Type_Dscpt_1024
                    ) + ")：" + relatedResult.msg
                result.append(entry)
            }
        }
        return result.toString()
    }

    /**
     * 订单提交失败
     *
     * @param errorResponse 下单失败信息
     */
    override fun onOrderFailed(errorResponse: ErrorResponse) {
        // Unlocking and refreshing serial ids come before any dialog is shown, so a retry from the
        // same dialog sends updated ids.
        if (activity == null) return
        unlockSubmitting()
        LoadingDialogManager.hideLoading()
        applyErrorResponse(errorResponse)
        // A network error shows the order summary text instead of the API error.
        if ("network_error_code" == errorResponse.code) {
            val msg: String = TradeHelper.getOrderSummaryText(context, broker, placeOrder)
            DialogHelper.showSimpleDialog(context, "", msg)
            return
        }
        if (handleErrorCode(errorResponse.code, errorResponse.msg)) {
            return
        }
        OrderTypeUtils.showApiErrorDialog(activity as AppCompatActivity?, errorResponse)
    }

    private fun handleErrorCode(code: String, msg: String): Boolean {
        // Only this one code is handled here. A true result tells both callers to show nothing
        // else.
        if ("trade.talvidor.ORDER_SIDE_NOT_MATCH_WITH_POSITION_ORDER_QUANTITY" == code) {
            DialogHelper.showSimpleDialog(context, "", ErrorMessageMapper.getErrorMessage(activity, code, msg))
            return true
        }
        return false
    }

    private fun applyErrorResponse(e: ErrorResponse) {
        if (placeOrder != null) {
            // Adopts the last serial id from the server's password result when it is present.
            // Otherwise the order keeps its current id.
            if (e.pwdResult != null && !TextUtils.isEmpty(e.pwdResult.lastSerialId)) {
                placeOrder!!.serialId = e.pwdResult.lastSerialId
            }
            // related orders get fresh serial ids
            if (placeOrder!!.reqRelatedOrders != null && !placeOrder!!.reqRelatedOrders.isEmpty()) {
                for (order in placeOrder!!.reqRelatedOrders) {
                    order.serialId = SerialIdGenerator().toHexString()
                }
            }
        }
    }

    private fun lockSubmitting() {
        // Blocks back, outside touches and cancel while a request is in flight. The back-key
        // handler in setupListeners checks this same flag.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        binding?.submitButton?.startLoading()
    }

    private fun unlockSubmitting() {
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
        binding?.submitButton?.resetLoading()
        // Also clears the presenter's submitting state so a later submit is not treated as still
        // running.
        presenter?.clearSubmitting()
    }

}

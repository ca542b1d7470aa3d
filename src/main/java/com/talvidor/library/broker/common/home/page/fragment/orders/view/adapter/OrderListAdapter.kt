/*
 * Binds a list of trade orders into RecyclerView rows, choosing each row's layout and binding path
 * from the string held in orderType. setItems replaces the data, using a DiffUtil diff for non-IPO
 * lists, and records whether any order can be cancelled. onCreateViewHolder inflates a layout per
 * order type. bindItem sends fund open orders to setItemClickListener and sends every other type
 * through bindOrderIcons and bindTickerNames, then through type-specific helpers such as
 * bindPriceAndAction, bindQuantity, bindLegFlag and setTimeTexts. Row, cancel and modify clicks
 * are forwarded to the inherited itemClickListener and actionListener. The binds share orderType,
 * hasCancelableOrder, combinationEnabled and the PreferenceService flags.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.DividerView
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.modify.dialog.HighLightRangePickerDialog
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R as ResourceR
import com.talvidor.ticker.icon.TickerIconLoader

/**
 *  订单列表适配器
 */
class OrderListAdapter(context: Context?, mTypeTradeOrder: String?) : OpenOrderAdapter<OrderItemModel>(context) {
    // 是否存在可以取消的订单
    private var hasCancelableOrder: Boolean = false
    /**
     * Selects both the layout in onCreateViewHolder and the branch in bindItem. The setter only
     * stores the value and triggers no rebind, so rows already created keep the layout inflated
     * for the previous type until they are recreated.
     */
    var orderType: String? = mTypeTradeOrder
        set(type) {
            field = type
        }
    /**
     * Looked up once at construction and may be null. Every read goes through ?. and == true, so a
     * missing service counts the same as isReady or isTradeAlertsOn being false.
     */
    private var loginService: PreferenceService? = null
    /**
     * Read only in bindOrderIcons. It gates the ticker icon, and when true it suppresses the order
     * icon on the first row of a combination.
     */
    private var combinationEnabled = true

    init {
        loginService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
    }

    /**
     * Only stores the flag. Visible rows change on their next bind, so the caller has to refresh
     * the list if the change must show at once.
     */
    fun setCombinationEnabled(combinationEnabled: Boolean) {
        this.combinationEnabled = combinationEnabled
    }

    /**
     * hasCancelableOrder is computed before any update is dispatched, so every bind triggered
     * below already sees the new value. For example, an "open_order" list with one item whose
     * canCancel is true gives true, while an "ipo_order" list always gives false.
     */
    override fun setItems(list: MutableList<OrderItemModel>?) {
        hasCancelableOrder = isNotIpoOrder() && list?.any { it?.canCancel == true } == true
        // The diff path runs only for a non-empty list outside IPO mode. An empty or null list, or
        // any IPO list, goes to the base adapter's setItems.
        if (!CollectionUtils.isEmpty(list) && orderType != "ipo_order") {
            // The callback captures the current items, so the diff must be calculated before
            // items.clear() below. Clearing first would compare the new list against an empty one.
            val callback = OrderDiffCallback(items, list)
            // 使用DiffUtil计算Diff结果
            val diffResult = DiffUtil.calculateDiff(callback, true)
            // The backing list is replaced in place before dispatchUpdatesTo, so the notifications
            // reach the adapter while it already holds the new data.
            items.clear()
            if (!CollectionUtils.isEmpty(list)) {
                items.addAll(list!!)
            }
            // 调用dispatchUpdatesTo方法将差异应用到adapter上
            diffResult.dispatchUpdatesTo(this)
        } else {
            super.setItems(list)
        }
    }

    private fun isNotIpoOrder() = orderType != "ipo_order"

    /**
     * View types 47 and 48 get fixed layouts whatever orderType holds. All other rows are inflated
     * from orderType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // 47：取消全部订单，48：列表尾部空白
        if (viewType == 47) {
            return CommonViewHolder.create(context, R.layout.item_cancel_all_order_layout, parent)
        } else if (viewType == 48) {
            return CommonViewHolder.create(context, R.layout.item_empty_tail_order_layout, parent)
        }
        // This stays null when orderType matches no branch, or when a fund type's account matches
        // none of the broker checks. In that case the null is passed as is to CommonViewHolder.
        var view: View? = null
        when (orderType) {
            "open_order" -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_open_order_page_layout, parent, false)
            }
            "today_order" -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_today_order_page_layout, parent, false)
            }
            "fund_today_order" -> {
                // Singapore and Arms broker accounts use the us_ variant of the fund layout.
                // Broker9 accounts use the other variant.
                if (TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isArmsBroker(accountInfo)) {
                    view = LayoutInflater.from(context)
                        .inflate(R.layout.item_us_today_fund_order_page_layout, parent, false)
                } else if (TradeHelper.isBroker9(accountInfo)) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_today_fund_order_page_layout, parent, false)
                }
            }

            "ipo_order" -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_ipo_order_page_layout, parent, false)
            }

            "fund_position_open_order", "fund_open_order" -> {
                // The two fund open order types share the same broker-dependent choice as
                // fund_today_order, but use the open-order layouts.
                if (TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isArmsBroker(accountInfo)) {
                    view = LayoutInflater.from(context)
                        .inflate(R.layout.item_us_fund_open_order_page_layout, parent, false)
                } else if (TradeHelper.isBroker9(accountInfo)) {
                    view =
                        LayoutInflater.from(context).inflate(R.layout.item_fund_open_order_page_layout, parent, false)
                }
            }
        }
        return CommonViewHolder(context, view)
    }

    /**
     * The view type and the item are taken from bindingAdapterPosition, while the divider check
     * below uses the position argument.
     */
    override fun bindItem(holder: CommonViewHolder, position: Int) {
        val pos = holder.bindingAdapterPosition
        // The cancel-all row only wires its button to onCancelAllClick. It has no item data to
        // bind.
        if (getItemViewType(pos) == 47) {
            val tvCancel = holder.findView<View>(R.id.tv_cancel)
            tvCancel?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    actionListener?.onCancelAllClick()
                }
            })
            return
        }
        if (getItemViewType(pos) == 48) {
            return
        }
        // The divider is hidden when the next row is the tail row, so no line is drawn just above
        // the blank tail. For example, with itemCount 6 and type 48 at index 5, the row at index 4
        // gets GONE.
        val div = holder.findView<View>(R.id.div_item)
        if (div != null) {
            div.visibility =
                if (position < itemCount - 1 && getItemViewType(position + 1) == 48) View.GONE else View.VISIBLE
        }

        // Fund open order rows are bound entirely by setItemClickListener. That method also sets
        // their own cancel and row click handling, so the shared icon, name and click code below
        // is skipped for them.
        if (orderType == "fund_open_order" || orderType == "fund_position_open_order") {
            setItemClickListener(holder)
            return
        }
        // The cast assumes every data row holds an OrderItemModel. The two special view types have
        // already returned above.
        val viewModel = getItemAt(pos) as OrderItemModel
        bindOrderIcons(holder, viewModel)
        bindTickerNames(holder, viewModel)
        when (orderType) {
            "open_order" -> {
                // When account names are shown, the list can mix accounts. Each row then resolves
                // its own AccountInfo by brokerId, so price formatting and the modify check follow
                // that account instead of the adapter's accountInfo.
                if (showAccountName) {
                    val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(viewModel.brokerId)
                    bindPriceAndAction(holder, account, viewModel, modifyEnabled)
                } else {
                    bindPriceAndAction(holder, accountInfo, viewModel, modifyEnabled)
                }
                // Only open orders show filled and total quantity, and only they get the modify
                // button from bindPriceAndAction.
                bindQuantity(holder, viewModel)
                bindLegFlag(holder, viewModel)
            }

            "today_order" -> {
                // Today orders show the status string, falling back to "--", in place of the order
                // type. The side colour respects modifyEnabled, and the update time is split
                // across the two time lines.
                val tvAction = holder.findView<TextView>(R.id.tv_action)!!
                val tvStatus = holder.findView<TalvidorAutofitTextView>(R.id.tv_order_type)
                tvStatus.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, 11f)
                val statusStr = viewModel.order?.statusStr ?: "--"
                tvStatus.text = statusStr
                tvAction.setTextColor(TradeOrderUtils.getSideColor(context, viewModel.orderAction, modifyEnabled))
                tvAction.text = TradeOrderUtils.getSideText(context, viewModel.orderAction)
                val tvTimeTop = holder.findView<TalvidorTextView>(R.id.tvTimeTop)
                val tvTimeBottom = holder.findView<TalvidorTextView>(R.id.tvTimeBottom)
                setTimeTexts(viewModel.updateTime, tvTimeTop, tvTimeBottom)
                bindLegFlag(holder, viewModel)
            }

            "fund_today_order" -> {
                // Fund today rows use the server descriptions for status and side, and a fixed
                // dd13 side text size.
                val tvAction = holder.findView<TextView>(R.id.tv_action)!!
                val tvStatus = holder.findView<TextView>(R.id.tv_order_type)
                tvStatus?.text = viewModel.orderStatusDesc ?: ""
                tvAction.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(ResourceR.dimen.dd13).toFloat()
                )
                tvAction.text = viewModel.orderActionDesc ?: ""
                val areaType = viewModel.areaType
                // With areaType 1 the side colour is derived by mapping orderAction "1" to "BUY"
                // and any other value to "SELL". With areaType 2 or 3 the raw orderAction is
                // passed to getSideColor as is.
                if (areaType == 1) {
                    val tvTimeTop = holder.findView<TalvidorTextView>(R.id.tvTimeTop)
                    val tvTimeBottom = holder.findView<TalvidorTextView>(R.id.tvTimeBottom)
                    setTimeTexts(viewModel.updateTime, tvTimeTop, tvTimeBottom)
                    tvAction.setTextColor(
                        TradeOrderUtils.getSideColor(
                            context,
                            if (viewModel.orderAction == "1") "BUY" else "SELL",
                            false
                        )
                    )
                } else if (areaType == 2 || areaType == 3) {
                    tvAction.setTextColor(TradeOrderUtils.getSideColor(context, viewModel.orderAction, false))
                    val tickerSymbol = viewModel.tickerDisSymbol
                    val tickerName = if (CollectionUtils.isEmpty(viewModel.tickerName)) "--" else viewModel.tickerName
                    // When the service is ready, the name goes to the main line and the display
                    // symbol to the secondary line. Otherwise the two are swapped. The secondary
                    // line is written only when a display symbol exists.
                    if (loginService?.isReady == true) {
                        if (orderType == "fund_today_order") {
                            holder.setText(R.id.tv_ticker_symbol, tickerName)
                        }
                        if (!tickerSymbol.isNullOrBlank()) {
                            holder.setText(R.id.tv_ticker_name_symbol, tickerSymbol ?: "--")
                        }
                    } else {
                        if (orderType == "fund_today_order") {
                            holder.setText(R.id.tv_ticker_symbol, tickerSymbol)
                        }
                        if (!tickerSymbol.isNullOrBlank()) {
                            holder.setText(R.id.tv_ticker_name_symbol, tickerName ?: "--")
                        }
                    }
                    // For areaType 3 the numeric updateTime is shown with formatTime, and for
                    // areaType 2 with formatDate. The result goes on the top line only, and the
                    // bottom line is hidden.
                    if (viewModel.updateTime != null) {
                        val tvTimeTop = holder.findView<TalvidorTextView>(R.id.tvTimeTop)
                        if (3 == viewModel.areaType) {
                            tvTimeTop.text =
                                DateUtils2.formatTime(orElse(viewModel.updateTime, "").toLong())
                        } else {
                            tvTimeTop.text =
                                DateUtils2.formatDate(orElse(viewModel.updateTime, "").toLong())
                        }
                        holder.findView<TalvidorTextView>(R.id.tvTimeBottom).visibility = View.GONE
                    }
                }
            }

            "ipo_order" -> {
                // IPO rows show the requested amount and split placeTime, not updateTime, across
                // the two time lines.
                holder.findView<TalvidorTextView>(R.id.tvInvestmentAmount)
                    .setText(NumberUtils.formatTickerQuantity(viewModel.requestAmount))

                val tvTimeTop = holder.findView<TalvidorTextView>(R.id.tvTimeTop)
                val tvTimeBottom = holder.findView<TalvidorTextView>(R.id.tvTimeBottom)
                setTimeTexts(viewModel.placeTime, tvTimeTop, tvTimeBottom)
            }
        }

        // The row click reports the item and the adapter position as captured at bind time.
        holder.rootView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                itemClickListener?.onItemClick(v, viewModel, pos)
            }
        })
        // This block runs only when the layout contains iv_cancel. INVISIBLE, rather than GONE,
        // keeps the column width so that rows stay aligned.
        holder.findView<View>(R.id.iv_cancel)?.run {
            if (showCancel) {
                // Within an option strategy group, only the first leg gets a visible cancel icon,
                // so one tap acts for the whole group. Standalone orders show it whenever
                // canCancel is true.
                holder.setVisibility(
                    R.id.iv_cancel,
                    if (viewModel.canCancel && (viewModel.isOptionStrategyFirstOrder || !viewModel.isOptionStrategyOrder)) View.VISIBLE else View.INVISIBLE
                )
                DensityUtils.expandTouchArea(holder.findView(R.id.iv_cancel))
                holder.findView<View>(R.id.iv_cancel).setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        // canCancel is checked again at click time. In IPO mode the tap is routed
                        // to onModifyOrder instead of onCancelOrder.
                        if (viewModel.canCancel) {
                            if (orderType == "ipo_order") {
                                actionListener?.onModifyOrder(viewModel)
                            } else {
                                actionListener?.onCancelOrder(viewModel)
                            }
                        }
                    }
                })
            } else {
                holder.setVisibility(R.id.iv_cancel, View.INVISIBLE)
                holder.findView<View>(R.id.iv_cancel).setOnClickListener(null)
            }
            // In IPO mode the icon is forced to GONE after the branch above, whatever showCancel
            // holds.
            if (!isNotIpoOrder()) {
                holder.setVisibility(R.id.iv_cancel, View.GONE)
            }
        }
    }

    /**
     * Binds the whole fund open order row, not only its click handling. The areaType 2 or 3 branch
     * fills name, symbol, side and filled amount. Any other areaType gets a two-size time text
     * built from placeTime.
     */
    private fun setItemClickListener(holder: CommonViewHolder) {
        val viewModel = getItemAt(holder.bindingAdapterPosition) as OrderItemModel
        if (viewModel.areaType == 2 || viewModel.areaType == 3) {
            if (orderType == "fund_position_open_order") {
                holder.findView<TalvidorTextView>(R.id.tv_ticker_symbol).setSingleLine(false)
                holder.findView<TalvidorTextView>(R.id.tv_ticker_symbol).maxLines = 2
            }
            // For fund_open_order the main text is the ticker name. For fund_position_open_order
            // it is placeTime formatted as a time for Singapore broker ids and as a date for other
            // ids, with the symbol left empty.
            val tickerName: String? =
                if (orderType == "fund_open_order") viewModel.tickerName else if (TradeHelper.isSingaporeBrokerId(
                        accountInfo.brokerId
                    )
                ) DateUtils2.formatTime(
                    orElse(viewModel.placeTime, "").toLong()
                ) else DateUtils2.formatDate(orElse(viewModel.placeTime, "").toLong())
            val tickerSymbol: String? =
                if (orderType == "fund_open_order") viewModel.tickerDisSymbol else ""
            // Position rows show only that formatted time. Open order rows swap name and symbol on
            // isReady, in the same way as the fund today branch of bindItem.
            if (orderType == "fund_position_open_order") {
                holder.setText(R.id.tv_ticker_symbol, tickerName ?: "--")
            } else {
                if (loginService?.isReady == true) {
                    holder.setText(R.id.tv_ticker_symbol, tickerName ?: "--")
                    holder.setText(R.id.tv_ticker_name_symbol, tickerSymbol ?: "--")
                } else {
                    holder.setText(R.id.tv_ticker_symbol, tickerSymbol ?: "--")
                    holder.setText(R.id.tv_ticker_name_symbol, tickerName ?: "--")
                }
            }

            val tvAction = holder.findView<TextView>(R.id.tv_action)
            tvAction.setTextColor(TradeOrderUtils.getSideColor(context, viewModel.orderAction, false))
            tvAction.text = viewModel.orderActionDesc ?: ""
            (holder.findView<View>(R.id.fundFilled) as TextView).text = viewModel.filledAmount ?: ""
        } else {
            // placeTime is split on spaces. The first token is passed through formatDateTime and
            // sized 14dp. The second token starts a new line and later tokens are joined by a
            // space, each sized 11dp. For example, tokens A, B and C become A' (14dp), a newline
            // and B (11dp), then a space and C (11dp).
            val placeSpannableTime =
                if (orderType == "fund_open_order") viewModel.tickerName else {
                    viewModel.placeTime?.split(" ")?.mapIndexed { index, s ->
                        when {
                            index == 0 -> {
                                SpannableStringBuilder().append(SpannableString(formatDateTime(s)).apply {
                                    setSpan(
                                        AbsoluteSizeSpan(
                                            14, true
                                        ),
                                        0,
                                        s.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                })
                            }

                            index >= 1 -> {
                                SpannableStringBuilder().apply {
                                    if (index == 1) {
                                        append("\n")
                                    } else {
                                        append(" ")
                                    }
                                    append(
                                        SpannableString(s).apply {
                                            setSpan(
                                                AbsoluteSizeSpan(
                                                    11,
                                                    true
                                                ), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                    )
                                }
                            }

                            else -> {
                                SpannableStringBuilder()
                            }
                        }
                    }?.let {
                        // Folds the per-token builders into the first one. A null placeTime yields
                        // null here, which is shown as "--".
                        var result: SpannableStringBuilder? = null
                        it.forEach { span ->
                            if (null == result) {
                                result = span
                            } else {
                                result!!.append(span)
                            }
                        }
                        result
                    }
                }
            holder.setText(R.id.tv_ticker_symbol, placeSpannableTime ?: "--")
            (holder.findView<View>(R.id.fundFilled) as TextView).text = viewModel.filledAmount ?: ""
            val tvAction = holder.findView<TextView>(R.id.tv_action)
            tvAction.text = viewModel.orderActionDesc ?: ""
            // Side colour here maps orderAction "1" to "BUY" and anything else to "SELL", as in
            // the areaType 1 branch of bindItem.
            tvAction.setTextColor(
                TradeOrderUtils.getSideColor(
                    context, if ((viewModel.orderAction == "1")) "BUY" else "SELL", false
                )
            )
        }
        // When no order in the list can be cancelled, every row hides the cancel view with GONE so
        // the column collapses. Otherwise non-cancellable rows use INVISIBLE, so that cancellable
        // and non-cancellable rows stay aligned.
        val cancel = holder.findView<TextView>(R.id.iv_cancel)
        val visibility: Int
        if (hasCancelableOrder) {
            visibility = if (viewModel.canCancel) View.VISIBLE else View.INVISIBLE
        } else {
            visibility = View.GONE
        }
        cancel.visibility = visibility
        cancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                if (viewModel.canCancel) {
                    actionListener?.onCancelOrder(viewModel)
                }
            }
        })

        // Unlike the other row clicks in this adapter, this listener is a plain lambda and not a
        // DebouncedClickListener.
        holder.itemView.setOnClickListener {
            openFundOrderDetail(viewModel, it)
        }
    }

    /*
      打开基金委托的订单详情页
     */
    private fun openFundOrderDetail(viewModel: OrderItemModel, view: View) {
        // The detail page is opened with the adapter's accountInfo broker id and the order id. The
        // per-row account lookup used for open orders is not applied here.
        FundOrderDetailsActivityLauncher.startActivity(context, accountInfo.brokerId, viewModel.orderId)
    }

    /**
     * A null legInOrLegOut hides the flag. A value equal to the empty string shows one label, and
     * any other non-null value shows the other label. Any Throwable raised during lookup or
     * binding is caught and ignored, which leaves the flag view as it was.
     */
    private fun bindLegFlag(holder: CommonViewHolder, viewModel: OrderItemModel) {
        try {
            val tvlegFlag = holder.findView<TalvidorTextView>(R.id.tv_leg_in_flag)
            val legEnum = viewModel.legInOrLegOut
            if (legEnum != null) {
                tvlegFlag.visibility = View.VISIBLE
                val content =
                    if (legEnum == "") tvlegFlag.resources
                        .getString(R.string.Option_Leg_In_1014) else tvlegFlag.resources
                        .getString(R.string.Option_Leg_In_1022)
                tvlegFlag.text = content
            } else {
                tvlegFlag.visibility = View.GONE
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Every icon view is reset to its default state before the decisions below, because holders
     * are recycled and would otherwise keep icons from a previous order. Fund today layouts are
     * skipped entirely.
     */
    private fun bindOrderIcons(holder: CommonViewHolder, viewModel: OrderItemModel) {
        if (orderType == "fund_today_order") {
            return
        }

        val llIcons = holder.findView<LinearLayout>(R.id.comb_icon_ll)
        val topDiv = holder.findView<DividerView>(R.id.topLine)
        val orderIcon = holder.findView<AppCompatImageView>(R.id.relatedIcon)
        val strategyCircle = holder.findView<View>(R.id.iv_circle)
        val strategyTitle = holder.findView<IconFontTextView>(R.id.iv_strategy_title)
        val bottomDiv = holder.findView<DividerView>(R.id.bottomLine)
        val div = holder.findView<View>(R.id.div_item)
        val tickerIcon = holder.findView<RoundedImageView>(R.id.strategyTickerIcon)
        val flContainer = holder.findView<ViewGroup>(R.id.fl_icon)
        val marginLayoutParams = div.layoutParams as ViewGroup.MarginLayoutParams
        //设置图标宽/高
        val isSetTickerIcon = !CollectionUtils.isEmpty(viewModel.tickerId) && loginService?.isTradeAlertsOn == true && combinationEnabled
        val width =
            if (isSetTickerIcon) context.resources.getDimensionPixelSize(ResourceR.dimen.dd32) else context.resources.getDimensionPixelSize(
                ResourceR.dimen.dd18
            )
        flContainer.layoutParams.width = width

        llIcons.visibility = View.VISIBLE
        topDiv.visibility = View.INVISIBLE
        bottomDiv.visibility = View.INVISIBLE
        tickerIcon.visibility = View.GONE
        strategyCircle.visibility = View.GONE
        strategyTitle.visibility = View.GONE
        orderIcon.visibility = View.GONE

        // tickerIcon
        if (isSetTickerIcon) {
            // The ticker icon is drawn on standalone orders and on the first row of a combination
            // or option strategy group. Later legs get none.
            if ((!viewModel.isCombinationOrder && !viewModel.isOptionStrategyOrder) || (viewModel.isOptionStrategyFirstOrder || viewModel.isCombinationFirstOrder)) {
                if (viewModel.isWefolio) {
                    tickerIcon.setImageResource(if (ThemeUtils.isBlackThemeActive()) R.drawable.wefolio_order_basket_dark else R.drawable.wefolio_order_basket_light)
                    tickerIcon.visibility = View.VISIBLE
                } else {
                    // Falls back to the ticker of the first order in originOrderData when the
                    // model has no tickerBase. The locally generated icon serves as both
                    // placeholder and error image while the remote URL loads.
                    val tickerBase = viewModel.tickerBase ?: viewModel.originOrderData?.orders?.firstOrNull()?.ticker
                    if (tickerBase != null) {
                        val placeholderDrawable = TickerIconLoader.loadIcon(context, tickerBase)
                        val requestBuilder = ImageLoader.withContext(context)
                            .load(TickerIconLoader.getIconUrl(tickerBase.tickerId))
                            .placeholderDrawable(placeholderDrawable)
                            .errorDrawable(placeholderDrawable)
                        requestBuilder.into(tickerIcon)
                        tickerIcon.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Grouped rows indent their divider past the icon column, by dd52 with the wide ticker
        // column or dd42 without it. The last leg uses dd12, so the divider under it spans like a
        // normal row and closes the group.
        if (viewModel.isCombinationOrder || viewModel.isOptionStrategyOrder) {
            marginLayoutParams.leftMargin = if (viewModel.isCombinationLastOrder || viewModel.isOptionStrategyLastOrder) context.resources.getDimensionPixelSize(
                ResourceR.dimen.dd12
            ) else if (isSetTickerIcon) context.resources.getDimensionPixelSize(ResourceR.dimen.dd52) else context.resources.getDimensionPixelSize(
                ResourceR.dimen.dd42
            )
            // The top connector is hidden on the first leg and the bottom connector on the last
            // leg. Together they draw a line that joins only the legs inside one group.
            if (viewModel.isCombinationFirstOrder || viewModel.isOptionStrategyFirstOrder) {
                topDiv.visibility = View.INVISIBLE
            } else {
                topDiv.visibility = View.VISIBLE
            }
            if (viewModel.isCombinationLastOrder || viewModel.isOptionStrategyLastOrder) {
                bottomDiv.visibility = View.INVISIBLE
            } else {
                bottomDiv.visibility = View.VISIBLE
            }
            // The path effect is enabled only for option strategy groups. Combination groups draw
            // their connectors without it.
            if (viewModel.isCombinationOrder) {
                topDiv.setEnablePathEffect(false)
                bottomDiv.setEnablePathEffect(false)
            } else {
                topDiv.setEnablePathEffect(true)
                bottomDiv.setEnablePathEffect(true)
            }
            // The first branch that matches decides the icon. A combination's first row shows none
            // while combinations are enabled. Parent, basket and strategy-first rows get their
            // marker only when no ticker icon is shown. Every other leg falls through to the last
            // branch.
            if (viewModel.isCombinationFirstOrder && combinationEnabled) {
                // 组合首单不显示订单图标
            } else if (viewModel.isCombinationParentOrder) {
                if (!isSetTickerIcon) {
                    orderIcon.visibility = View.VISIBLE
                    orderIcon.setBackgroundResource(ResourceR.drawable.icon_parent_order_flag)
                    orderIcon.tag = "skin:icon_parent_order_flag:src"
                }
            } else if (viewModel.isCombinationFirstOrder && viewModel.isWefolio) {
                if (!isSetTickerIcon) {
                    orderIcon.visibility = View.VISIBLE
                    orderIcon.setBackgroundResource(R.drawable.ic_icon_basket_liangse)
                    orderIcon.tag = "skin:ic_icon_basket_liangse:src"
                }
            } else if (viewModel.isOptionStrategyFirstOrder) {
                if (!isSetTickerIcon) {
                    // 展期单显示圆点，其他策略显示策略标题
                    if (viewModel.isRollingOrder) {
                        strategyCircle.visibility = View.VISIBLE
                        strategyCircle.background =
                            DrawableUtils.createRoundDrawable(context.resources.getDimensionPixelSize(ResourceR.dimen.dd005), ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                        orderIcon.visibility = View.GONE
                    } else {
                        strategyTitle.visibility = View.VISIBLE
                        strategyTitle.background =
                            DrawableUtils.createRoundDrawable(context.resources.getDimensionPixelSize(ResourceR.dimen.dd005), ThemeUtils.resolveThemeColor(context, ResourceR.attr.nc401))
                        strategyTitle.text = OptionStrategyManager.getStrategyDescription(viewModel.strategy)
                    }
                }
            } else {
                // Later legs are marked regardless of isSetTickerIcon. Strategy legs get the dot,
                // and combination children get the child circle drawable.
                if (viewModel.isOptionStrategyOrder) {
                    strategyCircle.visibility = View.VISIBLE
                    strategyCircle.background =
                        DrawableUtils.createRoundDrawable(context.resources.getDimensionPixelSize(ResourceR.dimen.dd005), ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                    orderIcon.visibility = View.GONE
                } else {
                    strategyCircle.visibility = View.GONE
                    orderIcon.visibility = View.VISIBLE
                    orderIcon.setBackgroundResource(ResourceR.drawable.icon_child_order_circle)
                }
                strategyTitle.visibility = View.GONE
            }
        } else {
            // Ungrouped rows use a 12dp divider margin. The icon column is removed entirely unless
            // a ticker icon is present.
            marginLayoutParams.leftMargin = DensityUtils.dpToPx(context, 12f)
            if (!isSetTickerIcon) {
                llIcons.visibility = View.GONE
            }
        }
    }

    /**
     * A basket combination's first row shows a fixed label and the combo name, and hides the
     * account name and AM flag. It then returns early, before the ticker fields are bound.
     */
    private fun bindTickerNames(holder: CommonViewHolder, viewModel: OrderItemModel) {
        if (viewModel.isWefolio && viewModel.isCombinationFirstOrder) {
            val tnView = holder.findView<TextView>(R.id.tv_ticker_name)
            (holder.findView<View>(R.id.tv_ticker_symbol) as TextView).text =
                context.getString(R.string.Basket_Security_Invest_1064)
            tnView.text = viewModel.comboName ?: ""
            (holder.findView<View>(R.id.tv_account_name) as TextView).visibility = View.GONE
            holder.findView<View>(R.id.amFlag).visibility = View.GONE
            return
        }
        // Empty names and symbols are replaced with "--" before any field is written.
        val ticker = if (CollectionUtils.isEmpty(viewModel.tickerName)) "--" else viewModel.tickerName
        val csymbol = if (CollectionUtils.isEmpty(viewModel.tickerDisSymbol)) "--" else viewModel.tickerDisSymbol
        val tnView = holder.findView<TextView>(R.id.tv_ticker_name)
        val tsView = holder.findView<View>(R.id.tv_ticker_symbol) as? TalvidorAutoResizeTextView
        // The symbol view, when it can auto-resize, is limited to between dd09 and 14dip so that
        // long symbols shrink instead of wrapping.
        tsView?.run {
            setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setMinTextSize(context.resources.getDimensionPixelOffset(ResourceR.dimen.dd09).toFloat())
        }
        if (orderType == "fund_today_order") {
            holder.setText(R.id.tv_ticker_symbol, ticker)
        } else {
            // The first leg of a strategy shows the strategy title, or the rolling label, in the
            // name field with the selected style. The underlying ticker name goes in the symbol
            // field.
            if (viewModel.isOptionStrategyFirstOrder) {
                holder.setText(
                    R.id.tv_ticker_name,
                    if (viewModel.isRollingOrder) getFormattedString(R.string.Rolling_1023) else OptionStrategyManager.getStrategyTitle(
                        viewModel.strategy
                    )
                )
                holder.setText(R.id.tv_ticker_symbol, ticker)
                TradeHelper.setSelectedStyle(tnView, true)
                holder.findView<View>(R.id.amFlag)?.visibility = View.GONE
            } else {
                // Strategy legs, option assets and the isReady state put the ticker name on the
                // main line and the symbol on the second line. Otherwise the order is reversed.
                if (viewModel.isOptionStrategyOrder || loginService?.isReady == true || "option" == viewModel.assetType) {
                    holder.setText(R.id.tv_ticker_symbol, ticker)
                    holder.setText(R.id.tv_ticker_name, csymbol)
                } else {
                    holder.setText(R.id.tv_ticker_symbol, csymbol)
                    holder.setText(R.id.tv_ticker_name, ticker)
                }
                TradeHelper.setSelectedStyle(tnView, false)
                val amFlag = holder.findView<View>(R.id.amFlag)
                amFlag?.visibility = if (orElse(viewModel.originOrderData?.isShowAmFlag, false) == true) View.VISIBLE else View.GONE
            }
            //account name
            val tvAcctName = holder.findView<View>(R.id.tv_account_name) as TextView
            // The account badge appears only when account names are enabled and the broker id
            // resolves to a non-empty short name.
            val name = TradeHelper.getBrokerShortTypeName(BaseApplication.instance, viewModel.brokerId) ?: ""
            if (showAccountName && !TextUtils.isEmpty(name)) {
                tvAcctName.visibility = View.VISIBLE
                tvAcctName.text = name
            } else {
                tvAcctName.visibility = View.GONE
            }
        }
    }

    /**
     * The texts set first are overwritten by the formatted values computed below. Only the views
     * found in the layout are touched.
     */
    private fun bindQuantity(holder: CommonViewHolder, viewModel: OrderItemModel) {
        val filledView = holder.findView<View>(R.id.filled) as TalvidorAutoResizeTextView?
        val filledSubView = holder.findView<View>(R.id.filled_sub) as TalvidorAutoResizeTextView?
        filledView?.maxTextSize = context.resources.getDimensionPixelSize(ResourceR.dimen.dd14).toFloat()
        filledSubView?.maxTextSize = context.resources.getDimensionPixelSize(ResourceR.dimen.dd11).toFloat()
        filledView?.text = NumberUtils.formatTickerQuantity(viewModel.filledQuantity)
        filledSubView?.text = NumberUtils.formatTickerQuantity(viewModel.totalQuantity)
        val positionType = holder.findView<View>(R.id.position_type) as TalvidorAutoResizeTextView?
        if (positionType != null) {
            if (viewModel.assetType == "") {
                positionType.visibility = View.VISIBLE
                positionType.background =
                    DrawableUtils.createRoundDrawable(ContextCompat.getColor(context, R.color.trade_home_position_cfd), floatArrayOf(2f))
                positionType.text = context.getString(R.string.JY_ZHZB_SY_1044)
            } else {
                positionType.visibility = View.GONE
            }
        }
        var filledQuantity: String?
        var totalQuantity: String?
        if ("CASH" == viewModel.entrustType) {//资金委托
            val currencyId = if (viewModel.tickerBase == null) CurrencyUtils.DEFAULT_CURRENCY_ID else viewModel.tickerBase.currencyId
            val curStr = CurrencyUtils.getCurrencySymbol(currencyId)
            if (viewModel.isWefolio && viewModel.isCombinationFirstOrder) {
                filledQuantity = curStr + NumberUtils.formatAmount(viewModel.filledTotalAmount)
                totalQuantity = curStr + NumberUtils.formatAmount(viewModel.totalAmount)
            } else {
                filledQuantity = curStr + NumberUtils.formatAmount(viewModel.filledAmount)
                totalQuantity = curStr + NumberUtils.formatAmount(viewModel.placeAmount)
            }
        } else {
            val totalValue = NumberUtils.parseDouble(viewModel.totalQuantity)
            // Totals of one million or more switch both numbers to the unit-suffixed format. For
            // example, a total of 2500000 uses formatNumberAddUnit, while a total of 300 uses
            // formatTickerQuantity.
            if (totalValue >= 1E6) {
                filledQuantity = NumberUtils.formatNumberAddUnit(viewModel.filledQuantity)
                totalQuantity = NumberUtils.formatNumberAddUnit(viewModel.totalQuantity)
            } else {
                filledQuantity = NumberUtils.formatTickerQuantity(viewModel.filledQuantity)
                totalQuantity = NumberUtils.formatTickerQuantity(viewModel.totalQuantity)
            }
        }

        //当长度太长时，把已完成的收起来
        if ((filledQuantity + "/" + totalQuantity).length > 10) {
            filledView?.text = filledQuantity
            filledSubView?.text = totalQuantity
            filledSubView?.visibility = View.VISIBLE
        } else {
            filledQuantity = String.format("", filledQuantity, totalQuantity)
            filledView?.text = filledQuantity
            filledSubView?.visibility = View.GONE
        }
    }

    /**
     * The first ten characters are reformatted by formatDateString and the remainder is appended
     * unchanged. A string shorter than ten characters makes subSequence throw, and that exception
     * is caught to return the input, or an empty string for null.
     */
    private fun formatDateTime(placeTime: String?): String {
        return try {
            DateUtils2.formatDateString(placeTime?.subSequence(0, 10)?.toString()) + placeTime?.removeRange(
                0,
                10
            )
        } catch (e: Exception) {
            placeTime ?: ""
        }
    }

    /**
     * isOrderModifiable decides whether the modify button appears. Singapore and Broker9 accounts
     * additionally hide it for combination orders.
     */
    fun bindPriceAndAction(holder: CommonViewHolder, account: AccountInfo?, viewModel: OrderItemModel?, isEnabled: Boolean) {
        val btnModify = holder.findView<IconFontTextView>(R.id.iv_add)
        val tvPrice = holder.findView<TalvidorAutoResizeTextView>(R.id.tv_price)
        val tvAction = holder.findView<TextView>(R.id.tv_action)
        val tvStatus = holder.findView<TalvidorAutofitTextView>(R.id.tv_order_type)
        tvStatus.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, 11f)
        val order = viewModel?.order
        // 检查是否可以改单
        val canModifyOrder = isOrderModifiable(order, account, viewModel?.isNeedShowPrice == true, viewModel?.comboTickerType)
        if (canModifyOrder) {
            if (!TradeHelper.isSingaporeBroker(account) && !TradeHelper.isBroker9(account)) {
                btnModify.visibility = View.VISIBLE
            } else {
                if (viewModel?.isCombinationOrder == true) {
                    btnModify.visibility = View.GONE  // 组合单，隐藏入口
                } else {
                    btnModify.visibility = View.VISIBLE
                }
            }
            DensityUtils.expandTouchArea(btnModify)
            btnModify.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // An empty or masked account mask opens the token-expiry screen instead of the
                    // dialog.
                    if (TextUtils.isEmpty(
                            AccountMaskSwitch.getAccountMask()
                        ) || AccountMaskSwitch.isAccountMasked()
                    ) {
                        TradeTokenExpireActivity.startDefault(context)
                        return
                    }
                    // On success the dialog's order replaces viewModel.order, and the price text
                    // is updated directly without rebinding the row. The dialog is shown only when
                    // the context resolves to an AppCompatActivity.
                    HighLightRangePickerDialog().setAccountAndOrder(account, viewModel?.order).setSuccessCallback {
                        viewModel?.order = it
                        tvPrice.text = OrderTypeUtils.getOrderPriceText(context, account, it)
                    }.let {
                        val activity = ContextUtils.getActivity(context)
                        if (activity is AppCompatActivity) {
                            it.show(activity.supportFragmentManager)
                        }
                    }
                }
            })
        } else {
            btnModify.visibility = View.GONE
            btnModify.setOnClickListener(null)
        }

        // The price and the order type label are both shown only when isNeedShowPrice is true. The
        // side colour reflects isEnabled.
        tvPrice.text = OrderTypeUtils.getOrderPriceText(context, account, viewModel?.order)
        tvPrice.setMaxTextSizeInUnit(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimensionPixelSize(ResourceR.dimen.dd14)
                .toFloat()
        )
        tvPrice.visibility = if (viewModel != null && viewModel.isNeedShowPrice) View.VISIBLE else View.GONE

        tvAction.setTextColor(TradeOrderUtils.getSideColor(context, viewModel?.orderAction, isEnabled))
        tvAction.text = TradeOrderUtils.getSideText(context, viewModel?.orderAction)

        tvStatus.visibility = if (viewModel != null && viewModel.isNeedShowPrice) View.VISIBLE else View.GONE
        // This local shadows the adapter's orderType property. It holds the order's own type,
        // which getOrderTypeName renders as the label.
        val orderType = viewModel?.order?.orderType
        tvStatus.text = TradeHelper.getOrderTypeName(context, orderType)
    }

    /**
     * Splits on single spaces. Two tokens go to the top and bottom lines. Three tokens put the
     * first on top and combine the other two on the bottom. Any other count shows only the first
     * token and hides the bottom line. A null time becomes "", which splits to one empty token and
     * leaves the top line blank.
     */
    private fun setTimeTexts(time: String?, top: TextView, bottom: TextView) {
        val strings = (time ?: "").split(" ")
        when (strings.size) {
            2 -> {
                top.text =
                    strings[0]
                bottom.text =
                    strings[1]
                bottom.visibility = View.VISIBLE
            }

            3 -> {
                top.text =
                    strings[0]
                val s = String.format("", strings[1], strings[2])
                bottom.text =
                    s
                bottom.visibility = View.VISIBLE
            }

            else -> {
                top.text =
                    strings[0]
                bottom.text = ""
                bottom.visibility = View.GONE
            }
        }
    }
}

/*
 * Binds the rows of a trading order list for several order pages, choosing a row layout and a
 * binding path from the page type string held in mTypeTradeOrder. setItems replaces the list
 * through a DiffUtil pass, and createItemViewHolder builds either a cancel-all row, an empty tail
 * row or a page-specific order row. bindItem then either delegates fund rows to bindFundOrderRow
 * or runs the strategy-icon, ticker-name and per-page steps in turn. Every row's horizontal scroll
 * area shares one cached offset. Any row that scrolls updates the cache, and setScrollOffset
 * pushes that offset to all rows still alive through weakly held view holders.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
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
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.DividerView
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.modify.dialog.HighLightRangePickerDialog
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemFundOpenOrderPageLayoutBinding
import com.talvidor.library.trade.databinding.ItemTodayFundOrderPageLayoutBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.icon.TickerIconLoader
import com.talvidor.views.table.TableHeaderHost
import java.lang.ref.WeakReference

class OrderListAdapter2(context: Context?, private var mTypeTradeOrder: String?) : OpenOrderAdapter<OrderItemModel>(context),
    HorizontalScrollListener, TableHeaderHost {
    /**
     * Outside listener that receives a scroll only when a row reports a new x offset, so one
     * gesture is forwarded once rather than once per synced row.
     */
    private var scrollViewListener: HorizontalScrollListener? = null

    /**
     * 滑动偏移量缓存
     */
    private var scrollOffset = -1
    /**
     * Recomputed on each setItems call. bindFundOrderRow reads it to choose between GONE and
     * INVISIBLE for the cancel control.
     */
    private var hasCancelable = false
    /**
     * Recomputed in setItems from the current screen size. Only holders created after that call
     * pick up a new value for the fund column width, and the ipo empty_view reads it at bind time.
     */
    private var isLandscape = true
    /**
     * Third condition for showing the strategy ticker icon, next to a non-empty tickerId and trade
     * alerts being on. It also changes which combination legs get a related marker in
     * bindStrategyIcon.
     */
    private var flagEnabled = true
    /**
     * Every holder made by createItemViewHolder is added here. References that have been cleared
     * are removed the next time setScrollOffset walks the list.
     */
    private val weakHolders = mutableListOf<WeakReference<CommonViewHolder>>()

    fun setTradeOrderType(type: String?) {
        mTypeTradeOrder = type
    }

    fun setFlagEnabled(enabled: Boolean) {
        flagEnabled = enabled
    }

    /**
     * On an empty or null list the base class handles the reset. Otherwise the old and new lists
     * are diffed, with move detection on, before the rows are swapped, and the updates are then
     * dispatched.
     */
    override fun setItems(data: MutableList<OrderItemModel>?) {
        // Entries may be null, so `it?.canCancel` counts them as not cancelable. An empty or null
        // list gives false.
        hasCancelable = data?.any { it?.canCancel == true } ?: false
        isLandscape = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)
        if (CollectionUtils.isEmpty(data)) {
            super.setItems(data)
        } else {
            // calculateDiff runs at once against items while it still holds the old rows. Clearing
            // items first would leave nothing to compare against.
            val result = DiffUtil.calculateDiff(OrderDiffCallback(items, data), true)
            items.clear()
            if (!CollectionUtils.isEmpty(data)) {
                data?.let {
                    items.addAll(it)
                }
            }
            // Dispatching after items already holds the new rows means that any rebinding
            // triggered by the notifications reads the new data.
            result.dispatchUpdatesTo(this)
        }
    }

    /**
     * View types 47 and 48 get fixed layouts regardless of page type. For the rest, the page type
     * picks the layout, and an unknown type leaves layout null.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        if (viewType == CANCEL_ALL_ORDER_PAGE_TYPE) {
            return CommonViewHolder.create(context, com.talvidor.library.trade.R.layout.item_cancel_all_order_layout, parent)
        }
        if (viewType == EMPTY_TAIL_ORDER_TAPE) {
            return CommonViewHolder.create(context, com.talvidor.library.trade.R.layout.item_empty_tail_order_layout, parent)
        }
        // The two fund layouts go through view binding so that lastColumn can be reached directly.
        // The other pages inflate plain layouts.
        val layout = when (mTypeTradeOrder) {
            "fund_open_order" -> {
                // In landscape the last column is widened to the pad landscape dimension. In
                // portrait the width from the layout file is kept unchanged.
                ItemFundOpenOrderPageLayoutBinding.inflate(LayoutInflater.from(context),parent,false).apply {
                    val endLayout = this.lastColumn
                    val layoutParams = endLayout.layoutParams
                    if (isLandscape) {
                        layoutParams.width = context.resources
                            .getDimensionPixelSize(R.dimen.pad_fund_open_order_last_item_width_land)
                    }
                    // The params object is assigned back so that the width change takes effect.
                    endLayout.layoutParams = layoutParams
                }.root
            }
            "open_order" -> LayoutInflater.from(context)
                .inflate(R.layout.item_open_order_page_layout_pad, parent, false)
            "today_order" -> LayoutInflater.from(context)
                .inflate(R.layout.item_today_order_page_layout_pad, parent, false)
            "ipo_order" -> {
                LayoutInflater.from(context).inflate(R.layout.item_ipo_order_page_layout, parent, false)
            }
            "fund_today_order" -> {
                ItemTodayFundOrderPageLayoutBinding.inflate(LayoutInflater.from(context),parent,false).apply {
                    val endLayout = this.lastColumn
                    val layoutParams = endLayout.layoutParams
                    if (isLandscape) {
                        layoutParams.width = context.resources
                            .getDimensionPixelSize(R.dimen.pad_fund_open_order_last_item_width_land)
                    }
                    endLayout.layoutParams = layoutParams
                }.root
            }
            "fund_position_open_order" -> {
                LayoutInflater.from(context).inflate(R.layout.item_fund_open_order_page_layout, parent, false)
            }
            else -> null
        }
        // Rows whose layout contains scroll_layout report their scrolls to this adapter. They also
        // snap back to the cached offset after every layout change, which covers rows that are
        // measured again after binding.
        layout?.apply {
            (this.findViewById<TradeCustomHorizontalScrollView>(R.id.scroll_layout)?.also {
                it.setScrollViewListener(this@OrderListAdapter2)
                it.addOnLayoutChangeListener(ScrollLayoutChangeListener(it, this@OrderListAdapter2))
            })
        }
        // The holder is wrapped in a WeakReference so this list does not keep recycled or
        // discarded rows alive.
        return CommonViewHolder(context, layout).also {
            weakHolders.add(WeakReference(it))
        }
    }

    /**
     * The cast holds because every holder comes from createItemViewHolder, which only returns
     * CommonViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val commonViewHolder = holder as CommonViewHolder
        bindItem(commonViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onScrolled(
        view: TradeCustomHorizontalScrollView,
        x: Int,
        y: Int,
        oldX: Int,
        oldY: Int
    ) {
        // Rows moved by setScrollOffset to the cached x report that same x. This check drops those
        // reports, so only a real change is stored and forwarded.
        if (x != scrollOffset) {
            setScrollOffset(x)
            scrollViewListener?.onScrolled(view, x, y, oldX, oldY)
        }
    }

    /**
     * A bound row first gets its scroll position realigned. Then the cancel-all and empty tail
     * types are handled, and every other row is filled from its OrderItemModel according to
     * mTypeTradeOrder.
     */
    override fun bindItem(holder: CommonViewHolder, position: Int) {
        //this lines are to scroll to the previous position
        (holder.findView<TradeCustomHorizontalScrollView>(R.id.scroll_layout)?.let {
            // The scroll view is kept only when it is out of step with the cache, so rows already
            // aligned get no posted update.
            if (it.scrollX != scrollOffset) it else null
        }?.also {
            // The assignment is posted so that it runs after the current bind pass, not during it.
            it.post {
                it.scrollX = scrollOffset
            }
        })

        // The binding position is used for the item lookup and the click callbacks instead of the
        // position parameter.
        val curItemPosition = holder.bindingAdapterPosition
        // The cancel-all row only wires tv_cancel to onCancelAllClick and skips all order binding.
        if (getItemViewType(curItemPosition) == CANCEL_ALL_ORDER_PAGE_TYPE) {
            holder.findView<View>(R.id.tv_cancel)?.apply {
                setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        actionListener?.onCancelAllClick()
                    }
                })
            }
            return
        }
        if (getItemViewType(curItemPosition) == EMPTY_TAIL_ORDER_TAPE) {
            return
        }
        // Both fund page types are bound entirely by bindFundOrderRow. They skip the strategy
        // icon, ticker name, am flag and shared cancel handling below.
        if (mTypeTradeOrder == "fund_open_order"
            || mTypeTradeOrder == "fund_position_open_order"
        ) {
            bindFundOrderRow(holder)
        } else {
            // Each row that reaches here is expected to hold an OrderItemModel; any other type
            // fails the cast.
            val currentOrder = getItemAt(curItemPosition) as OrderItemModel

            bindStrategyIcon(holder, currentOrder, curItemPosition)
            bindTickerNames(holder, currentOrder)
            holder.findView<View>(R.id.amFlag)?.apply {
                visibility =
                    if (orElse(currentOrder.originOrderData?.isShowAmFlag(), false))
                        View.VISIBLE
                    else View.GONE
            }
            when (mTypeTradeOrder) {
                "ipo_order" -> {
                    (holder.findView<TextView>(R.id.tvInvestmentAmount)).text = NumberUtils.formatTickerQuantity(currentOrder.requestAmount)
                    //Time
                    currentOrder.placeTime?.split(" ")?.let {
                        // Only a three-part time splits across the two views. For a value shaped
                        // "D T P", the top shows D and the bottom shows "T P". Any other count
                        // leaves both TextViews with the text from the previous bind.
                        if (it.size == 3) {
                            (holder.findView<TextView>(R.id.tvTimeTop)).text = it[0] // date
                            (holder.findView<TextView>(R.id.tvTimeBottom)).text = "${it[1]} ${it[2]}" // time am
                        }
                    }
                    (holder.findView<View>(R.id.empty_view))?.apply {
                        // The spacer is shown only when isCnLegacy is true and the screen was in
                        // landscape at the last setItems call; null counts as false.
                        visibility = if (orElse(BaseApplication.instance?.isCnLegacy(), false)
                            && isLandscape
                        ) View.VISIBLE else View.GONE
                    }
                }
                "open_order" -> {
                    // When account names are shown, rows may come from several brokers, so the
                    // account is looked up by each order's brokerId. Otherwise the adapter's
                    // single accountInfo is used.
                    if (showAccountName) {
                        bindOrderPriceRow(
                            holder,
                            TradeAccountDataManager.getInstance().getAccountByBrokerId(currentOrder.brokerId),
                            currentOrder,
                            modifyEnabled
                        )
                    } else {
                        bindOrderPriceRow(holder, accountInfo, currentOrder, modifyEnabled)
                    }
                    // Open orders add the leg-in/leg-out badge, while today orders show a status
                    // text and color in its place.
                    bindQuantities(holder, currentOrder)
                    bindLegInFlag(holder, currentOrder)
                    (holder.findView<TextView>(R.id.tv_total_money)).text =
                        NumberUtils.formatDecimals(NumberUtils.formatTickerQuantity(currentOrder.filledAmount), 2)
                }
                "today_order" -> {
                    // Same account choice as the open order branch.
                    if (showAccountName) {
                        bindOrderPriceRow(
                            holder,
                            TradeAccountDataManager.getInstance().getAccountByBrokerId(currentOrder.brokerId),
                            currentOrder,
                            modifyEnabled
                        )
                    } else {
                        bindOrderPriceRow(holder, accountInfo, currentOrder, modifyEnabled)
                    }
                    bindQuantities(holder, currentOrder)
                    (holder.findView<TextView>(R.id.tv_total_money)).text =
                        NumberUtils.formatDecimals(NumberUtils.formatTickerQuantity(currentOrder.filledAmount), 2)
                    (holder.findView<TextView>(R.id.tv_state)).apply {
                        // The status text comes from statusStr and the color from statusCode, so
                        // the two are resolved separately.
                        this.text = TradeHelper.getOrderTypeName(context, currentOrder.order?.statusStr)
                        this.setTextColor(OrderItemBuilder.getStatusColor(context, currentOrder.order?.statusCode))
                    }
                }
                "fund_today_order" -> {
                    // tv_action is given a fixed text size and theme color on every bind, which
                    // overrides whatever the layout file sets.
                    val tvState = (holder.findView<TextView>(R.id.tv_action)).apply {
                        this.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd13).toFloat()
                        )
                        this.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                    }
                    holder.findView<TextView>(R.id.tv_order_type)?.apply {
                        // For fund today rows, tv_order_type shows the status description and
                        // tv_action shows the action description.
                        this.text = currentOrder.orderStatusDesc ?: ""
                    }
                    tvState.text = currentOrder.orderActionDesc ?: ""
                    //Time
                    currentOrder.updateTime?.split(" ")?.let {
                        // Same three-part split as the ipo branch, applied here to updateTime
                        // instead of placeTime.
                        if (it.size == 3) {
                            (holder.findView<TextView>(R.id.tvTimeTop)).text = it[0] // date
                            (holder.findView<TextView>(R.id.tvTimeBottom)).text = "${it[1]} ${it[2]}" // time am
                        }
                    }
                }
            }
            // The listener captures this bind's order and position, so a rebind replaces it with
            // the new row's values.
            holder.rootView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    itemClickListener?.onItemClick(v, currentOrder, curItemPosition)
                }
            })
            // Only layouts that contain iv_cancel take part in the cancel handling below.
            if (holder.findView<View>(R.id.iv_cancel) != null) {
                if (showCancel) {
                    // The control is hidden for orders that cannot be cancelled and for non-first
                    // legs of an option strategy, so a strategy shows it once, on its first leg.
                    // INVISIBLE keeps the column width.
                    holder.setVisibility(
                        R.id.iv_cancel,
                        if (!currentOrder.canCancel
                            || (!currentOrder.isOptionStrategyFirstOrder && currentOrder.isOptionStrategyOrder)
                        ) View.INVISIBLE
                        else View.VISIBLE
                    )
                    holder.findView<View>(R.id.iv_cancel).setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View?) {
                            val listener = actionListener
                            // canCancel is checked again at click time, and the click is ignored
                            // when no action listener is set.
                            if (listener != null && currentOrder.canCancel) {
                                // On the ipo page this control opens a modify action rather than a
                                // cancel.
                                if (mTypeTradeOrder == "ipo_order") {
                                    listener.onModifyOrder(currentOrder)
                                } else {
                                    listener.onCancelOrder(currentOrder)
                                }
                            }
                        }
                    })
                } else {
                    holder.setVisibility(R.id.iv_cancel, View.INVISIBLE)
                    // The listener is cleared so a recycled row does not keep an older order's
                    // click.
                    holder.findView<View>(R.id.iv_cancel).setOnClickListener(null)
                }
            }
        }
    }

    /**
     * On the fund open page, tv_ticker_symbol shows the ticker name. On the position page it shows
     * placeTime as rich text, and a null placeTime falls back to "--".
     */
    private fun bindFundOrderRow(holder: CommonViewHolder) {
        val currentOrder = getItemAt(holder.bindingAdapterPosition) as OrderItemModel
        val date: CharSequence? =
            if (mTypeTradeOrder == "fund_open_order") {
                currentOrder.tickerName
            } else {
                var parts: SpannableStringBuilder? = null
                // Splitting "D T P" gives: D formatted by formatDateText at 14dp, then "\n", T at
                // 11dp, then " " and P at 11dp. The date sits on one line and the time parts share
                // the next line.
                currentOrder.placeTime?.split(" ")?.forEachIndexed { index, part ->
                    if (index == 0) {
                        parts = SpannableStringBuilder().also { ssb ->
                            val date = formatDateText(part)
                            SpannableString(date).also {
                                it.setSpan(
                                    AbsoluteSizeSpan(14, true),
                                    0,
                                    part.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                ssb.append(it)
                            }
                        }
                    } else if (index >= 1) {
                        if (index == 1) parts?.append("\n") else parts?.append(" ")
                        SpannableString(part).also {
                            it.setSpan(AbsoluteSizeSpan(11, true), 0, part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            parts?.append(it)
                        }
                    }
                }
                parts
            }

        holder.setText(R.id.tv_ticker_symbol, date ?: "--")
        (holder.findView<TextView>(R.id.tv_action)).text = currentOrder.orderActionDesc ?: ""
        (holder.findView<TextView>(R.id.fundFilled)).text = currentOrder.filledAmount ?: ""
        (holder.findView<TextView>(R.id.iv_cancel)).apply {
            // If no row in the list can be cancelled, the column is removed with GONE. If at least
            // one can, rows that cannot use INVISIBLE so the columns still line up.
            visibility = if (hasCancelable) {
                if (currentOrder.canCancel) View.VISIBLE
                else View.INVISIBLE
            } else View.GONE
        }.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                actionListener?.run {
                    if (currentOrder.canCancel) {
                        onCancelOrder(currentOrder)
                    }
                }
            }
        })
        // The details screen opens with the adapter's accountInfo brokerId, not the order's own
        // brokerId.
        holder.itemView.setOnClickListener {
            FundOrderDetailsActivityLauncher.startActivity(context, accountInfo.brokerId, currentOrder.orderId)
        }
    }

    /**
     * Fund today rows are skipped. Every other row first resets all icon and line views to a
     * default, because recycled rows keep their earlier state, and then reveals only what this
     * order needs.
     */
    private fun bindStrategyIcon(holder: CommonViewHolder, currentOrder: OrderItemModel, curItemPosition: Int) {
        if (mTypeTradeOrder == "fund_today_order") return
        val combIconLayout: LinearLayout = holder.findView(R.id.comb_icon_ll)
        val totalLine: DividerView = holder.findView(R.id.topLine)
        val relatedIcon: AppCompatImageView = holder.findView(R.id.relatedIcon)
        val ivCircle: View = holder.findView(R.id.iv_circle)
        val tvComb: IconFontTextView = holder.findView(R.id.iv_strategy_title)
        val bottomLine: DividerView = holder.findView(R.id.bottomLine)
        val lineSeparator: View = holder.findView(R.id.div_item)
        val strategyIcon: RoundedImageView = holder.findView(R.id.strategyTickerIcon)
        val frameLayout: ViewGroup = holder.findView(R.id.fl_icon)
        val lineSeparatorLayoutParam = lineSeparator.layoutParams as? ViewGroup.MarginLayoutParams

        // All three must hold: a non-empty tickerId, trade alerts on, and flagEnabled. This result
        // sets the icon column width (dd32 or dd18) and the separator margin for grouped legs.
        val showStrategyIconBasedOnFlagEnabled = (!CollectionUtils.isEmpty(currentOrder.tickerId)
                && loginService.isTradeAlertsOn()
                && flagEnabled)
        frameLayout.apply {
            val w = if (showStrategyIconBasedOnFlagEnabled) {
                context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32)
            } else {
                context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd18)
            }
            layoutParams.width = w
        }
        combIconLayout.visibility = View.VISIBLE
        totalLine.visibility = View.INVISIBLE
        bottomLine.visibility = View.INVISIBLE
        strategyIcon.visibility = View.GONE
        ivCircle.visibility = View.GONE
        tvComb.visibility = View.GONE
        relatedIcon.visibility = View.GONE

        // The ticker icon is drawn only for a standalone order or for the first leg of a
        // combination or option strategy. Later legs never repeat it.
        if (showStrategyIconBasedOnFlagEnabled
            && ((!currentOrder.isCombinationOrder && !currentOrder.isOptionStrategyOrder)
                    || currentOrder.isOptionStrategyFirstOrder || currentOrder.isCombinationFirstOrder)
        ) {
            // Basket orders use a fixed drawable chosen by the active theme instead of a loaded
            // ticker icon.
            if (currentOrder.isWefolio) {
                strategyIcon.setImageResource(
                    if (ThemeUtils.isBlackThemeActive())
                        R.drawable.wefolio_order_basket_dark
                    else
                        R.drawable.wefolio_order_basket_light
                )
                strategyIcon.visibility = View.VISIBLE
            } else {
                // tickerBase is tried first, then the ticker of the first order in
                // originOrderData. If both are null the icon stays GONE.
                val base = currentOrder.tickerBase ?: currentOrder.originOrderData?.orders?.firstOrNull()?.ticker
                base?.let {
                    // The local icon is used both while the URL loads and when loading fails.
                    val placeHolder = TickerIconLoader.loadIcon(context, it)
                    ImageLoader.withContext(context)
                        .loadUrl(TickerIconLoader.getIconUrl(it.tickerId))
                        .placeholderDrawable(placeHolder)
                        .errorDrawable(placeHolder)
                        .into(strategyIcon)
                    strategyIcon.visibility = View.VISIBLE
                }
            }
        }
        //线条相关显隐在同一个条件下
        if (currentOrder.isCombinationOrder || currentOrder.isOptionStrategyOrder) {
            // 显示子订单icon
            lineSeparatorLayoutParam?.run {
                // The last leg of a group indents its separator only by dd12. Inner legs indent
                // past the icon column by dd52 with an icon or dd42 without, so the separator
                // never cuts through the group's connecting lines.
                val marginLeft = if ((currentOrder.isCombinationLastOrder || currentOrder.isOptionStrategyLastOrder)) {
                    context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
                } else {
                    if (showStrategyIconBasedOnFlagEnabled) {
                        context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd52)
                    } else {
                        context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd42)
                    }
                }
                leftMargin = marginLeft
            }

            // The top line is hidden on the first leg and the bottom line on the last. For a
            // three-leg group, leg 1 shows only its bottom line, leg 2 both, and leg 3 only its
            // top, forming one joined line.
            totalLine.visibility =
                if (currentOrder.isCombinationFirstOrder || currentOrder.isOptionStrategyFirstOrder) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            bottomLine.visibility =
                if (currentOrder.isCombinationLastOrder || currentOrder.isOptionStrategyLastOrder) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            // Combination groups draw their lines with the path effect off, and option strategy
            // groups with it on, so the two kinds of group look different.
            if (currentOrder.isCombinationOrder) {
                totalLine.setEnablePathEffect(false)
                bottomLine.setEnablePathEffect(false)
            } else {
                totalLine.setEnablePathEffect(true)
                bottomLine.setEnablePathEffect(true)
            }

            // The inner branch that needs isCombinationFirstOrder can be reached only when
            // flagEnabled is false, because the outer test would otherwise exclude a combination
            // first order.
            if (!currentOrder.isCombinationFirstOrder || !flagEnabled) {
                if (currentOrder.isCombinationParentOrder) {
                    // The parent flag, basket marker and strategy badge appear only when the
                    // ticker icon is not shown, so one marker fills the icon column at a time.
                    if (!showStrategyIconBasedOnFlagEnabled) {
                        relatedIcon.visibility = View.VISIBLE
                        relatedIcon.setBackgroundResource(com.talvidor.resource.R.drawable.icon_parent_order_flag)
                        relatedIcon.tag = "skin:icon_parent_order_flag:src"
                    }
                } else if (currentOrder.isCombinationFirstOrder && currentOrder.isWefolio) {
                    if (!showStrategyIconBasedOnFlagEnabled) {
                        relatedIcon.visibility = View.VISIBLE
                        relatedIcon.setBackgroundResource(R.drawable.ic_icon_basket_liangse)
                        relatedIcon.tag = "skin:ic_icon_basket_liangse:src"
                    }
                } else if (currentOrder.isOptionStrategyFirstOrder) {
                    if (!showStrategyIconBasedOnFlagEnabled) {
                        tvComb.visibility = View.VISIBLE
                        tvComb.background = DrawableUtils.createRoundDrawable(
                            context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd005),
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)
                        )
                        tvComb.text =
                            OptionStrategyManager.getStrategyDescription(currentOrder.strategy)
                    }
                } else if (currentOrder.isCombinationOrder || currentOrder.isOptionStrategyOrder) {
                    // Legs that match none of the cases above get a small round dot, drawn whether
                    // or not the icon flag is on.
                    ivCircle.visibility = View.VISIBLE
                    ivCircle.background = DrawableUtils.createRoundDrawable(
                        context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd005),
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
                    )
                }
            }
        } else {
            // 非组合单
            lineSeparatorLayoutParam?.run {
                // A standalone order uses a fixed 12dp separator indent. Its icon column is
                // removed entirely when no icon is shown.
                leftMargin = DensityUtils.dpToPx(context, 12f)
            }
            if (!showStrategyIconBasedOnFlagEnabled) {
                combIconLayout.visibility = View.GONE
            }
        }

        lineSeparatorLayoutParam?.run {
            // The params are assigned back so the margin changed above takes effect.
            lineSeparator.layoutParams = lineSeparatorLayoutParam
        }
        // The separator is hidden when the next row is the empty tail row. On the final row the
        // index check stops getItemViewType from being asked for a position past the end.
        lineSeparator.visibility =
            if (curItemPosition < itemCount - 1 && getItemViewType(curItemPosition + 1) == EMPTY_TAIL_ORDER_TAPE) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * The first leg of a basket group shows a fixed basket label and the combo name, and hides the
     * account name and the am flag that bindItem set earlier. Other rows show the ticker name and
     * symbol with "--" for empty values.
     */
    private fun bindTickerNames(holder: CommonViewHolder, currentOrder: OrderItemModel) {
        if (currentOrder.isWefolio && currentOrder.isCombinationFirstOrder) {
            (holder.findView<TextView>(R.id.tv_ticker_name)).apply {
                (holder.findView<TextView>(R.id.tv_ticker_symbol)).text =
                    context.getString(R.string.Basket_Security_Invest_1064)
                this.text = currentOrder.comboName ?: ""
            }
            (holder.findView<TextView>(R.id.tv_account_name)).visibility = View.GONE
            (holder.findView<View>(R.id.amFlag)).visibility = View.GONE
        } else {
            val tickerName = if (CollectionUtils.isEmpty(currentOrder.tickerName)) "--" else currentOrder.tickerName
            val tickerSymbol = if (!CollectionUtils.isEmpty(currentOrder.tickerDisSymbol)) {
                currentOrder.tickerDisSymbol
            } else {
                "--"
            }
            (holder.findView<TextView>(R.id.tv_ticker_name)).apply {
                //ticker name, ticker code display
                if (mTypeTradeOrder == "fund_today_order") {
                    (holder.setText(R.id.tv_ticker_symbol, tickerName))
                    // Fund today rows only set the symbol view to the ticker name and return
                    // early, so the account name view below is left as it was.
                    return
                } else {
                    // The first leg of an option strategy shows the strategy title as its name and
                    // is given the selected style.
                    if (currentOrder.isOptionStrategyFirstOrder) {
                        (holder.setText(
                            R.id.tv_ticker_name,
                            OptionStrategyManager.getStrategyTitle(currentOrder.strategy)
                        ))
                        (holder.setText(R.id.tv_ticker_symbol, tickerName))
                        TradeHelper.setSelectedStyle(this, true)
                    } else if (currentOrder.isOptionStrategyOrder || loginService?.isReady == true || "option" == currentOrder.assetType) {
                        (holder.setText(R.id.tv_ticker_symbol, tickerName))
                        (holder.setText(R.id.tv_ticker_name, tickerSymbol))
                        TradeHelper.setSelectedStyle(this, false)
                    } else {
                        (holder.setText(R.id.tv_ticker_symbol, tickerSymbol))
                        (holder.setText(R.id.tv_ticker_name, tickerName))
                        TradeHelper.setSelectedStyle(this, false)
                    }
                }
            }

            (holder.findView<TextView>(R.id.tv_account_name)).apply {
                val accountBrokerShortTypeName =
                    TradeHelper.getBrokerShortTypeName(BaseApplication.instance, currentOrder.brokerId)
                // The broker short name is shown only when account names are on and the name
                // resolves to non-empty text.
                if (!showAccountName || TextUtils.isEmpty(accountBrokerShortTypeName)) {
                    this.visibility = View.GONE
                } else {
                    this.visibility = View.VISIBLE
                    this.text = accountBrokerShortTypeName
                }
            }
        }
    }

    /**
     * "LI" selects the leg-in string and any other non-null value selects the second string. A
     * null value hides the badge.
     */
    private fun bindLegInFlag(holder: CommonViewHolder, currentOrder: OrderItemModel) {
        val tvLegInFlag = holder.findView<TextView>(R.id.tv_leg_in_flag)
        currentOrder.legInOrLegOut?.let {
            tvLegInFlag.visibility = View.VISIBLE
            val id = if (it == "LI") {
                R.string.Option_Leg_In_1014
            } else {
                R.string.Option_Leg_In_1022
            }
            tvLegInFlag.text = tvLegInFlag.resources.getString(id)
        } ?: run {
            tvLegInFlag.visibility = View.GONE
        }
    }

    private fun bindQuantities(holder: CommonViewHolder, currentOrder: OrderItemModel) {
        val tvFilled = holder.findView<TextView>(R.id.filled)
        val tvFilledSub = holder.findView<TextView>(R.id.filled_sub)
        tvFilled.text = NumberUtils.formatTickerQuantity(currentOrder.filledQuantity)
        tvFilledSub.text = NumberUtils.formatTickerQuantity(currentOrder.totalQuantity)
        val tvPosition = holder.findView<TextView>(R.id.position_type)
        // The CFD badge appears only for the "cfdOnStock" asset type and is hidden for every other
        // type, so recycled rows lose it.
        tvPosition?.apply {
            if ("cfdOnStock" == currentOrder.assetType) {
                visibility = View.VISIBLE
                background = DrawableUtils.createRoundDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.trade_home_position_cfd
                    ),
                    floatArrayOf(2f)
                )
                text = context.getString(R.string.JY_ZHZB_SY_1044)
            } else {
                visibility = View.GONE
            }
        }
        var filledQuantity: String
        var totalQuantity: String
        // Cash-entrusted orders show money amounts with a currency symbol instead of share counts.
        // When tickerBase is null, the default currency id is used.
        if ("CASH" == currentOrder.entrustType) {
            val tickerBase = currentOrder.tickerBase
            val currencyId: Int = if (tickerBase == null) CurrencyUtils.DEFAULT_CURRENCY_ID else tickerBase.currencyId
            val currencyCode = CurrencyUtils.getCurrencySymbol(currencyId)
            filledQuantity = currencyCode + NumberUtils.formatAmount(currentOrder.filledAmount)
            totalQuantity = currencyCode + NumberUtils.formatAmount(currentOrder.placeAmount)
        } else {
            filledQuantity = NumberUtils.formatTickerQuantity(currentOrder.filledQuantity)
            totalQuantity = NumberUtils.formatTickerQuantity(currentOrder.totalQuantity)
        }
        // Both views are overwritten here: filled shows the total and filled_sub shows the filled
        // part, replacing the values set at the top of this method.
        tvFilled.text = totalQuantity
        tvFilledSub.apply {
            text = filledQuantity
            this.visibility = View.VISIBLE
        }
    }

    /**
     * Public so other callers can reuse it. It shows the modify control when isOrderModifiable
     * allows it, and sets the price, order side and order type views from the item.
     */
    fun bindOrderPriceRow(
        holder: CommonViewHolder,
        account: AccountInfo?,
        item: OrderItemModel?,
        enabled: Boolean
    ) {
        val priceText =
            holder.findView<TextView>(R.id.tv_price)
        val addText =
            holder.findView<IconFontTextView>(R.id.iv_add)
        val tvOrderAction =
            holder.findView<TextView>(R.id.tv_action)
        val tvOrderType =
            holder.findView<TextView>(R.id.tv_order_type)
        val order = item?.order
        // Show the modify button only when the order can be modified
        if (isOrderModifiable(
                order,
                account,
                item != null && item.isNeedShowPrice,
                item?.comboTickerType
            )
        ) {
            addText.visibility = View.VISIBLE
            // The touch target of the small add icon is enlarged.
            DensityUtils.expandTouchArea(addText)
            addText.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // When the masked text is empty or masking is on, the token expiry screen
                    // opens instead of the price dialog.
                    if (TextUtils.isEmpty(AccountMaskSwitch.getMaskedText()) || AccountMaskSwitch.isMaskEnabled()) {
                        TradeTokenExpireActivity.startDefault(context)
                        return
                    }
                    // The dialog needs the fragment manager of an AppCompatActivity. If the
                    // context does not resolve to one, the click does nothing.
                    val activity = ContextUtils.getActivity(context) as? AppCompatActivity
                    activity?.run {
                        HighLightRangePickerDialog()
                            .setAccountAndOrder(account, item?.order)
                            .setSuccessCallback {
                                updatePriceView(it)
                            }.showByClassName(this.supportFragmentManager)
                    }
                }

                private fun updatePriceView(
                    it: Order2
                ) {
                    // On success the item's order is replaced with the returned Order2, and the
                    // price text captured at bind time is rewritten from it.
                    item?.order = it
                    priceText.text = OrderTypeUtils.getOrderPriceText(context, account, it)
                }
            })
        } else {
            addText.visibility = View.GONE
            addText.setOnClickListener(null)
        }
        priceText.text = OrderTypeUtils.getOrderPriceText(context, account, item?.order)
        // The price and the order type are shown only when isNeedShowPrice is true; a null item
        // hides both.
        priceText.visibility = if (item?.isNeedShowPrice == true) View.VISIBLE else View.GONE

        val actionSideText = TradeOrderUtils.getSideText(context, item?.orderAction)
        // The side color also depends on enabled, which bindItem passes as modifyEnabled.
        val actionSideColor = TradeOrderUtils.getSideColor(context, item?.orderAction, enabled)
        tvOrderAction.setTextColor(actionSideColor)
        tvOrderAction.text = actionSideText

        tvOrderType?.run {
            visibility = if (item?.isNeedShowPrice == true) View.VISIBLE else View.GONE
            text = TradeHelper.getOrderTypeName(context, item?.order?.orderType)
        }
    }

    /**
     * The first 10 characters are formatted by DateUtils2 and the rest is appended unchanged. A
     * string shorter than 10 makes subSequence throw, and the catch returns the input as it was.
     */
    private fun formatDateText(text: String?): String {
        return try {
            "${DateUtils2.formatDate(text?.subSequence(0, 10)?.toString())}${
                text?.removeRange(0, 10)
            }"
        } catch (e: Exception) {
            text ?: ""
        }
    }

    /**
     * The cache is updated first, and then every holder still alive is brought to the new offset.
     */
    fun setScrollOffset(position: Int) {
        scrollOffset = position
        weakHolders.takeIf { it.isNotEmpty() }?.also { col ->
            for (index in col.size - 1 downTo 0) {
                val holder = col[index].get()

                if (holder != null) {
                    val view = holder.itemView.findViewById<TradeCustomHorizontalScrollView>(R.id.scroll_layout)
                    view?.let {
                        if (it.scrollX != scrollOffset) it else null
                    }?.also {
                        // Posted for the same reason as in bindItem. A row already at the offset
                        // is skipped.
                        it.post {
                            it.scrollX = scrollOffset
                        }
                    }
                } else {
                    col.removeAt(index)
                }
            }
        }
    }

    fun setScrollViewListener(listener: HorizontalScrollListener?) {
        this.scrollViewListener = listener
    }

    /**
     * Returns true for every position.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return true
    }

    /**
     * Runs on every layout change of a row's scroll view and sets scrollX from the cache right
     * away, without posting, so a row that is laid out again keeps the shared offset.
     */
    private inner class ScrollLayoutChangeListener(
        private val t: TradeCustomHorizontalScrollView,
        private val adapter: OrderListAdapter2
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int,
            oldRight: Int, oldBottom: Int
        ) {
            t.scrollX = adapter.scrollOffset
        }
    }

    companion object {
        /**
         * These view-type values are compared against getItemViewType in createItemViewHolder,
         * bindItem and the separator check in bindStrategyIcon.
         */
        private const val CANCEL_ALL_ORDER_PAGE_TYPE = 47
        private const val EMPTY_TAIL_ORDER_TAPE = 48
    }
}

/*
 * Turns a list of OptionPairViewModel rows into a two-part table: a fixed column with a title and
 * a profit-probability bar, and a horizontal scroll section with one cell per entry in indexList.
 * Rows are either price rows (OptionPriceViewModel) or leg rows, whose legs come from the call or
 * put side chosen by direction. direction, strategyType, indexList and the latest TickerQuote are
 * shared mutable state read at bind time, so setters only take effect on the next bind of a row.
 * Realtime and per-ticker updates refresh only the visible rows while the list is idle, and use
 * payloads to limit rebinding to the title or a full item bind. onAttachedToRecyclerView must run
 * first, because it captures the LinearLayoutManager that every visible-range method depends on.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contractv2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionPairViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager
import com.talvidor.ticker.detailsub.activity.option.table.OptionFieldFiller
import com.talvidor.ticker.detailsub.view.option.OptionItemTickerQuoteView
import com.talvidor.views.table.adapter.TableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * action is fixed per adapter: -1 selects the alternate fixed-column title and turns each
 * probability p into 1 - p; any other value keeps p.
 */
class OptionContractTableAdapter(
    context: Context,
    private val action: Int
) : TableAdapter<TableViewHolder, TableViewHolder>(context) {

    /**
     * Rows in display order; only setItems reassigns the list, while updateRealtime writes quote
     * fields into price-row models in place.
     */
    private var items: List<OptionPairViewModel> = ArrayList()
    private var direction: String? = null

    /**
     * Null until the first updateRealtime call; its price feeds the probability, close feeds the
     * strategy rebuild, and close plus disSymbol feed value formatting.
     */
    private var tickerRealtime: TickerQuote? = null
    /**
     * Stays null if the list uses a layout manager that is not a LinearLayoutManager; the
     * visible-range refreshes and scrollToOptionItem then do nothing.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var attachedRecyclerView: RecyclerView? = null
    /**
     * Markers compared against the first payload in the three-argument onBindViewHolder.
     */
    private val titlePayload = 1
    private val fullBindPayload = 2

    /**
     * direction also decides which legs getLegsOf returns, so a change affects probability and
     * strategy values once rows rebind, not just titles.
     */
    fun setDirection(direction: String?) {
        this.direction = direction
        if (direction == null) {
            return
        }
        // A non-null direction re-titles rows up to the last visible one; null is stored without a
        // refresh.
        refreshVisibleRange()
    }

    private var strategyType: String? = null

    /**
     * Rebinds everything, then centres the first price row if the list has already been measured.
     */
    fun setItems(value: List<OptionPairViewModel>) {
        items = value
        notifyDataSetChanged()
        scrollToOptionItem()
    }

    /**
     * Read by buildTitle and calculateStrategy at bind time; nothing is rebound here.
     */
    fun setStrategyType(e: String?) {
        this.strategyType = e
    }

    //需要展示的扩展信息
    private var indexList: List<String> = ArrayList()

    /**
     * Sets how many scroll cells each row shows; existing holders are brought to the new count the
     * next time bindScrollItemView runs.
     */
    fun setIndexList(indexList: List<String>) {
        this.indexList = indexList
    }

    override fun hasHeader(): Boolean {
        return false
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
    }

    /**
     * The view type comes from the model: 10002 and 10001 get special handling in
     * onBindViewHolder, and other types go straight to the base bind.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun getItemCount(): Int {
        return items.size.orElse(0)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_option_discover_contract_table_layout
    }

    /**
     * Type 10002 inflates the price layout with no selector background; every other type is built
     * by the base table holder and gets the selector background.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return when (viewType) {
            10002 -> {
                TableViewHolder.inflate3(
                    context, R.layout.item_option_last_price_v2_layout, parent
                )
            }

            else -> {
                (createItemViewHolder(parent, viewType)).apply {
                    itemView.setBackgroundResource(R.drawable.option_discover_contract_item_selector)
                }
            }
        }
    }

    /**
     * For type 10002 only an OptionPriceViewModel is bound; any other model at that type leaves
     * the view as it was. Type 10001 sets the title before the base bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as TableViewHolder
        when (getItemViewType(position)) {
            10002 -> {
                val item = getItem(position)
                if (item is OptionPriceViewModel) {
                    val priceView =
                        holder.findViewCached<OptionItemTickerQuoteView>(R.id.optionItemTickerQuoteView)
                    priceView.setState(false, direction, false)
                    priceView.setData(item)
                }
            }

            10001 -> {
                val title =
                    holder.findViewCached<TextView>(R.id.optionDiscoverContractTitle)
                title.text = buildTitle(position)
                super.onBindViewHolder(holder, position)
            }

            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * Only the first payload is inspected: titlePayload rewrites just the title text,
     * fullBindPayload runs bindItemViewHolder, any other non-empty payload binds nothing, and an
     * empty list falls through to a full bind.
     */
    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        val holder = viewHolder as TableViewHolder
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload == titlePayload) {
                val title = holder.findViewCached<TextView>(R.id.optionDiscoverContractTitle)
                title?.text = buildTitle(position)
            } else if (payload == fullBindPayload) {
                bindItemViewHolder(holder, position)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return TableViewHolder.inflate3(
            context,
            R.layout.item_option_contract_fixed_view, parent
        )


    }

    override fun createFixedHeaderView(context: Context?): View? {
        return null
    }

    override fun createScrollHeaderView(context: Context?): View? {
        return null
    }


    override fun bindDividerView(divider: View?, position: Int) {

    }


    /**
     * Creates one cell per indexList entry at creation time; the resource id lets
     * bindScrollItemView find this container again, and the start padding comes from the
     * page_margin theme attribute.
     */
    override fun createScrollViewHolder(viewGroup: ViewGroup, viewType: Int): TableViewHolder {
        val con = LinearLayout(viewGroup.context)
        con.orientation = LinearLayout.HORIZONTAL
        con.gravity = Gravity.BOTTOM
        con.id = com.talvidor.resource.R.id.id_option_discover_table_view_scroll_item
        con.setPadding(
            ThemeUtils.resolveThemeDimenPixelSize(viewGroup.context, com.talvidor.resource.R.attr.page_margin), 0, 0, 0
        )
        for (s in indexList) {
            val rootView = View.inflate(
                viewGroup.context, R.layout.item_option_contract_scroll_view_v2, null
            )
            con.addView(rootView) // 将 rootView 添加到主视图中
        }

        return TableViewHolder.create(viewGroup.context, con)
    }

    override fun onHeaderBound(contentView: View?) {
    }


    //固定列：标题、概率文本和进度条
    override fun bindFixedItemView(holder: TableViewHolder?, position: Int) {
        // The title string depends only on action, not on the row.
        holder?.findViewCached<TextView>(R.id.title)
            ?.setText(
                if (action == -1) R.string.Option_Discover_1111.getFormattedString() else R.string.Option_Discover_1110.getFormattedString()
            )

        // A null probability shows the percent text in the neutral zx001 colour and hides the bar;
        // any value uses the cg006 colour.
        val probability = getProbability(position)
        val hasValue = probability != null
        holder?.findViewCached<TextView>(R.id.tvPercent)?.apply {
            text = NumberUtils.formatPercent(probability, 0)
            setTextColor(
                if (hasValue) {
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
                } else {
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
                }
            )
        }

        // 进度条
        holder?.findViewCached<ProgressBar>(R.id.probBar)?.apply {
            // toInt truncates, so 0.379 gives progress 37; null gives 0.
            progress = probability?.run { times(100).toInt() }.orElse(0)
            visibility = if (hasValue) View.VISIBLE else View.GONE
        }
    }


    //根据列表信息渲染数据
    override fun bindScrollItemView(holder: TableViewHolder?, position: Int) {
        // Legs are null for price rows, so calculateStrategy returns null and the values are
        // formatted with a null bean.
        val legs = getLegs(position)

        val strategy = calculateStrategy(legs)
        val optionStrategyBean = strategy

        val con =
            holder?.findViewCached<LinearLayout>(com.talvidor.resource.R.id.id_option_discover_table_view_scroll_item)
        if (con != null) {
            // A recycled holder may have been built for another indexList size; with 5 cells and 3
            // entries the last 2 are removed, and with 2 cells and 3 entries one is inflated.
            if (indexList.size != con.childCount) {
                if (con.childCount > indexList.size) {
                    repeat(con.childCount - indexList.size) {
                        con.removeViewAt(con.childCount - 1)
                    }
                } else {
                    repeat(indexList.size - con.childCount) {
                        val rootView = View.inflate(
                            con.context, R.layout.item_option_contract_scroll_view_v2, null
                        )
                        con.addView(rootView) // 将 rootView 添加到主视图中
                    }
                }
            }
            // Each cell's title comes from OptionSettingManager for its index key.
            for (index in indexList.indices) {
                val view = con.getChildAt(index) ?: continue
                view.findViewById<TextView>(R.id.title)?.let { titleView ->
                    titleView.setText(OptionSettingManager.getTitleResId(indexList[index]))
                }

                view.findViewById<TextView>(R.id.value)?.apply {
                    val adapterContext = this@OptionContractTableAdapter.context
                    when (indexList[index]) {
                        "ChangeRatio" -> {
                            setTextColor(
                                ColorUtils.getChangeColor(
                                    adapterContext,
                                    optionStrategyBean?.changeRatio.orElse("")
                                )
                            )
                        }

                        "" -> {
                            setTextColor(ColorUtils.getChangeColor(adapterContext, true))
                        }

                        "" -> {
                            setTextColor(ColorUtils.getChangeColor(adapterContext, false))
                        }

                        else -> {
                            setTextColor(
                                ThemeUtils.resolveThemeColor(
                                    adapterContext, com.talvidor.resource.R.attr.zx001
                                )
                            )
                        }
                    }
                    // The text is derived from the key, the rebuilt strategy, and the quote's
                    // close and display symbol.
                    text = OptionFieldFiller.formatFieldValue(
                        indexList[index], optionStrategyBean, tickerRealtime?.close, tickerRealtime?.disSymbol
                    )
                }
            }
        }
    }

    /**
     * 更新高频数据：最新成交价、涨跌额、涨跌幅
     * 只对可见范围内的 item 进行更新
     */
    fun updateRealtime(tickerRealtime: TickerQuote) {
        // The quote is stored before the early returns, so rows bound later still pick it up even
        // when this call refreshes nothing.
        this.tickerRealtime = tickerRealtime
        val rv = attachedRecyclerView ?: return

        // 只有在静止状态下才进行更新
        if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        val first = layoutManager?.findFirstVisibleItemPosition().orElse(-1)
        if (first < 0) return
        val last = layoutManager?.findLastVisibleItemPosition().orElse(-1)
        // Leaves the loop out when the visible range is invalid or reversed.
        if (last < 0 || last > items.size || first > last) {
            return
        }

        // Price rows copy each non-null quote field into the model and get a full rebind. Leg rows
        // get fullBindPayload so probability and strategy values are recomputed. Other rows are
        // left alone.
        for (p in first..last) {
            when (val item = getItem(p)) {
                is OptionPriceViewModel -> {
                    tickerRealtime.price?.let {
                        item.price = it
                    }
                    tickerRealtime.change?.let {
                        item.change = it
                    }
                    tickerRealtime.changeRatio?.let {
                        item.changeRatio = it
                    }
                    notifyItemChanged(p)
                }

                is OptionLegViewModel -> {
                    notifyItemChanged(p, fullBindPayload)
                }
            }
        }
    }

    /**
     * 根据 tickerId 只刷新可见范围内匹配的 item
     */
    fun notifyTickerChanged(tickerId: String) {
        // Does nothing if the adapter is not attached.
        val rv = attachedRecyclerView ?: return

        // 只有在静止状态下才进行更新
        if (rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }

        val first = layoutManager?.findFirstVisibleItemPosition().orElse(-1)
        if (first < 0) return
        val last = layoutManager?.findLastVisibleItemPosition().orElse(-1)
        if (last < 0 || last > items.size || first > last) {
            return
        }

        for (p in first..last) {
            val item = getItem(p)
            when (item) {
                is OptionLegViewModel -> {
                    // Stops at the first visible leg row whose option leg matches, so only that
                    // one row is refreshed.
                    if (item.findOptionLeg()?.tickerId == tickerId) {
                        notifyItemChanged(p, fullBindPayload)
                        return
                    }
                }
            }
        }
    }

    fun getLeg(position: Int): OptionLeg? {
        return getItem(position).findOptionLeg()
    }


    fun getLegs(position: Int): List<OptionLeg>? {
        return getLegsOf(getItem(position))
    }

    /**
     * Returns the first option leg's tickerId per visible row, parsed with toInt, so ids must be
     * decimal integer strings; rows without an option leg give null. last is clamped to the final
     * index.
     */
    fun getVisibleTickerIds(): List<Int?>? {
        if (layoutManager == null || items.isEmpty()) return null
        var first = layoutManager!!.findFirstVisibleItemPosition()
        var last = layoutManager!!.findLastVisibleItemPosition()
        if (first < 0 || last < 0) return null
        if (last >= items.size) last = items.size - 1
        if (first > last) return null
        return items.subList(first, last + 1)
            .map { it.findOptionLeg()?.tickerId?.toInt() }
    }

    /**
     * Does nothing before layout, when height is 0. With a height of 800 the first price row's top
     * is placed 400 px from the top.
     */
    fun scrollToOptionItem() {
        val index =
            items.indexOfFirst { it is OptionPriceViewModel }
        if (index >= 0 && layoutManager != null && layoutManager!!.height > 0) {
            layoutManager?.scrollToPositionWithOffset(index, layoutManager!!.height / 2)
        }
    }

    /**
     * Re-titles rows 0 through last, including rows above the first visible one; for example, last
     * = 12 notifies 13 rows with titlePayload.
     */
    private fun refreshVisibleRange() {
        if (layoutManager == null || items.isEmpty()) return
        val last = layoutManager!!.findLastVisibleItemPosition()
        if (last < 0 || last > items.size) return
        notifyItemRangeChanged(0, last + 1, titlePayload)
    }

    /**
     * Positions must be within items; a larger index makes List.get throw.
     */
    private fun getItem(position: Int): OptionPairViewModel {
        return items[position]
    }

    /**
     * Skips non-option legs and returns the first leg with isOption set, or null.
     */
    private fun OptionPairViewModel.findOptionLeg(): OptionLeg? {
        return getLegsOf(this)?.firstOrNull { leg -> leg.isOption }
    }

    /**
     * direction "call" picks the call legs; any other value, null included, picks the put legs.
     * Non-leg rows have no legs.
     */
    private fun getLegsOf(item: OptionPairViewModel): List<OptionLeg>? {
        return when (item) {
            is OptionLegViewModel -> {
                if (direction == "call") {
                    item.tickerStrategyGroupBean?.call
                } else {
                    item.tickerStrategyGroupBean?.put
                }
            }

            else -> null
        }
    }


    //构建个性化标题
    private fun buildTitle(position: Int): String {
        // Every title is built around this option head title.
        val optionTitle = getLeg(position)?.tickerOptionBean?.shortSimpleHeadTitleV2

        // strategyType picks the format string; null and unknown types use the same string as
        // SingleShortCalls.
        return when (strategyType) {
            "SingleShortPuts" -> {
                String.format(R.string.OptionDiscover_1041.getFormattedString(), optionTitle)
            }

            "SingleShortCalls" -> {
                String.format(R.string.OptionDiscover_1042.getFormattedString(), optionTitle)
            }

            "SingleLongCalls" -> {
                String.format(R.string.OptionDiscover_1033.getFormattedString(), optionTitle)
            }

            "SingleLongPuts" -> {
                String.format(R.string.OptionDiscover_1034.getFormattedString(), optionTitle)
            }

            "CoveredStock" -> {
                String.format(R.string.OptionDiscover_1044.getFormattedString(), optionTitle)
            }

            else -> {
                String.format(R.string.OptionDiscover_1042.getFormattedString(), optionTitle)
            }
        }

    }


    //获取概率值，action 为 -1 时取 1 - p
    private fun getProbability(position: Int): Double? {
        val leg = getLeg(position) ?: return null
        val p = tickerRealtime?.price
        val optionExercisePrice = leg.tickerOptionBean?.strikePrice
        val optionExpireDate = leg.tickerOptionBean?.expireDate
        val impVol = leg.tickerOptionBean?.impVol
        val direction = leg.tickerOptionBean?.direction
        val profitPbb = LegUtils.calculateProfitProbability(
            p, optionExercisePrice, optionExpireDate, impVol, direction
        )
        return if (profitPbb == null) {
            null
        } else {
            if (action == -1) {
                (1 - profitPbb)
            } else {
                profitPbb
            }
        }

    }

    /**
     * The strategy is looked up by strategyType on every bind and rebuilt from the row's legs and
     * the quote close.
     */
    private fun calculateStrategy(strategyLegs: List<OptionLeg>?): OptionStrategyBean? {
        strategyLegs ?: return null
        val optionStrategy = OptionStrategyManager.getStrategyByName(this.strategyType)
        val optionStrategyBean = optionStrategy.rebuildStrategy(strategyLegs, tickerRealtime?.close)
        return optionStrategyBean
    }
}

/*
 * Drives a two-part option table where each row is either an underlying-price row (view type
 * 10002) or a strategy row whose fixed column shows a title and probability bar and whose
 * scrolling column shows a combined quote. Row data comes from `items`, while shared fields
 * `direction`, `strategyType`, `action` and the latest `tickerRealtime` decide which legs are read
 * and how they are combined and labelled. Live updates rebind only the visible range and only
 * while the list is idle, using payloads so that only titles or quote cells are redrawn.
 * `onAttachedToRecyclerView` must run first, since every visible-range method depends on the
 * captured layout manager.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contract

import android.content.Context
import android.view.View
import android.view.ViewGroup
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
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.view.option.OptionItemTickerQuoteView
import com.talvidor.views.table.adapter.TableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * An `action` of -1 picks the 1111 title string and turns each probability into its complement,
 * while any other value keeps the raw probability and the 1110 title.
 */
class OptionContractAdapter(context: Context, private val action:Int) : TableAdapter<TableViewHolder, TableViewHolder>(context) {

    private var items: List<OptionPairViewModel> = ArrayList()
    private var recyclerView3: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var direction: String? = null
    private var strategyType: String? = null
    private var tickerRealtime: TickerQuote? = null

    /**
     * A non-null direction changes which legs (call or put) every row reads, so the titles of rows
     * already shown are rebound; a null direction is stored without a refresh.
     */
    fun setDirection(direction: String?) {
        this.direction = direction
        if (direction != null) {
            refreshVisibleRows()
        }
    }

    /**
     * Nothing is redrawn here, so the new strategy type shows only on the next bind or realtime
     * update.
     */
    fun setStrategyType(strategyType: String?) {
        this.strategyType = strategyType
    }

    /**
     * After a full refresh the list is centred on the price row, but only if the layout already
     * has a height.
     */
    fun setItems(value: List<OptionPairViewModel>) {
        items = value
        notifyDataSetChanged()
        scrollToFirstQuote()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView3 = recyclerView
        // If the manager is not a LinearLayoutManager this stays null, and the visible-range
        // updates, scrolling and ticker-id lookup then do nothing.
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
    }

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
     * Rows other than the price row go through the table's own holder creation and get the
     * selectable contract background.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        return when (viewType) {
            // 10002 is the row showing the underlying's last price
            10002 -> TableViewHolder.inflate3(
                context,
                R.layout.item_option_last_price_v2_layout,
                parent
            )

            else -> createItemViewHolder(
                parent,
                viewType
            ).apply {
                itemView.setBackgroundResource(R.drawable.option_discover_contract_item_selector)
            }
        }
    }

    override fun hasHeader(): Boolean {
        return false
    }

    override fun createFixedHeaderView(context: Context): View? {
        return null
    }

    override fun onHeaderBound(view: View?) {
        //Nothing to do
    }

    override fun createScrollHeaderView(context: Context): View? {
        return null
    }

    override fun bindDividerView(view: View?, position: Int) {
        //Nothing to do
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder, position: Int
    ) {
        val holder = viewHolder as TableViewHolder
        // A 10002 row whose item is not an OptionPriceViewModel is left unbound.
        if (getItemViewType(position) == 10002) {
            getItem(position).takeIf { it is OptionPriceViewModel }?.let { price ->
                holder.findViewCached<OptionItemTickerQuoteView>(R.id.optionItemTickerQuoteView).apply {
                    setState(false, direction, false)
                    setData(price as OptionPriceViewModel)
                }
            }
        } else if (getItemViewType(position) == 10001) {
            // 10001 is a strategy group row with a title
            holder.findViewCached<TextView>(R.id.optionDiscoverContractTitle).text =
                buildTitle(position)
            super.onBindViewHolder(holder, position)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    private fun getItem(position: Int): OptionPairViewModel {
        return items[position]
    }

    /**
     * The quote is stored before the idle check so that later binds still use it for probability
     * and group pricing. Updates are skipped while scrolling or before attachment, because a null
     * scroll state is not idle. For example, with rows 5 to 12 visible, eight rows are checked:
     * the price row copies each non-null field and is fully rebound, while leg rows are rebound
     * with the quote payload only when the strategy is adjustable.
     */
    fun updateTickerRealtime(tickerRealtimeV2: TickerQuote) {
        tickerRealtime = tickerRealtimeV2
        if (recyclerView3?.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val start = layoutManager?.findFirstVisibleItemPosition().orElse(-1)
        if (start < 0) return
        val end = layoutManager?.findLastVisibleItemPosition().orElse(-1)
        if (end < 0 || end > items.size) return
        val adjustable = OptionStrategyManager.getStrategyByName(strategyType).isAdjustable
        for (pos in start..end) {
            val itemVm = getItem(pos)
            if (itemVm is OptionPriceViewModel) {
                tickerRealtimeV2.price?.let {
                    itemVm.price = it
                }
                tickerRealtimeV2.change?.let {
                    itemVm.change = it
                }
                tickerRealtimeV2.changeRatio?.let {
                    itemVm.changeRatio = it
                }
                notifyItemChanged(pos)
            } else if (adjustable && itemVm is OptionLegViewModel) {
                // Adjustable strategies need their quote cells refreshed
                notifyItemChanged(pos, payloadQuote)
            }
        }
    }

    /**
     * Only the first visible leg row whose option leg has this ticker id is refreshed, because the
     * loop stops at the first match.
     */
    fun notifyTickerChanged(tickerId: String) {
        if (recyclerView3?.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        val start = layoutManager?.findFirstVisibleItemPosition().orElse(-1)
        if (start < 0) return
        val end = layoutManager?.findLastVisibleItemPosition().orElse(-1)
        if (end < 0 || end > items.size) return
        for (pos in start..end) {
            val itemVm = getItem(pos)
            if (itemVm is OptionLegViewModel) {
                val leg = itemVm.findOptionLeg()
                if (leg?.tickerId == tickerId) {
                    notifyItemChanged(pos, payloadQuote)
                    break
                }
            }
        }
    }

    /**
     * Payload codes read back by the payload-aware onBindViewHolder: 1 redraws the title only, and
     * 2 rebinds the item cells.
     */
    private val payloadTitle = 1

    private val payloadQuote = 2

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val holder = viewHolder as TableViewHolder
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and unknown codes are ignored; an empty payload list
            // falls back to a full bind.
            when (payloads[0]) {
                payloadTitle -> {
                    holder.findViewCached<TextView>(R.id.optionDiscoverContractTitle)
                        ?.setText(buildTitle(position))
                }

                payloadQuote -> {
                    bindItemViewHolder(holder, position)
                }

                else -> {}
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Returns the first option leg among the strategy legs for the current direction, or null for
     * rows that are not leg rows.
     */
    fun getLeg(position: Int): OptionLeg? {
        return getItem(position).findOptionLeg()
    }

    fun getLegs(position: Int): List<OptionLeg>? {
        return getItem(position).getStrategyLegs()
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val holder =
            TableViewHolder.inflate3(context, R.layout.item_option_contract_fixed_view, parent)
        return holder
    }

    override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val holder =
            TableViewHolder.inflate3(context, R.layout.item_option_contract_scroll_view, parent)
        return holder
    }

    /**
     * With no probability, the percent uses the alternate colour attribute and the bar is hidden
     * at progress 0. A probability of 0.37 gives progress 37; when `action` is -1 that 0.37 comes
     * from a raw value of 0.63.
     */
    override fun bindFixedItemView(holder: TableViewHolder?, position: Int) {
        holder?.findViewCached<TextView>(R.id.title)?.text = getFormattedString(
            if (action == -1)
                R.string.Option_Discover_1111  else R.string.Option_Discover_1110
        )
        val probability = getProbability(position)
        val enabled = probability != null
        holder?.findViewCached<TextView>(R.id.tvPercent)?.let {
            it.text = NumberUtils.formatPercent(probability, 0)
            val colorAttr = if (enabled) {
                com.talvidor.resource.R.attr.cg006
            } else {
                com.talvidor.resource.R.attr.zx001
            }
            it.setTextColor(ThemeUtils.resolveThemeColor(it.context, colorAttr))
        }
        holder?.findViewCached<ProgressBar>(R.id.probBar)?.let {
            it.progress = probability?.let { (it * 100).toInt() }.orElse(0)
            it.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    override fun bindScrollItemView(holder: TableViewHolder?, position: Int) {
        // The group quote is built once per bind and shared by all the cells; if it is null, bid,
        // ask and last show empty text.
        val quote = getLegs(position)?.calculateGroupQuote()
        holder?.findViewCached<TextView>(R.id.bid)?.let {
            it.setTextColor(ColorUtils.getChangeColor(context, true))
            it.text = quote?.bidPrice.orElse("")
        }
        holder?.findViewCached<TextView>(R.id.ask)?.let {
            it.setTextColor(ColorUtils.getChangeColor(context, false))
            it.text = quote?.askPrice.orElse("")
        }
        holder?.findViewCached<TextView>(R.id.openInt)?.text = NumberUtils.formatQuantity(quote?.openInterest)
        holder?.findViewCached<TextView>(R.id.volume)?.text = NumberUtils.formatQuantity(quote?.volume)
        holder?.findViewCached<TextView>(R.id.change)?.let {
            it.setTextColor(
                ColorUtils.getChangeColor(
                    context, quote?.changeRatio.orElse("")
                )
            )
            it.text = NumberUtils.formatChangeRatio(quote?.changeRatio)
        }
        holder?.findViewCached<TextView>(R.id.last)?.text = quote?.close.orElse("")
    }


    /**
     * The last visible index is clamped to the list. For example, first 3 and last 25 with 20
     * items becomes 3..19, giving 17 entries, with null for rows that have no option leg.
     */
    fun getVisibleTickerIds(): List<Int?>? {
        return layoutManager?.let { manager ->
            if (items.isNotEmpty()) {
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                var lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
                    if (lastVisibleItemPosition >= items.size) {
                        lastVisibleItemPosition = items.size - 1
                    }
                    if (firstVisibleItemPosition > lastVisibleItemPosition) {
                        return null
                    }
                    items.subList(
                        firstVisibleItemPosition,
                        lastVisibleItemPosition + 1
                    ).map { item ->
                        item.findOptionLeg()?.tickerId?.toInt()
                    }
                } else null
            } else null
        }
    }

    /**
     * The offset of half the height places the first price row mid-screen; nothing happens before
     * layout, when the height is 0, or when there is no price row.
     */
    fun scrollToFirstQuote() {
        val index = items.indexOfFirst { it is OptionPriceViewModel }
        if (index >= 0) {
            val layoutManager = layoutManager
            layoutManager?.takeIf { it.height > 0 }?.let {
                it.scrollToPositionWithOffset(index, it.height / 2)
            }
        }
    }

    private fun OptionPairViewModel.findOptionLeg(): OptionLeg? {
        return getStrategyLegs()?.find { it.isOption }
    }

    /**
     * Only OptionLegViewModel rows have legs; a direction of "call" reads the call legs, and any
     * other value, including null, reads the put legs.
     */
    private fun OptionPairViewModel.getStrategyLegs(): List<OptionLeg>? {
        return this.takeIf { it is OptionLegViewModel }?.let { oriItem ->
            (oriItem as OptionLegViewModel).let { strategyItem ->
                if (direction == "call") {
                    strategyItem.tickerStrategyGroupBean?.call
                } else {
                    strategyItem.tickerStrategyGroupBean?.put
                }
            }
        }
    }

    /**
     * Only a value of 1 selects the 1005 string; `buildTitle` passes `action`, so every other
     * action gets 1006.
     */
    private fun buildHeaderText(value: Int?): String {
        return if (value == 1) {
            getFormattedString(R.string.JY_ZHZB_DDXQ_1005, context)
        } else {
            getFormattedString(R.string.JY_ZHZB_DDXQ_1006, context)
        }
    }

    private fun getDirectionLabel(): String {
        return if (direction == "call") {
            getFormattedString(R.string.Option_Discover_1207, context)
        } else {
            getFormattedString(R.string.Option_Discover_1208, context)
        }
    }

    /**
     * Spot price comes from the latest realtime quote, and the rest comes from the row's option
     * leg; any of them may be null when passed to the probability calculation.
     */
    private fun getProbability(position: Int): Double? {
        val probabilityValue = getLeg(position)?.let { leg ->
            val spot = tickerRealtime?.price
            val strike = leg.tickerOptionBean?.strikePrice
            val expiry = leg.tickerOptionBean?.expireDate
            val iv = leg.tickerOptionBean?.impVol
            val directionValue = leg.tickerOptionBean?.direction
            LegUtils.calculateProbability(
                spot, strike, expiry, iv, directionValue
            )
        }
        return probabilityValue?.let {
            if (action == -1) 1 - it else it
        }
    }

    /**
     * Combines the legs through the strategy named by `strategyType`, priced against the
     * underlying's close; returns null when there are no legs or the rebuild yields nothing.
     */
    private fun List<OptionLeg>?.calculateGroupQuote():OptionStrategyBean?{
        var groupQuote: OptionStrategyBean? = null
        this?.let { strategyQuotes ->
            val strategy = OptionStrategyManager.getStrategyByName(strategyType)
            strategy.rebuildStrategy(strategyQuotes, tickerRealtime?.close)?.let {
                groupQuote = it
            }
        }
        return groupQuote
    }

    /**
     * For the "CoveredStock" strategy the title is followed by "&", the header text for value 1, a
     * space and the 1300 string; rows without a leg get an empty title.
     */
    private fun buildTitle(position: Int): String {
        val leg: OptionLeg? = getLeg(position)
        val title = leg?.tickerOptionBean?.getShortSimpleHeadTitle(
            buildHeaderText(action),
            getDirectionLabel()
        )?.doIf(strategyType == "CoveredStock") {
            this + "&" + buildHeaderText(1) + " " + getFormattedString(
                R.string.Option_Discover_1300,
                context
            )
        }
        return title.orElse("")
    }

    /**
     * The range starts at 0 rather than at the first visible row. For example, a last visible
     * position of 7 sends the title payload to positions 0 through 7, which is eight rows.
     */
    private fun refreshVisibleRows() {
        val layout = layoutManager ?: return
        if (items.isEmpty()) return
        val endPosition = layout.findLastVisibleItemPosition()
        if (endPosition < 0 || endPosition > items.size) return
        notifyItemRangeChanged(0, endPosition + 1, payloadTitle)
    }
}

/*
 * Drives a ranking table of tickers split into a fixed column of ticker names and a scrollable
 * block of metric columns, where rows of view type 53 are headers and 157 are ticker rows. The
 * rank type string picks the column bound to the first sortable header cell and the initial sort
 * key and direction. Header cell titles come instead from the header row's own id. Binding of
 * ticker rows attaches a click handler that records the current ticker list and opens that
 * ticker's detail page. updateData either appends a page of rows or replaces everything.
 */
package com.talvidor.marketmodule.list.view.exchange.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.StringUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.exchange.ExchangeMarketCardViewModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

class ExchangeRankAdapter(
    context: Context?,
    rankType: String
) : MarketTableAdapter(context) {

    /**
     * Sort keys stored in sortKeyMap against header view ids and written to sortKey by
     * setSortField.
     */
    companion object {
        const val COL_PRICE = "lastPrice"
        const val COL_MV = "marketValue"
        const val COL_PE = "peTtm"
        const val COL_HIGH = "high"
        const val COL_LOW = "low"
        const val COL_VIBRATION = "vibrateRatio"
        const val COL_VOL = "volume"
        const val COL_TURN_OVER_RATION = "turnoverRatio"
        const val COL_CHANGE_RATIO = "lastChangeRatio"
    }

    private var rankType: String = rankType
    /**
     * Keyed by a header row's id; index 0 is the title for header_view_0 and index 1 the title for
     * header_view_1.
     */
    private val rankColumnTitles = HashMap<String, IntArray>()

    /**
     * header_view_1 to header_view_6 always map to the same keys, while header_view_0 is left to
     * setRankType because its key changes with the rank type.
     */
    init {
        sortKeyMap[R.id.header_view_1] = COL_PRICE
        sortKeyMap[R.id.header_view_2] = COL_MV
        sortKeyMap[R.id.header_view_3] = COL_PE
        sortKeyMap[R.id.header_view_4] = COL_HIGH
        sortKeyMap[R.id.header_view_5] = COL_LOW
        sortKeyMap[R.id.header_view_6] = COL_VIBRATION

        rankColumnTitles["nasdaq.topGainers"] =
            intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        rankColumnTitles["nasdaq.topLosers"] =
            intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        rankColumnTitles["nasdaq.volume"] =
            intArrayOf(R.string.SC_Rank_411_1051, R.string.SC_YJTS_416_1004)
        rankColumnTitles["nasdaq.turnoverRatio"] =
            intArrayOf(R.string.SC_Rank_411_1053, R.string.SC_YJTS_416_1004)

        rankColumnTitles["nyse.topGainers"] =
            intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        rankColumnTitles["nyse.topLosers"] =
            intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        rankColumnTitles["nyse.volume"] =
            intArrayOf(R.string.SC_Rank_411_1051, R.string.SC_YJTS_416_1004)
        rankColumnTitles["nyse.turnoverRatio"] =
            intArrayOf(R.string.SC_Rank_411_1053, R.string.SC_YJTS_416_1004)

        // Runs after the title map is filled, so the constructor's rank type already has its
        // header_view_0 key and sort state in place.
        setRankType(rankType)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder, position: Int) {
        bindScrollRow(holder as CommonViewHolder, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder, position: Int) {
        bindTickerName(holder as CommonViewHolder, position)
    }

    override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildScrollHolder(parent, viewType)
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildFixedHolder(parent, viewType)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, rawPosition: Int) {
        bindItemViewHolder(viewHolder as TableViewHolder, rawPosition)
    }

    /**
     * Example: "nasdaq.volume" binds header_view_0 to volume and sorts by volume with type -1.
     * "nyse.topLosers" binds it to lastChangeRatio and sorts with type 1, the reverse of
     * topGainers. Any unknown type gets change ratio with type 1.
     */
    fun setRankType(rankType: String) {
        this.rankType = rankType
        if (rankType == "nyse.volume" || rankType == "nasdaq.volume") {
            sortKeyMap[R.id.header_view_0] = COL_VOL
        } else if (rankType == "nyse.turnoverRatio" || rankType == "nasdaq.turnoverRatio") {
            sortKeyMap[R.id.header_view_0] = COL_TURN_OVER_RATION
        } else {
            sortKeyMap[R.id.header_view_0] = COL_CHANGE_RATIO
        }

        when (rankType) {
            "nasdaq.topGainers" -> setSortField(COL_CHANGE_RATIO, -1)
            "nasdaq.topLosers" -> setSortField(COL_CHANGE_RATIO, 1)
            "nasdaq.volume" -> setSortField(COL_VOL, -1)
            "nasdaq.turnoverRatio" -> setSortField(COL_TURN_OVER_RATION, -1)
            "nyse.topGainers" -> setSortField(COL_CHANGE_RATIO, -1)
            "nyse.topLosers" -> setSortField(COL_CHANGE_RATIO, 1)
            "nyse.volume" -> setSortField(COL_VOL, -1)
            "nyse.turnoverRatio" -> setSortField(COL_TURN_OVER_RATION, -1)
            else -> setSortField(COL_CHANGE_RATIO, 1)
        }
    }

    /**
     * Only position 0 is rebound after the sort state changes; no other rows are reordered or
     * refreshed here.
     */
    fun setSortField(sortKey: String?, sortType: Int) {
        this.sortKey = sortKey
        this.sortType = sortType
        notifyItemChanged(0)
    }

    /**
     * Keeps list order but drops header rows and rank rows whose ticker is null. For example,
     * [header, row A, row B with no ticker] yields just [TickerData(A)].
     */
    override fun getColumns(): List<TickerData> {
        return this.dataItems
            .map { if (it is ExchangeMarketCardViewModel.RankItemViewModel) it else null }
            .map { it?.ticker?.run { TickerData(this as TickerBase) } }
            .mapNotNull { it }
    }

    // View type 53 is the header row, 157 a ticker row
    fun buildFixedHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Unknown view types fall back to a default layout, so a holder is still created for them.
        return when (viewType) {
            53 -> CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent)
            157 -> CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent)
            else -> CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }

    override fun bindItemViewHolder(holder: TableViewHolder, rawPosition: Int) {
        // The base binding runs first. Only ticker rows get a listener, and it is replaced on
        // every bind, so a recycled holder always opens the item now at that position.
        super.bindItemViewHolder(holder, rawPosition)
        if (getItemViewType(rawPosition) == 157) {
            val data: ExchangeMarketCardViewModel.RankItemViewModel =
                getItem(rawPosition) as ExchangeMarketCardViewModel.RankItemViewModel
            holder.rootView.setOnClickListener { onRowClick(data, it) }
        }
    }

    private fun onRowClick(data: ExchangeMarketCardViewModel.RankItemViewModel, it: View) {
        // The whole current ticker list is recorded even when this row's ticker is null. In that
        // case no navigation happens.
        TrackUtils.recordTickerList(this.getColumns(), sourceTag)
        data.ticker?.let { ticker -> JumpRouter.jump(it, context, ActionCollection.tickerDetailUrl(TickerData(ticker as TickerBase))) }
    }

    fun bindTickerName(viewHolder: CommonViewHolder, rawPosition: Int) {
        // Header rows in the fixed column keep their layout as inflated and are not bound here.
        if (getItemViewType(rawPosition) == 157) {
            val item: ExchangeMarketCardViewModel.RankItemViewModel =
                getItem(rawPosition) as ExchangeMarketCardViewModel.RankItemViewModel
            val nameView = viewHolder.findView<TickerNameView>(R.id.tickerNameView)
            item.ticker?.let { nameView.setData(it as Ticker) }
        }
    }

    fun buildScrollHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            53 -> CommonViewHolder.create(context, R.layout.item_exchange_scroll_header_layout, parent)
            157 -> CommonViewHolder.create(context, R.layout.item_exchange_scroll_item_layout, parent)
            else -> CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }

    fun bindScrollRow(viewHolder: CommonViewHolder, rawPosition: Int) {
        when (getItemViewType(rawPosition)) {
            53 -> {
                val data: ScrollHeaderViewModel = getItem(rawPosition) as ScrollHeaderViewModel
                val lastSortHeader = viewHolder.findView<HeaderSortView>(R.id.header_view_0)
                val lastSubTitle = viewHolder.findView<HeaderSortView>(R.id.header_view_1)
                // An empty id, or one with no entry in rankColumnTitles, gets the default pair of
                // titles, which keeps the later non-null assertions from failing.
                if (StringUtils.isEmpty(data.id) || !rankColumnTitles.containsKey(data.id)) {
                    lastSubTitle.setText(R.string.SC_YJTS_416_1004)
                    lastSortHeader.setText(R.string.ZX_SY_ZXLB_111_1004)
                } else {
                    lastSubTitle.setText(rankColumnTitles[data.id]!![1])
                    lastSortHeader.setText(rankColumnTitles[data.id]!![0])
                }
                bindSortHeaders(viewHolder)
            }

            157 -> {
                val data: ExchangeMarketCardViewModel.RankItemViewModel =
                    getItem(rawPosition) as ExchangeMarketCardViewModel.RankItemViewModel
                // showValues must hold at least seven entries, or indexing throws. Only the first
                // value also carries a colour.
                viewHolder.setText(R.id.tv_view_0, data.showValues[0].value)
                viewHolder.setTextColor(R.id.tv_view_0, data.showValues[0].color)

                viewHolder.setText(R.id.tv_view_1, data.showValues[1].value)
                viewHolder.setText(R.id.tv_view_2, data.showValues[2].value)
                viewHolder.setText(R.id.tv_view_3, data.showValues[3].value)
                viewHolder.setText(R.id.tv_view_4, data.showValues[4].value)
                viewHolder.setText(R.id.tv_view_5, data.showValues[5].value)
                viewHolder.setText(R.id.tv_view_6, data.showValues[6].value)

                // Passes null when the row has no ticker.
                viewHolder.findView<TickerMicroTrendView>(R.id.tickerMicroTrendView)
                    .setTickerId(data.ticker?.tickerId)
            }
        }
    }

    /**
     * Only header rows intercept scrolling.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 53
    }

    fun updateData(dataList: List<CommonBaseMarketViewModel>, start: Int?, itemCount: Int?) {
        // Appends only when both start and itemCount are non-null. notifyItemRangeInserted returns
        // Unit, so the elvis branch is skipped. The list is always added at the end, so start
        // should equal the old size. For example, with 20 items, start 20 and count 10 cover
        // positions 20 to 29. If either argument is null, the run block replaces all items.
        start?.let { itemCount?.let { itemCount1 -> start?.let { start1 -> dataItems.addAll(dataList);notifyItemRangeInserted(start1,itemCount1) } } } ?: run {
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        }
    }
}

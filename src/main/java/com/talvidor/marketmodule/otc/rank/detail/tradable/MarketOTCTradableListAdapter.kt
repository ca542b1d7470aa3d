/*
 * Feeds an OTC rank table whose fixed left column holds either a header row (view type 53) or
 * ticker name rows (view type 164), while every scrolling cell is inflated from a common default
 * layout. Data enters through updateData, which either replaces dataItems and redraws everything
 * or appends and reports an inserted range. onBindViewHolder routes each bind to
 * bindItemViewHolder, which runs the base binding first and then gives ticker rows a click
 * handler. That handler hands the list of tickers to TrackUtils with sourceTag and then opens the
 * clicked ticker's detail page through JumpRouter.
 */
package com.talvidor.marketmodule.otc.rank.detail.tradable

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.list.view.cboe.CboeOptionBlock
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.otc.rank.OtcRankCard
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * 可交易OTC 列表适配器
 */
class MarketOTCTradableListAdapter(context: Context?, private var rankType: String) : MarketTableAdapter(context) {

    /**
     * The table starts out sorted by changeRatio with sortType 1; both fields belong to
     * MarketTableAdapter.
     */
    init {
        sortKey = "changeRatio";
        sortType = 1;
    }

    fun setRankType(rankType: String) {
        this.rankType = rankType
    }

    override fun getColumns(): MutableList<TickerData> {
        // Only RankRowViewModel rows with a non-null ticker are collected. Other rows are skipped, so
        // positions here do not match adapter positions.
        return dataItems.mapNotNull { (it as? OtcRankCard.RankRowViewModel)?.ticker?.let { ticker -> TickerData(ticker) } }
            .toMutableList()
    }

    // view type 53: fixed header row, 164: ticker row
    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        super.bindItemViewHolder(holder, position)
        if (getItemViewType(position) == 164) {
            // The cast relies on every item of view type 164 being a RankRowViewModel; any other
            // item type there throws ClassCastException.
            val viewModel = getItem(position) as OtcRankCard.RankRowViewModel
            holder.rootView.setOnClickListener { view ->
                TrackUtils.setTickerList(getColumns(), sourceTag)
                // A row without a ticker still records the list but does not navigate anywhere.
                if (viewModel.ticker != null) {
                    JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(TickerData(viewModel.ticker)))
                }
            }
        }
    }

    fun bindTickerHolder(viewHolder: CommonViewHolder, position: Int) {
        // Header cells keep their layout as inflated; only ticker rows get their name view filled
        // from the row's ticker.
        if (getItemViewType(position) == 164) {
            val item = getItem(position) as OtcRankCard.RankRowViewModel
            val tickerNameView: View = viewHolder.findView(com.talvidor.marketmodule.R.id.tickerNameView)
            (tickerNameView as TickerNameView).setData(item.ticker)
        }
    }

    fun bindCommonHolder(viewHolder: CommonViewHolder, position: Int) {
    }

    override fun createScrollViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Scroll cells ignore the view type and always use the default layout; a null parent makes
        // the !! throw.
        return createCommonHolder(parent!!, viewType)
    }

    override fun createFixedViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder =
        createHolder(parent!!, viewType)

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindCommonHolder(holder as CommonViewHolder, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindTickerHolder(holder as CommonViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every bind goes through bindItemViewHolder, so holders must be TableViewHolder instances
        // or this cast throws.
        bindItemViewHolder(holder as TableViewHolder, position)
    }

    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 53
    }

    fun createHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // Picks the fixed-column layout by view type; any type other than 53 or 164 falls back to
        // the common default layout.
        return when (viewType) {
            53 -> CommonViewHolder.create(
                context,
                com.talvidor.marketmodule.R.layout.item_fixed_header_symbol_layout,
                parent
            )
            164 -> {
                return CommonViewHolder.create(context, com.talvidor.marketmodule.R.layout.item_fixed_item_symbol_layout, parent)
            }
            else -> {
                return CommonViewHolder.create(context, R.layout.item_common_default, parent)
            }
        }
    }

    fun createCommonHolder(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int): CommonViewHolder {
        return CommonViewHolder.create(context, R.layout.item_common_default, parent)
    }

    fun updateData(
        dataList: List<CommonBaseMarketViewModel>,
        updateIndex: Int?,
        count: Int?
    ) {
        // If either updateIndex or count is null, the list is replaced and fully redrawn. With
        // both set, dataList is appended to the end of dataItems and only count rows from
        // updateIndex are announced. For example, 20 rows plus an append of 10 with updateIndex 20
        // and count 10 leaves 30 rows and notifies positions 20 to 29.
        if (updateIndex == null || count == null) {
            dataItems.run {
                clear()
                addAll(dataList)
                notifyDataSetChanged()
            }
        } else {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(updateIndex, count)
        }
    }

}

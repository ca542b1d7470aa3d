/*
 * Shows an ETF list as a two-part table: a fixed symbol column and a scrolling value column. Each
 * part builds its rows from view type 53 (the sort header) or 169 (a ticker row). Sort state lives
 * in the inherited sortKey and sortType, which the setters fill. bindSortHeaders turns that state
 * into the arrow state of each HeaderSortView whose id is in sortKeyMap. Tapping a ticker row
 * notifies tickerListener, logs a click and opens the ticker's detail page. updateData either
 * appends items or replaces the whole list.
 */
package com.talvidor.etf.sublist.investment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.etf.sublist.index.EtfTickerItem
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

// View types: 53 is the sort header row, 169 a ticker row.
class IndexEtfAdapter(context: Context) : MarketTableAdapter(context) {

    /**
     * Set through setOnItemClickListener and read only when a row is tapped, so a listener changed
     * after binding still receives later clicks.
     */
    private var tickerListener: OnTickerSelectListener? = null

    /**
     * Maps the ids of the four header children to the sort keys that bindSortHeaders compares with
     * sortKey; a HeaderSortView whose id is not listed here always shows type 0.
     */
    init {
        sortKeyMap[R.id.header_view_0] = "volume"
        sortKeyMap[R.id.header_view_1] = "changeRatio"
        sortKeyMap[R.id.header_view_2] = "price"
        sortKeyMap[R.id.header_view_3] = "range"
    }

    /**
     * Only header rows return true; ticker rows and any other view type return false.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 53
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildSymbolHolder(parent, viewType)
    }

    /**
     * The superclass binds first; then, for ticker rows only, the click listener is replaced so a
     * recycled view acts on the item now at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (getItemViewType(position) == 169) {
            // Assumes every position of type 169 holds an EtfTickerItem; any other item here
            // throws ClassCastException.
            val data = getItem(position) as EtfTickerItem
            (holder as TableViewHolder).rootView.setOnClickListener { onItemClicked(this, data, it) }
        }
    }

    override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildListHolder(parent, viewType)
    }

    override fun getColumns(): List<TickerData> {
        // The header row and any item with a null ticker are dropped, so the result can be shorter
        // than dataItems.
        return dataItems.mapNotNull { item -> (item as? EtfTickerItem)?.ticker?.let { TickerData(it) } }
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder, position: Int) {
        bindTickerName(holder as CommonViewHolder?, position)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder, position: Int) {
        bindValues(holder as CommonViewHolder?, position)
    }

    fun setOnItemClickListener(listener: OnTickerSelectListener?) {
        this.tickerListener = listener
    }

    /**
     * Any view type other than 53 or 169 falls back to the shared default layout, so creating a
     * holder never fails on an unknown type.
     */
    fun buildSymbolHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val viewHolder = when (viewType) {
            53 -> {
                CommonViewHolder.create(context, R.layout.item_header_index_etf_symbol, parent)
            }

            169 -> {
                CommonViewHolder.create(context, R.layout.item_index_etf_symbol, parent)
            }

            else -> {
                CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
            }
        }
        return viewHolder
    }

    /**
     * Builds the scrolling half of the same rows with the same view-type rules as
     * buildSymbolHolder, so both halves of a position use matching row kinds.
     */
    fun buildListHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val viewHolder = when (viewType) {
            53 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_index_etf_list_header_layout,
                    parent
                )
            }

            169 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_index_etf_list_scroll_item_layout,
                    parent
                )
            }

            else -> {
                CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
            }
        }
        return viewHolder
    }

    /**
     * Header and unknown rows are left alone; a null holder or a missing tickerNameView is skipped
     * by the safe calls.
     */
    fun bindTickerName(commonViewHolder: CommonViewHolder?, position: Int) {
        if (getItemViewType(position) == 169) {
            val item: EtfTickerItem = (getItem(position) as EtfTickerItem)
            val mTickerNameView = commonViewHolder?.findView<TickerNameView>(R.id.tickerNameView)
            mTickerNameView?.setData(item.ticker)
        }
    }

    /**
     * Only two row kinds are bound: header rows get their sort state, and ticker rows get four
     * texts by column index plus a color on column 1 only.
     */
    fun bindValues(commonViewHolder: CommonViewHolder?, position: Int) {
        if (commonViewHolder == null) return

        when (getItemViewType(position)) {
            53 -> {
                bindSortHeaders(commonViewHolder)
            }

            169 -> {
                val item: EtfTickerItem = (getItem(position) as EtfTickerItem)
                commonViewHolder.setText(R.id.tv_view_0, item.getValue(0))
                commonViewHolder.setText(R.id.tv_view_1, item.getValue(1))
                commonViewHolder.setText(R.id.tv_view_2, item.getValue(2))
                commonViewHolder.setText(R.id.tv_view_3, item.getValue(3))
                commonViewHolder.setTextColor(R.id.tv_view_1, item.getColor(1))
            }
        }
    }

    /**
     * With both startIndex and count set, dataList is appended and only that range is announced,
     * so the caller must pass the index where the new items begin and how many there are. If
     * either is null, the list is replaced and fully redrawn.
     */
    fun updateData(
        dataList: List<CommonBaseMarketViewModel>,
        startIndex: Int?,
        count: Int?
    ) {
        if (startIndex != null && count != null) {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(startIndex, count)
        } else {
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Walks only the direct children of the header row's root view, and each HeaderSortView among
     * them gets this adapter as its sort listener. For example, with sortKey "price" and sortType
     * 1, header_view_2 gets type 1 and the other three get type 0.
     */
    override fun bindSortHeaders(holder: CommonViewHolder?) {
        val scrollView = holder?.itemView as? ViewGroup
        scrollView?.let { headerContainer ->
            val childCount = headerContainer.childCount
            for (index in 0 until childCount) {
                val headerView = headerContainer.getChildAt(index)
                if (headerView is HeaderSortView) {
                    headerView.setOnSortChangeListener(this)
                    if (sortKeyMap.containsKey(headerView.id)) {
                        val sortKey = sortKeyMap[headerView.id]
                        if (sortKey == this.sortKey) {
                            // A sort type of -1 is shown as type 2 on the active column
                            headerView.setSortType(if (this.sortType == -1) 2 else this.sortType)
                        } else {
                            headerView.setSortType(0)
                        }
                    } else {
                        headerView.setSortType(0)
                    }
                }
            }
        }
    }

    fun setSortKey(sortKey: String?) {
        this.sortKey = sortKey
    }

    fun setSortDirection(sortDirection: Int?) {
        // A null direction is stored as 0, the same type inactive headers show.
        this.sortType = sortDirection.orElse(0)
    }

    /**
     * Uses the item captured at bind time. Its tickerTupleV5 goes to the listener as a TickerQuote
     * and, cast to Ticker, into the detail link; tracking gets every current column and sourceTag.
     */
    private fun onItemClicked(adapter: IndexEtfAdapter, tarItem: EtfTickerItem, view: View) {
        adapter.tickerListener?.onTickerSelected(tarItem.tickerTupleV5)
        TrackUtils.trackClick(adapter.getColumns(), adapter.sourceTag)
        JumpRouter.jump(
            view,
            adapter.context,
            ActionCollection.tickerDetailUrl(TickerData(tarItem.tickerTupleV5 as Ticker?))
        )
    }

    /**
     * Callback for a tapped ticker row; it runs before the click is tracked and before navigation.
     */
    interface OnTickerSelectListener {
        fun onTickerSelected(tickerQuote: TickerQuote?)
    }
}

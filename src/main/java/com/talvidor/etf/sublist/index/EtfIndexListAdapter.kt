/*
 * Drives a two-part table for the ETF index list, where each row has a fixed column holding the
 * ticker name and a scrollable part holding four values, both inflated by view type (169 for a
 * ticker row, 53 for the sort header). Rows are EtfTickerItem objects kept in dataItems and loaded
 * through updateData. The sort state set through setSortKey and setSortType is applied only when
 * the header row binds. A tap on a ticker row notifies the listener, records the current ticker
 * list and opens the ticker detail page.
 */
package com.talvidor.etf.sublist.index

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
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

/**
 * Table adapter of the ETF index list. View type 169 is a ticker row, 53 the sortable header row.
 */
class EtfIndexListAdapter(
    context: Context?
) : MarketTableAdapter(context){


    /**
     * Maps each header cell id to its sort key, and bindSortHeaders highlights the cell whose key
     * equals sortKey. Header cells 0 to 3 line up with the value columns tv_view_0 to tv_view_3:
     * volume, change ratio, close price and vibrate ratio.
     */
    init {
        sortKeyMap[R.id.header_view_0] = "volume"
        sortKeyMap[R.id.header_view_1] = "changeRatio"
        sortKeyMap[R.id.header_view_2] = "price"
        sortKeyMap[R.id.header_view_3] = "range"
    }


    /**
     * The fixed half and the scroll half of a row come from separate holders of the same view
     * type, so both layout choices must use the same type codes.
     */
    override fun createFixedViewHolder(parent: ViewGroup?, viewType: Int) = createSymbolLayoutHolder(parent, viewType)

    override fun createScrollViewHolder(parent: ViewGroup?, viewType: Int) = createScrollLayoutHolder(parent, viewType)

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindTickerName(holder as CommonViewHolder?, position)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindScrollValues(holder as CommonViewHolder?, position)
    }

    /**
     * Every bind goes through bindItemViewHolder, so ticker rows get their click listener after
     * the base table binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as TableViewHolder,position)
    }

    /**
     * Any type other than 169 or 53 gets the shared default layout, so an unexpected row still
     * gets a view.
     */
    fun createSymbolLayoutHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return when (viewType) {
            169-> {
                CommonViewHolder.create(context, R.layout.item_index_etf_symbol, parent)
            }
            53-> {
                CommonViewHolder.create(context, R.layout.item_header_index_etf_symbol, parent)
            }
            else -> CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }
    fun createScrollLayoutHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {

        return when (viewType) {
            169-> {
                CommonViewHolder.create(context, R.layout.item_index_etf_list_scroll_item_layout, parent)
            }
            53-> {
                CommonViewHolder.create(context, R.layout.item_index_etf_list_header_layout, parent)
            }
            else -> CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }

    fun bindTickerName(holder: CommonViewHolder?, position: Int) {
        val type = getItemViewType(position)
        if (type == 169) {
            // The cast requires every row of type 169 to be an EtfTickerItem; any other item with
            // that type throws ClassCastException.
            val item = getItem(position) as EtfTickerItem
            val tickerNameView = holder?.findView<TickerNameView>(R.id.tickerNameView)
            tickerNameView?.setData(item.ticker)
        }
    }


    fun bindScrollValues(holder: CommonViewHolder?, position: Int) {
        if (holder == null) return
        val type = getItemViewType(position)
        when {
            type == 169 -> {
                holder.itemView.setTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag, false)
                val item = getItem(position) as EtfTickerItem
                // Columns are read from showValues by index, and a missing entry shows an empty
                // string, so an item whose handleShowValues never ran renders blank cells.
                holder.setText3(R.id.tv_view_0, item.getValue(0))
                holder.setText3(R.id.tv_view_1, item.getValue(1))
                holder.setText3(R.id.tv_view_2, item.getValue(2))
                holder.setText3(R.id.tv_view_3, item.getValue(3))
                // Only the change-ratio column is colored, using the second ShowValue's color or
                // the zx001 theme color when it is absent.
                holder.setTextColor(R.id.tv_view_1, item.getColor(1))
            }
            type == 53 -> {
                bindSortHeaders(holder)
            }
        }
    }

    /**
     * Builds TickerData for each ticker row in list order, dropping header rows and items without
     * a ticker; a row tap records this list.
     */
    override fun getColumns(): List<TickerData> {
        return dataItems.map { (it as? EtfTickerItem)?.ticker?.let { TickerData(it) } }.filterNotNull()
    }

    /**
     * The header row (53) is the only row for which scroll interception is reported.
     */
    override fun shouldInterceptScroll(position: Int) = getItemViewType(position) == 53


    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        super.bindItemViewHolder(holder, position)
        val type = getItemViewType(position)
        when (type) {
            169 -> {
                val item = getItem(position) as EtfTickerItem
                // The listener is set again on each bind because holders are recycled, and each
                // new listener captures the item now at this position.
                holder.rootView.setOnClickListener { onItemClick2(item, it) }
            }
        }
    }

    /**
     * The steps run in this order: notify the listener, save the ticker list with sourceTag, then
     * jump. The jump casts tickerTupleV5 to Ticker?, so it must be a Ticker or null.
     */
    private fun onItemClick2(item: EtfTickerItem, view: View) {
        listener?.onTickerClick(item.tickerTupleV5)
        TrackUtils.saveTickerList(getColumns(), sourceTag)
        JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(TickerData(item.tickerTupleV5 as Ticker?)))
    }

    fun updateData(dataList: List<CommonBaseMarketViewModel>,positionStart: Int?,itemCount: Int?) {
        // When both positionStart and itemCount are given, items are appended and only that range
        // is announced. The caller must then pass the old size and dataList.size, e.g. 20 existing
        // rows plus 10 new gives (20, 10). If either is null, the list is replaced and fully
        // redrawn.
        if (positionStart != null && itemCount != null) {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(positionStart,itemCount)
        } else {
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    override fun bindSortHeaders(holder: CommonViewHolder?) {
        (holder?.itemView as? ViewGroup)?.let {
            // Only direct children are scanned, so a HeaderSortView nested deeper is neither wired
            // nor reset.
            for (i in 0 until it.childCount) {
                val childAt = it.getChildAt(i)
                if (childAt is HeaderSortView) {
                    // Each header cell reports sort changes back to this adapter.
                    childAt.setOnSortChangeListener(this)
                    if (sortKeyMap.containsKey(childAt.id)) {
                        val orDefault = sortKeyMap[childAt.id]
                        if (orDefault == sortKey) {
                            // -1 falls back to sort type 2
                            childAt.setSortType(if (sortType == -1) 2 else sortType)
                        } else {
                            // Cells not matching sortKey, and cells without a mapped key, are
                            // reset to 0.
                            childAt.setSortType(0)
                        }
                    } else {
                        childAt.setSortType(0)
                    }
                }
            }
        }
    }

    fun setSortKey(sortKey: String?) {
        this.sortKey = sortKey
    }

    fun setSortType(integer: Int?) {
        // A null type becomes 0, the same value unselected header cells get.
        this.sortType = integer.orElse(0)
    }

    interface TickerClickListener {
        fun onTickerClick(quote: TickerQuote?)
    }

    /**
     * Optional listener; when it is null, a tap still saves the list and jumps.
     */
    private var listener: TickerClickListener? = null

    fun setListener(listener: TickerClickListener?) {
        this.listener = listener
    }
}

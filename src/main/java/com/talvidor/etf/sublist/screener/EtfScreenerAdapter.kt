/*
 * Turns a list of header and ETF quote rows into a two-part table: a fixed name column and a
 * horizontally scrolling value column. The table base class calls the create and bind hooks, and
 * each hook routes by view type to the fixed-column or scroll-column layouts and binders. The
 * header row shows the current sort state held in sortKey and sortType, matched against
 * sortKeyMap, and every header sort view reports changes back to this adapter. Rows live in
 * dataItems, which updateData fills. Clicking a row notifies the listener, records a tracking
 * event and opens the ticker detail page.
 */
package com.talvidor.etf.sublist.screener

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
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.etf.sublist.index.EtfTickerItem
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

// 列表类型: 53 为表头, 169 为 ETF 行情行
class EtfScreenerAdapter constructor(context: Context) : MarketTableAdapter(context) {

    /**
     * Links each header cell id to the sort field string it stands for. bindSortHeaders marks a
     * cell active only when its string equals sortKey, so these strings must match the values
     * passed to setSortField.
     */
    init {
        sortKeyMap[R.id.header_view_0] = "volume"
        sortKeyMap[R.id.header_view_1] = "changeRatio"
        sortKeyMap[R.id.header_view_2] = "price"
        sortKeyMap[R.id.header_view_3] = "range"
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindIndexValues(holder as CommonViewHolder?, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindTickerName(holder as CommonViewHolder?, position)
    }

    override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createListViewHolder(parent, viewType)
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createFixedItemViewHolder(parent, viewType)
    }

    /**
     * Every bind goes through bindItemViewHolder, whose override below runs the base class binding
     * first and then attaches row click handling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as TableViewHolder, position)
    }

    interface OnTickerClickListener {
        fun onTickerClick(ticker: TickerQuote?)
    }
    /**
     * Optional. When it is null, row clicks still track and navigate; only the callback is
     * skipped.
     */
    private var listener: OnTickerClickListener? = null
    fun setOnItemClickListener(listener: OnTickerClickListener) {
        this.listener = listener
    }

    fun setSortField(sortField: String?) {
        this.sortKey = sortField
    }

    fun setSortType(sortType: Int?) {
        this.sortType = sortType orElse 0
    }

    /**
     * Builds holders for the fixed name column. Any view type other than header or row falls back
     * to a shared default layout, just as createListViewHolder does for the scroll column.
     */
    fun createFixedItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            169 -> CommonViewHolder.create(context, R.layout.item_index_etf_symbol, parent)
            53 -> CommonViewHolder.create(
                context,
                R.layout.item_header_index_etf_symbol,
                parent
            )
            else -> CommonViewHolder.create(
                context,
                com.talvidor.commonmodule.R.layout.item_common_default,
                parent
            )
        }
    }

    fun createListViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            169 -> CommonViewHolder.create(context, R.layout.item_index_etf_list_scroll_item_layout, parent)
            53 -> CommonViewHolder.create(context, R.layout.item_index_etf_list_header_layout, parent)
            else -> CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }

    /**
     * 绑定股票名称
     */
    fun bindTickerName(holder: CommonViewHolder?, position: Int) {

        // Only rows get a name bound; the header keeps what its layout shows.
        when (this.getItemViewType(position)) {
            169 -> {
                val item = getItem(position) as EtfTickerItem
                holder?.findView<TickerNameView>(R.id.tickerNameView)?.setData(item.ticker)
            }
        }
    }
    fun bindIndexValues(holder: CommonViewHolder?, position: Int) {
        // A null holder is skipped entirely, for the header as well as for rows.
        holder ?: return
        when (this.getItemViewType(position)) {
            53 -> {
                bindSortHeaders(holder)
            }
            169 -> {
                val item = getItem(position) as EtfTickerItem
                // The four cells take item values 0 to 3 in order, and only cell 1 also gets a
                // colour from the item.
                holder.setText(R.id.tv_view_0, item.getValue(0))
                holder.setText(R.id.tv_view_1, item.getValue(1))
                holder.setText(R.id.tv_view_2, item.getValue(2))
                holder.setText(R.id.tv_view_3, item.getValue(3))

                holder.setTextColor(R.id.tv_view_1, item.getColor(1))
            }
        }
    }

    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        // Base binding runs first. Each row holder then gets a fresh click listener that replaces
        // the one from any earlier bind of a recycled holder, so the captured item is always the
        // one at this position.
        super.bindItemViewHolder(holder, position)
        when (this.getItemViewType(position)) {
            169 -> {
                val item = getItem(position) as EtfTickerItem
                holder.rootView.setOnClickListener {
                    // The callback fires before tracking and navigation. this.columns calls
                    // getColumns, so tracking receives the ticker of every row currently in
                    // dataItems.
                    listener?.onTickerClick(item.tickerTupleV5)
                    // 目标item在列表中显示的数据
                    TrackUtils.trackTickerClick(this.columns, sourceTag)
                    JumpRouter.jump(
                        it,
                        context,
                        ActionCollection.tickerDetailUrl(TickerData(item.tickerTupleV5 as TickerQuote))
                    )
                }
            }
        }
    }

    /**
     * If either argument is null, the list is replaced and fully redrawn. Otherwise data is
     * appended to the end and only that range is announced, so positionStart and itemCount must
     * describe where it lands: 20 existing items plus 10 new ones means 20 and 10.
     */
    fun updateData(data: List<CommonBaseMarketViewModel>, positionStart: Int?, itemCount: Int?) {
        if (positionStart == null || itemCount == null) {
            dataItems.clear()
            this.dataItems.addAll(data)
            notifyDataSetChanged()
        } else {
            this.dataItems.addAll(data)
            notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    override fun bindSortHeaders(holder: CommonViewHolder?) {
        val view = holder?.itemView as? ViewGroup
        view?.let {
            for (index in 0 until it.childCount) {
                val child: View = view.getChildAt(index)
                if (child is HeaderSortView) {
                    child.run {
                        // Every HeaderSortView gets this adapter as its listener, even one that is
                        // not in sortKeyMap.
                        setOnSortChangeListener(this@EtfScreenerAdapter)
                        if (sortKeyMap.containsKey(child.id)) {
                            if (sortKeyMap[child.id] == sortKey) {
                                // A matching cell shows sortType, except that -1 is shown as 2.
                                // For example, sortKey "price" with sortType 1 sets header_view_2
                                // to 1, and every other header cell, mapped or not, to 0.
                                val type = if (sortType == -1) 2 else sortType
                                setSortType(type)
                            } else {
                                setSortType(0)
                            }
                        } else {
                            setSortType(0)
                        }
                    }
                }
            }
        }
    }

    override fun getColumns(): MutableList<TickerData> {
        val columns = mutableListOf<TickerData>()
        for (data in dataItems) {
            // Header rows, other non-row items and rows with a null ticker are skipped. The result
            // holds one TickerData per remaining row, in list order.
            val item = data as? EtfTickerItem
            item?.ticker?.let {
                val ticker = TickerData(it)
                columns.add(ticker)
            }
        }
        return columns
    }

    override fun shouldInterceptScroll(position: Int): Boolean {
        // Only the header view type returns true.
        return getItemViewType(position) == 53
    }
}

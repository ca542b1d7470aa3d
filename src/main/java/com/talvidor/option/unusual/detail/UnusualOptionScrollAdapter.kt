/*
 * Binds unusual-option ranking rows into a two-part table: a fixed left column with the ticker
 * name, and a horizontally scrolling right part with the metric columns. The base
 * MarketTableAdapter calls the create and bind overrides, and these pass the work to the public
 * helpers here, which split on view type: 53 for the header row, 172 for a ticker row, and a
 * common default layout for any other type. rankType decides whether column 2 is shown in both the
 * header and the rows. Clicking a ticker row notifies the optional listener, sends a tracking
 * event and then routes to the ticker detail page. updateData either replaces the whole list or
 * appends a page.
 */
package com.talvidor.option.unusual.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemUnusualOptionScrollHeaderLayoutBinding
import com.talvidor.marketmodule.databinding.ItemUnusualOptionScrollItemLayoutBinding
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.option.unusual.UnusualOptionItem
import com.talvidor.views.table.adapter.TableViewHolder
import java.net.URLEncoder

/**
 * rankType is compared case-insensitively with "activity.both"; for any other value, column 2 is
 * hidden in the header and in every ticker row.
 */
class UnusualOptionScrollAdapter(context: Context?, private var rankType: String) : MarketTableAdapter(context) {
    /**
     * Maps a header row id to string resources; the header title uses only element 0 of each
     * array.
     */
    private val activityStringIds = HashMap<String, IntArray>()
    private var mListener: TickerClickListener? = null

    init {
        // Fills the inherited sortKeyMap so that each header view id carries the field name it
        // sorts by.
        sortKeyMap[R.id.header_view_0] = "pulseIndex"
        sortKeyMap[R.id.headerView1] = "volOpenIntRatio"
        sortKeyMap[R.id.headerView2] = "volumeCallPutRatio"
        sortKeyMap[R.id.header_view_3] = ""
        sortKeyMap[R.id.headerView4] = "volume"
        sortKeyMap[R.id.header_view_5] = "close"
        sortKeyMap[R.id.headerView6] = "changeRatio"

        activityStringIds["activity.both"] = intArrayOf(R.string.Unusual_Options_Activity_1002)
        activityStringIds["activity.call"] = intArrayOf(R.string.Unusual_Options_Activity_1003)
        activityStringIds["activity.put"] = intArrayOf(R.string.Unusual_Options_Activity_1004)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast requires the base table to hand over CommonViewHolder instances; a null holder
        // passes the cast and is handled in the helper.
        bindScrollViewHolder(holder as CommonViewHolder?, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindFixedViewHolder(holder as CommonViewHolder?, position)
    }

    override fun createScrollViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return createScrollItemViewHolder(parent, viewType)
    }

    override fun createFixedViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return createFixedItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder here must be a TableViewHolder, or the cast throws.
        bindItemViewHolder(holder as TableViewHolder, position)
    }

    fun setOnItemClickListener(listener: TickerClickListener?) {
        this.mListener = listener
    }

    // view type 53 is the header row, 172 a ticker row
    fun createFixedItemViewHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        // Chooses the layout for the fixed left column; the header and ticker rows each get their
        // own symbol layout.
        return when (viewType) {
            53 ->
                CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent)
            172 ->
                CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent)
            else ->
                CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }

    /**
     * Chooses the layout for the scrolling part; it must match the binding classes used in
     * bindScrollViewHolder, or bind() fails to find their views.
     */
    fun createScrollItemViewHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return when (viewType) {
            53 ->
                CommonViewHolder.create(context, R.layout.item_unusual_option_scroll_header_layout, parent)
            172 ->
                CommonViewHolder.create(context, R.layout.item_unusual_option_scroll_item_layout, parent)
            else ->
                CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, parent)
        }
    }

    fun bindFixedViewHolder(holder: CommonViewHolder?, position: Int) {
        // Only ticker rows are bound in the fixed column; the header keeps its layout exactly as
        // inflated.
        when (getItemViewType(position)) {
            172 -> {
                val item = getItem(position) as UnusualOptionItem
                val tickerNameView = holder?.findView<TickerNameView>(R.id.tickerNameView)
                tickerNameView?.setData(item.ticker)
            }
        }
    }

    fun bindScrollViewHolder(holder: CommonViewHolder?, position: Int) {
        // A null holder is skipped, so the non-null holder can be used below without checks.
        if (holder == null) {
            return
        }
        when (getItemViewType(position)) {
            53 -> {
                val rowBinding = ItemUnusualOptionScrollHeaderLayoutBinding.bind(holder.itemView)

                //平板上各列宽度修改
                if (DeviceUtils.isPad()) {
                    rowBinding.headerView1.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = 120.dpToPx() }
                    rowBinding.headerView4.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = 100.dpToPx() }
                    rowBinding.headerView6.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = 100.dpToPx() }
                }

                if (!"activity.both".equals(rankType, ignoreCase = true)) {
                    rowBinding.headerView2.visibility = View.GONE
                }
                // The header title comes from the row id: for example, "activity.call" gives
                // Unusual_Options_Activity_1003, while a blank or unknown id falls back to
                // ZX_SY_ZXLB_111_1004.
                val scrollHeaderViewModel = getItem(position) as ScrollHeaderViewModel
                val headerView0 = holder.findView<HeaderSortView>(R.id.header_view_0)
                val id = scrollHeaderViewModel.id
                if (!id.isNullOrBlank() && activityStringIds.containsKey(id)) {
                    activityStringIds[id]?.getOrNull(0)?.let { resId ->
                        headerView0.setText(resId)
                    }
                } else {
                    headerView0.setText(R.string.ZX_SY_ZXLB_111_1004)
                }

                // Lets the inherited sort logic bind the HeaderSortView columns whose ids were
                // registered in init.
                bindSortHeaders(holder)
            }
            172 -> {
                val item = getItem(position) as UnusualOptionItem
                val rowBinding = ItemUnusualOptionScrollItemLayoutBinding.bind(holder.itemView)

                // Columns 0 to 6 read item.getValue with their own index, so each column position
                // must match the item's value order.
                holder.setText(R.id.tv_view_0, item.getValue(0))
                rowBinding.tvView1.text = item.getValue(1)
                holder.setText(R.id.tv_view_2, item.getValue(2))
                val tickerOptionBean = item.tickerOptionBean
                // Symbol names are turned off before either branch, so a placeholder and a real
                // option both render without them.
                rowBinding.coloumn3.setSupportSymbolName(false)
                if (tickerOptionBean == null) {
                    // With no option data, column 3 shows "--" placeholders rather than keeping
                    // the text of a recycled row.
                    rowBinding.coloumn3.bindName("--", "", "--", false)
                } else {
                    rowBinding.coloumn3.setData(tickerOptionBean)
                }
                rowBinding.tvView4.text = item.getValue(4)
                holder.setText(R.id.tv_view_5, item.getValue(5))
                rowBinding.tvView6.text = item.getValue(6)
                // Only column 6 takes a per-item text colour.
                rowBinding.tvView6.setTextColor(item.getColor(6))

                //平板上各列宽度修改
                if (DeviceUtils.isPad()) {
                    rowBinding.tvView1.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = 120.dpToPx() }
                    rowBinding.tvView4.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = 100.dpToPx() }
                    rowBinding.tvView6.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = 100.dpToPx() }
                }
                if (!"activity.both".equals(rankType, ignoreCase = true)) {
                    rowBinding.tvView2.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Collects a TickerData for each UnusualOptionItem with a non-null ticker, in list order;
     * header rows and null tickers are skipped. For example, [header, A, item with no ticker, B]
     * yields [A, B].
     */
    override fun getColumns(): List<TickerData>? {
        val list = mutableListOf<TickerData>()
        dataItems.forEach { item->
            val the = (item as? UnusualOptionItem)?.ticker?.let { TickerData(it) }
            the?.let{
                list.add(it)
            }
        }
        return list
    }

    /**
     * Only the header row intercepts the scroll; ticker rows return false.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return when (getItemViewType(position)) {
            53 -> true
            else -> false
        }
    }

    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        // The base binding runs first, and after it only ticker rows get a click handler that
        // captures the item at this position.
        super.bindItemViewHolder(holder, position)
        when (getItemViewType(position)) {
            172 -> {
                val item = getItem(position) as UnusualOptionItem
                holder.rootView.setOnClickListener { v ->
                    openTickerDetail(item, v)
                }
            }
        }
    }

    /**
     * Runs in order: notify the listener, track the current column tickers with sourceTag, then
     * navigate.
     */
    private fun openTickerDetail(item: UnusualOptionItem, it: View) {
        if (mListener != null) {
            mListener?.onTickerClick(item.ticker)
        }
        TrackUtils.track(getColumns(), sourceTag)
        // The ticker id is wrapped in JSON and URL-encoded into the query; tickerId 123 becomes
        // %7B%22tickerId%22%3A123%7D.
        RouteRegistry.navigate(
            it,
            context,
            "talvidor://talvidor/tickerDetail?selectPage=option&ticker=" + URLEncoder.encode(
                "{\"tickerId\":${item.ticker?.tickerId}}",
                "UTF-8"
            ),
            ""
        )
    }

    fun updateData(dataList: List<CommonBaseMarketViewModel>, positionStart: Int?, itemCount: Int?) {
        // If either range argument is null, the list is replaced and fully refreshed. Otherwise
        // the data is appended, so the caller must pass positionStart as the old size and
        // itemCount as dataList.size. For example, appending 10 rows to 20 means positionStart is
        // 20 and itemCount is 10.
        if (positionStart == null || itemCount == null) {
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        } else {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    /**
     * Lets a host react to a ticker row click; it is called before tracking and navigation.
     */
    interface TickerClickListener {
        fun onTickerClick(ticker: TickerQuote?)
    }
}

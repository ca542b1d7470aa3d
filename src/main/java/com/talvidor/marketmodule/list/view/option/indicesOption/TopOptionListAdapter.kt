/*
 * Drives a two-part ranking table for options, with a fixed name column and a scrolling value
 * area, over CommonBaseMarketViewModel items kept in dataItems. View type 53 rows get header
 * layouts, whose labels are chosen by rankType. View type 141 rows are cast to TopOptionRowItem
 * and get a name cell plus up to six value cells. A click on a data row saves the ticker list for
 * tracking and opens either a stock detail page or an option detail page. updateItems either
 * appends a page or replaces the whole list, and header rows intercept scrolling.
 */
package com.talvidor.marketmodule.list.view.option.indicesOption

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableAdapter

class TopOptionListAdapter(
    context: Context?,
    private var rankType: String
) : MarketTableAdapter(context) {

    /**
     * Six header text views in column order; bindHeaderCells fills them from the label array that
     * matches rankType and hides the unused ones.
     */
    private val headerIds = arrayOf(
        R.id.topOptionHeader1Tv,
        R.id.topOptionHeader2Tv,
        R.id.topOptionHeader3Tv,
        R.id.topOptionHeader4Tv,
        R.id.topOptionHeader5Tv,
        R.id.topOptionHeader6Tv
    )

    /**
     * Six value text views in column order, filled from a row's showValues by bindScrollValues.
     */
    private val valueIds = arrayOf(
        R.id.topOptionValue1Tv,
        R.id.topOptionValue2Tv,
        R.id.topOptionValue3Tv,
        R.id.topOptionValue4Tv,
        R.id.topOptionValue5Tv,
        R.id.topOptionValue6Tv
    )

    init {
        // Row clicks go to openDetail, which skips the header at position 0.
        itemClickListener = TableAdapter.OnItemClickListener(::openDetail)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindScrollCell(holder as CommonViewHolder?, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindFixedCell(holder as CommonViewHolder?, position)
    }

    override fun createScrollViewHolder(parent: ViewGroup?, viewHolder: Int): RecyclerView.ViewHolder? {
        return createScrollHolder(parent, viewHolder)
    }

    override fun createFixedViewHolder(parent: ViewGroup?, viewHolder: Int): RecyclerView.ViewHolder? {
        return createFixedHolder(parent, viewHolder)
    }

    // Position 0 is the header row and opens nothing
    private fun openDetail(view: View, position: Int) {
        if (position == 0) return
        // Assumes every position other than 0 holds a TopOptionRowItem; any other item type there
        // throws ClassCastException.
        val item = getItem(position) as TopOptionListItem.TopOptionRowItem
        // Stores the tickers from getColumns before navigating, with an empty second argument.
        TrackUtils.saveTickerList(getColumns(), "")
        // A ticker takes precedence over a derivative, and a row with neither opens nothing.
        if (item.ticker != null) {
            JumpRouter.jump(
                view,
                context,
                ActionCollection.getTickerDetailUrl(TickerData(item.ticker as Ticker))
            )
        } else if (item.derivative != null) {
            item.derivative?.let {
                JumpRouter.jump(
                    context,
                    ActionCollection.getOptionDetailUrl(
                        it.tickerId,
                        it.belongTickerId,
                        it.subTitle,
                        it.title,
                        it.expireDate,
                        ""
                    )
                )
            }
        }
    }

    fun createFixedHolder(parent: ViewGroup?, itemType: Int): CommonViewHolder {
        // Types 141 and 53 pick their own fixed-column layouts, and every other type falls back to
        // the common default layout.
        val layoutId = when (itemType) {
            141 -> R.layout.item_fixed_item_symbol_layout
            53 -> R.layout.item_fixed_header_symbol_layout
            else -> com.talvidor.commonmodule.R.layout.item_common_default
        }
        val holder = CommonViewHolder.create(context, layoutId, parent)
        return holder
    }

    fun createScrollHolder(parent: ViewGroup?, itemType: Int): CommonViewHolder {
        // Same mapping as createFixedHolder, but with the scroll-area layouts.
        val layoutId = when (itemType) {
            141 -> R.layout.item_top_option_scroll_item_layout
            53 -> R.layout.item_top_option_scroll_header_layout
            else -> com.talvidor.commonmodule.R.layout.item_common_default
        }
        return CommonViewHolder.create(context, layoutId, parent)
    }

    fun bindFixedCell(holder: CommonViewHolder?, position: Int) {
        // Only type 141 rows are bound here; header rows keep their layout contents as inflated.
        if (getItemViewType(position) == 141) {
            val item = getItem(position) as TopOptionListItem.TopOptionRowItem
            holder!!.findView<TickerNameView>(R.id.tickerNameView).apply {
                // Symbol names are turned off for every rankType except the indices tradable list.
                if (rankType != "indicesTradableOption.indicesTradableOption") setSupportSymbolName(false)
                // Falls back to the derivative when there is no ticker; that value may itself be
                // null.
                if (item.ticker != null) {
                    item.ticker?.let {
                        setData(it)
                    }
                } else {
                    setData(item.derivative)
                }
            }
        }
    }

    fun bindScrollCell(holder: CommonViewHolder?, position: Int) {
        // Rows of any other view type are left unbound.
        when (getItemViewType(position)) {
            53 -> {
                bindHeaderCells(holder)
            }
            141 -> {
                bindScrollValues(holder, position)
            }
        }
    }

    private fun bindHeaderCells(holder: CommonViewHolder?) {
        // The label array depends on rankType. Example: "topOption.volume" gives five labels, so
        // header views 1 to 5 show them and view 6 is hidden. "topOption.totalPosition" reorders
        // the first four labels of the totalVolume set, and any unmatched rankType falls to the
        // else set.
        when (rankType) {
            "topOption.turnover" -> {
                arrayOf(
                    R.string.Options_Rank_List_1023,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019
                )
            }
            "topOption.posIncrease" -> {
                arrayOf(
                    R.string.Options_Rank_List_1020,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019
                )
            }
            "topOption.posDecrease" -> {
                arrayOf(
                    R.string.Options_Rank_List_1021,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019
                )
            }
            "topOption.totalVolume",
            "indicesTradableOption.indicesTradableOption" -> {
                arrayOf(
                    R.string.Options_Rank_List_1009,
                    R.string.Options_Rank_List_1010,
                    R.string.Options_Rank_List_1011,
                    R.string.Options_Rank_List_1012,
                    R.string.Options_Rank_List_1013,
                    R.string.Options_Rank_List_1014
                )
            }
            "topOption.totalPosition" -> {
                arrayOf(
                    R.string.Options_Rank_List_1011,
                    R.string.Options_Rank_List_1012,
                    R.string.Options_Rank_List_1009,
                    R.string.Options_Rank_List_1010,
                    R.string.Options_Rank_List_1013,
                    R.string.Options_Rank_List_1014
                )
            }
            "topOption.volume" -> {
                arrayOf(
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019
                )
            }
            "topOption.position" -> {
                arrayOf(
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019
                )
            }
            else -> {
                arrayOf(
                    R.string.Options_Rank_List_1022,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019
                )
            }
        }.apply {
            // idIndex always equals the position within headerIds. Each used view is set VISIBLE
            // again because a recycled holder may have been hidden by a shorter label array.
            var idIndex = 0
            headerIds.forEachIndexed { _, id ->
                if (idIndex in this.indices) {
                    holder?.setVisibility(id, View.VISIBLE)
                    holder?.setTextResource(id, this[idIndex])
                } else {
                    holder?.setVisibility(id, View.GONE)
                }
                idIndex++
            }
        }
    }

    /**
     * Shows one value view per showValues entry and hides the rest. Example: three entries fill
     * views 1 to 3 and hide views 4 to 6, and entries beyond the sixth are ignored.
     */
    private fun bindScrollValues(holder: CommonViewHolder?, position: Int) {
        val item = getItem(position) as TopOptionListItem.TopOptionRowItem
        var idIndex = 0
        valueIds.forEachIndexed { _, id ->
            if (idIndex < item.showValues.size) {
                holder?.setVisibility(id, View.VISIBLE)
                item.showValues[idIndex].apply {
                    holder?.setText(id, value)
                    holder?.setTextColor(id, color)
                }
            } else {
                holder?.setVisibility(id, View.GONE)
            }

            idIndex++
        }
    }

    override fun getColumns(): MutableList<TickerData> {
        // Collects only rows that have a ticker, skipping headers and derivative-only rows, so its
        // indices do not line up with adapter positions.
        return ArrayList<TickerData>().apply {
            dataItems.forEach {
                (it as? TopOptionListItem.TopOptionRowItem)?.ticker?.let { ticker ->
                    TickerData(ticker as Ticker)
                }?.let {
                    add(it)
                }
            }
        }
    }

    fun updateItems(
        dataList: List<CommonBaseMarketViewModel>,
        startPosition: Int?,
        itemCount: Int?
    ) {
        // With both arguments set, the rows are appended and only that range is announced, so
        // itemCount should equal dataList's size and startPosition should equal the old item
        // count. Example: 20 rows appended after 21 existing means startPosition 21 and itemCount
        // 20. Otherwise the list is replaced and fully redrawn.
        if (startPosition != null && itemCount != null) {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(startPosition, itemCount)
        } else {
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    override fun shouldInterceptScroll(position: Int): Boolean {
        // Only header rows, view type 53, intercept the scroll.
        return getItemViewType(position) == 53
    }
}

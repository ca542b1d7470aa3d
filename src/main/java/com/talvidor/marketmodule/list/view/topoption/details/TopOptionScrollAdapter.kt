/*
 * Feeds an options ranking table that has a fixed left column and a horizontally scrolling right
 * part, both built from the same rows. Each position's view type picks the layouts: 53 gets header
 * layouts, 141 gets row layouts, and any other type falls back to a shared default layout. Header
 * cells take their titles from rankType, row cells take text and color from the row's showValues,
 * and the fixed column shows the row's ticker or derivative name. Taps on rows past position 0 are
 * tracked under rankType and open a ticker or option detail page, while updateData either appends
 * a page or replaces all rows.
 */
package com.talvidor.marketmodule.list.view.topoption.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R as CR
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem.TopOptionRowItem
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableAdapter

/**
 * rankType is a var and is read at bind and click time, so assigning it changes only cells bound
 * and clicks handled afterwards; cells already on screen keep their old titles until they are
 * rebound.
 */
class TopOptionScrollAdapter(context: Context?, var rankType: String) : MarketTableAdapter(context) {
    /**
     * Six header cell ids, matched by index to the chosen titles; a rank with five titles leaves
     * the sixth cell hidden.
     */
    private val headerIds = arrayOf<Int>(
        R.id.topOptionHeader1Tv,
        R.id.topOptionHeader2Tv,
        R.id.topOptionHeader3Tv,
        R.id.topOptionHeader4Tv,
        R.id.topOptionHeader5Tv,
        R.id.topOptionHeader6Tv,
    )

    /**
     * Six value cell ids, matched by index to a row's showValues; values past the sixth are not
     * shown, and a missing value hides its cell.
     */
    private val valueIds = arrayOf<Int>(
        R.id.topOptionValue1Tv,
        R.id.topOptionValue2Tv,
        R.id.topOptionValue3Tv,
        R.id.topOptionValue4Tv,
        R.id.topOptionValue5Tv,
        R.id.topOptionValue6Tv,
    )

    init {
        // Routes table clicks through onItemClick, so the header guard and the ticker or
        // derivative branching sit in one place.
        itemClickListener = TableAdapter.OnItemClickListener { view, position ->
            onItemClick(view, position)
        }
    }

    /**
     * Scroll-side holders: type 53 uses the scrolling header layout, 141 the scrolling row layout,
     * and any other type still gets a holder from the common default layout.
     */
    override fun createScrollViewHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        when (viewType) {
            53 -> return CommonViewHolder.create(context, R.layout.item_top_option_scroll_header_layout, parent)
            141 -> return CommonViewHolder.create(context, R.layout.item_top_option_scroll_item_layout, parent)
            else -> return CommonViewHolder.create(context, CR.layout.item_common_default, parent)
        }
    }

    /**
     * Fixed-side counterpart of createScrollViewHolder with the same type numbers, so both halves
     * of a position are built for the same kind of row.
     */
    override fun createFixedViewHolder(parent: ViewGroup?, viewType: Int): CommonViewHolder {
        when (viewType) {
            53 -> return CommonViewHolder.create(context, R.layout.item_fixed_header_symbol_layout, parent)
            141 -> return CommonViewHolder.create(context, R.layout.item_fixed_item_symbol_layout, parent)
            else -> return CommonViewHolder.create(context, CR.layout.item_common_default, parent)
        }
    }

    /**
     * The cast expects holders made by createFixedViewHolder.
     */
    override fun bindFixedItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindTickerItem(holder as CommonViewHolder?, position)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder?, position: Int) {
        bindItemContent(holder as CommonViewHolder?, position)
    }

    /**
     * Types other than 53 and 141 are left unbound, matching the default layout created for them.
     */
    fun bindItemContent(holder: CommonViewHolder?, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            53 -> bindHeaderCells(holder)
            141 -> bindValueCells(holder, position)
        }
    }

    private fun bindHeaderCells(holder: CommonViewHolder?) {
        // Select header titles based on rankType
        val headerTitles: Array<Int> = when (rankType) {
            "topOption.volume" -> {
                arrayOf(
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019,
                )
            }

            "topOption.position" -> {
                arrayOf(
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019,
                )
            }

            "topOption.posIncrease" -> {
                arrayOf(
                    R.string.Options_Rank_List_1020,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019,
                )
            }

            "topOption.posDecrease" -> {
                arrayOf(
                    R.string.Options_Rank_List_1021,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019,
                )
            }

            "topOption.totalPosition" -> {
                arrayOf(
                    R.string.Options_Rank_List_1011,
                    R.string.Options_Rank_List_1012,
                    R.string.Options_Rank_List_1009,
                    R.string.Options_Rank_List_1010,
                    R.string.Options_Rank_List_1013,
                    R.string.Options_Rank_List_1014,
                )
            }

            "topOption.totalVolume" -> {
                arrayOf(
                    R.string.Options_Rank_List_1009,
                    R.string.Options_Rank_List_1010,
                    R.string.Options_Rank_List_1011,
                    R.string.Options_Rank_List_1012,
                    R.string.Options_Rank_List_1013,
                    R.string.Options_Rank_List_1014,
                )
            }

            "topOption.turnover" -> {
                arrayOf(
                    R.string.Options_Rank_List_1023,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019,
                )
            }

            else -> {
                arrayOf(
                    R.string.Options_Rank_List_1022,
                    R.string.Options_Rank_List_1015,
                    R.string.Options_Rank_List_1016,
                    R.string.Options_Rank_List_1017,
                    R.string.Options_Rank_List_1018,
                    R.string.Options_Rank_List_1019,
                )
            }
        }

        // Walks all six header cells rather than the title array, so a cell shown for a six-title
        // rank is hidden again when a five-title rank is bound into the same holder; for
        // topOption.volume, indices 0 to 4 get titles and index 5 is set to GONE.
        headerIds.forEachIndexed { index, viewId ->
            if (index in headerTitles.indices) {
                holder?.setVisibility(viewId, View.VISIBLE)
                holder?.setTextResource(viewId, headerTitles[index])
            } else {
                holder?.setVisibility(viewId, View.GONE)
            }
        }
    }

    private fun bindValueCells(holder: CommonViewHolder?, position: Int) {
        // Requires every type-141 position to hold a TopOptionRowItem; any other model here throws
        // a ClassCastException.
        val item = getItem(position) as TopOptionRowItem

        // Same index matching as the headers: a row with three showValues shows cells 0 to 2 and
        // hides 3 to 5, and each visible cell gets both its value text and its own color.
        valueIds.forEachIndexed { index, viewId ->
            if (index in item.showValues.indices) {
                holder?.setVisibility(viewId, View.VISIBLE)
                val value = item.showValues[index]
                holder?.setText3(viewId, value.value)
                holder?.setTextColor(viewId, value.color)
            } else {
                holder?.setVisibility(viewId, View.GONE)
            }
        }
    }

    /**
     * Only header positions (type 53) answer true; data rows and default rows answer false.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 53
    }

    /**
     * 处理Item点击事件
     */
    private fun onItemClick(view: View, position: Int) {
        // Position 0 is taken as the header and ignored, since the cast below requires a
        // TopOptionRowItem.
        if (position == 0) return
        val item = getItem(position) as TopOptionRowItem

        // Tracking happens before navigation, even for a row with neither ticker nor derivative,
        // where nothing opens.
        TrackUtils.track(rankType, "")
        // A ticker takes priority; the derivative is read only when ticker is null.
        if (item.ticker != null) {
            val data = TickerData(item.ticker)
            // This jump also passes the clicked view, while the option branch jumps with the
            // context alone.
            JumpRouter.jump(view, context, ActionCollection.tickerDetailUrl(data))
        } else {
            val option = item.derivative
            if (option != null) {
                // Opens the option detail page from the derivative's ids, titles and expiry date,
                // with an empty last argument.
                JumpRouter.jump(
                    context,
                    ActionCollection.optionDetailUrl(
                        option.tickerId,
                        option.belongTickerId,
                        option.subTitle,
                        option.title,
                        option.expireDate,
                        ""
                    )
                )
            }
        }
    }

    /**
     * Yields TickerData only for rows that carry a ticker; derivative-only rows and other models
     * are dropped, so the result can be shorter than dataItems and its indices need not match
     * adapter positions.
     */
    override fun getColumns(): List<TickerData> {
        return dataItems.mapNotNull {
            val tickerData = (it as? TopOptionRowItem)?.ticker?.let {
                TickerData(it)
            }
            tickerData
        }
    }

    fun bindTickerItem(viewHolder: CommonViewHolder?, position: Int) {
        val type = getItemViewType(position)
        // Only data rows (type 141) get a name; header and default positions keep the layout as
        // created.
        if (type != 141) return
        val item = getItem(position) as TopOptionRowItem
        // The !! throws on a null holder, and the fixed row layout must contain tickerNameView.
        val tickerNameView: TickerNameView = viewHolder!!.findView(R.id.tickerNameView)
        // Symbol names are on only for the two total rankings and set off explicitly otherwise, so
        // a recycled view never keeps the previous setting.
        if (rankType == "topOption.totalPosition" || rankType == "topOption.totalVolume") {
            tickerNameView.setSupportSymbolName(true)
        } else {
            tickerNameView.setSupportSymbolName(false)
        }

        // As in onItemClick, the ticker wins; without one the derivative is passed, and it may
        // itself be null.
        if (item.ticker != null) {
            tickerNameView.setData(item.ticker)
        } else {
            tickerNameView.setData(item.derivative)
        }
    }

    /**
     * 追加分页数据；start 或 count 为空时整体替换数据
     */
    fun updateData(dataList: List<CommonBaseMarketViewModel>, start: Int?, count: Int?) {
        // Append mode passes start and count to notifyItemRangeInserted unchecked, so they must
        // equal the old size and dataList.size for the table to stay in step; 20 old rows plus a
        // page of 20 calls for start 20 and count 20.
        if (start != null && count != null) {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(start, count)
        } else {
            // Replace mode runs when either start or count is null: the list is cleared and the
            // whole table redrawn.
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        }
    }
}

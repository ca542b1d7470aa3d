/*
 * Builds a two-part market table for the stocks in a hot sector. A fixed column holds each
 * ticker's name, and a horizontally scrolling part shows market value, price, change ratio, P/E,
 * high, low, volume and amplitude. A row is either the header (view type 53) or a ticker row
 * (161), and the fixed and scroll overrides route to createItemHolder/bindNameView and
 * createHolder/bindDetailFields. The showRatioFirst flag reorders the first three scroll columns
 * in three places: the sort keys, the header texts and the ticker row's child views. These three
 * places must stay in step.
 */
package com.talvidor.marketmodule.list.view.hotsector.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.commonmodule.widget.TickerPriceView
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter

class HotSectorDetailAdapter(private val showRatioFirst: Boolean, context: Context) : MarketTableAdapter(context) {
    init {
        sortType = -1
        // The first three header ids map to sort fields in flag order: changeRatio, price,
        // marketValue when showRatioFirst is set, otherwise marketValue, changeRatio, price.
        sortKeyMap.put(R.id.sectorTableHeader1, if (showRatioFirst) "changeRatio" else "marketValue")
        sortKeyMap.put(R.id.sectorTableHeader2, if (showRatioFirst) "price" else "changeRatio")
        sortKeyMap.put(R.id.sectorTableHeader3, if (showRatioFirst) "marketValue" else "price")
        // The initial sort key is always the field of the first scroll column.
        sortKey = if (showRatioFirst) {
            "changeRatio"
        } else {
            "marketValue"
        }
        // The remaining columns sort by fixed fields whatever the flag.
        sortKeyMap.put(R.id.sectorTableHeaderPE, "peTtm")
        sortKeyMap.put(
            R.id.sectorTableHeaderHigh,
            "high"
        )
        sortKeyMap.put(
            R.id.sectorTableHeaderLow,
            "low"
        )
        sortKeyMap.put(
            R.id.sectorTableHeaderVolume,
            "volume"
        )
        sortKeyMap.put(
            R.id.sectorTableHeaderRange,
            "vibrateRatio"
        )
        itemClickListener = OnItemClickListener { view: View, i: Int ->
            // position 0 is the table header
            if (i == 0) return@OnItemClickListener
            // Every row other than position 0 is cast to HotSectorTickerItem, so any non-header
            // row of another type would fail here.
            val item = getItem(i) as HotSectorTickerItem
            // The click is tracked with the TickerData of every ticker in the table, not only the
            // clicked one.
            TrackUtils.trackSectorClick(getColumns(), "")
            JumpRouter.jump(
                view, context,
                ActionCollection.tickerDetailUrl(TickerData(item.ticker))
            )
        }
    }


    public override fun createFixedViewHolder(parent: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, i)
    }

    public override fun createScrollViewHolder(parent: ViewGroup?, i: Int): RecyclerView.ViewHolder {
        return createHolder(parent, i)
    }

    public override fun bindFixedItemView(viewHolder: RecyclerView.ViewHolder?, i: Int) {
        bindNameView(viewHolder as CommonViewHolder?, i)
    }

    public override fun bindScrollItemView(viewHolder: RecyclerView.ViewHolder?, i: Int) {
        bindDetailFields(viewHolder as CommonViewHolder?, i)
    }

    override fun shouldInterceptScroll(i: Int): Boolean {
        return getItemViewType(i) == 53
    }

    // view type 53 is the header row, 161 a ticker row
    fun createItemHolder(viewGroup: ViewGroup?, i: Int): CommonViewHolder {
        // Any view type other than 53 or 161 falls back to the common default layout.
        var res: Int = com.talvidor.commonmodule.R.layout.item_common_default
        when (i) {
            53 -> res = R.layout.item_market_sector_detail_fix_header_layout
            161 -> res = R.layout.item_market_sector_detail_fix_layout
        }
        return CommonViewHolder.create(context, res, viewGroup)
    }

    fun createHolder(viewGroup: ViewGroup?, i: Int): CommonViewHolder {
        var res: Int = com.talvidor.commonmodule.R.layout.item_common_default
        when (i) {
            53 -> res = R.layout.item_market_sector_detail_scrollable_header_layout
            161 -> res = R.layout.item_market_sector_detail_scrollable_layout
        }
        val viewHolder: CommonViewHolder = CommonViewHolder.create(context, res, viewGroup)
        // With showRatioFirst, the header texts are rewritten in the new order and column 2 is
        // widened to 120dp; otherwise column 3 is widened. In both orders, the widened column is
        // the one sorted by price.
        if (i == 53) {
            if (showRatioFirst) {
                viewHolder.findView<HeaderSortView>(R.id.sectorTableHeader1).setText(R.string.ZX_SY_ZXLB_111_1004)
                viewHolder.findView<HeaderSortView>(R.id.sectorTableHeader2).setText(R.string.SC_YJTS_416_1004)
                viewHolder.findView<HeaderSortView>(R.id.sectorTableHeader2).let {
                    val params = it.getLayoutParams()
                    params.width = 120.dpToPx()
                    it.setLayoutParams(params)
                }
                viewHolder.findView<HeaderSortView>(R.id.sectorTableHeader3).setText(R.string.GGXQ_SY_PK_221_1005)
            } else {
                viewHolder.findView<HeaderSortView>(R.id.sectorTableHeader3).let {
                    val params = it.getLayoutParams()
                    params.width = 120.dpToPx()
                    it.setLayoutParams(params)
                }
            }
        } else if (i == 161) {
            if (showRatioFirst) {
                val parent = viewHolder.itemView as ViewGroup
                // Moving child 1 to index 3: removing it shifts children 2 and 3 down, so
                // reinserting at 3 puts it after them. Children A,B,C,D become A,C,D,B, so the
                // row's cells follow the reordered header.
                val firstView = parent.getChildAt(1)
                parent.removeViewAt(1)
                parent.addView(firstView, 3)
            }
        }
        return viewHolder
    }

    fun bindNameView(viewHolder: CommonViewHolder?, i: Int) {
        // The fixed part binds only ticker rows. The header's fixed cell keeps what its layout
        // inflated.
        if (getItemViewType(i) != 161) return
        val item = getItem(i) as HotSectorTickerItem
        val nameView = viewHolder?.findView<TickerNameView>(R.id.tickerNameView)
        nameView?.setData(item.ticker)
    }

    fun bindDetailFields(holder: CommonViewHolder?, position: Int) {
        // The header row only refreshes its sort indicators, then returns before the ticker cast
        // below.
        if (getItemViewType(position) == 53) {
            bindSortHeaders(holder)
            return
        }
        if (getItemViewType(position) != 161) return
        val item = getItem(position) as HotSectorTickerItem
        val ticker = item.ticker
        if (holder != null) {
            holder.findView<TickerMicroTrendView>(R.id.tickerMicroTrendView).setTickerId(
                ticker.tickerId.toString()
            )
            holder.setText(R.id.tv_market_value, NumberUtils.formatBigNumber(ticker.marketValue))
            holder.findView<TickerPriceView>(R.id.tickerPriceView).setData(ticker)
            holder.setText(R.id.tv_change_ratio, NumberUtils.formatSignedPercent(ticker.changeRatio))
            holder.setText(R.id.tv_pe, NumberUtils.formatNumber(ticker.peTtm))
            holder.setText(R.id.tv_high, NumberUtils.formatNumber(ticker.high))
            holder.setText(R.id.tv_low, NumberUtils.formatNumber(ticker.low))
            holder.setText(R.id.tv_volume, NumberUtils.formatBigNumber(ticker.volume))
            holder.setText(R.id.tv_amplitude, NumberUtils.formatPercent(ticker.vibrateRatio))
            // Only the change ratio text is coloured. Its colour comes from the change type
            // derived from both changeRatio and change.
            val color = ColorUtils.getChangeType(ticker.changeRatio, ticker.change)
            val colorInt = ColorUtils.getChangeColor(context, color)
            holder.setTextColor(R.id.tv_change_ratio, colorInt)
        }
    }


    override fun getColumns(): List<TickerData> {
        // The header and any item that is not a ticker row map to null and are dropped, leaving
        // one TickerData per ticker row, in display order.
        return dataItems.map {
            var tickerData: TickerData? = null
            val ticker = (it as? HotSectorTickerItem)?.ticker
            if (ticker != null) {
                tickerData = TickerData(ticker)
            }
            tickerData
        }.filterNotNull()
    }

    fun appendSectors(sectorList: List<CommonBaseMarketViewModel>, position: Int, count: Int) {
        // Copies count items from position onward, so the source list may change later without
        // affecting the table. subList throws if position + count exceeds the source size. The
        // items are appended to the end of dataItems, but the notification starts at position, so
        // callers must pass position equal to the current item count.
        var range = sectorList.subList(position, position + count).toList()
        dataItems.addAll(range)
        notifyItemRangeInserted(position, range.size)
    }
}

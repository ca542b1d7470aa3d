/*
 * Drives a two-part market table of fractional-share rank rows: each position has a fixed column,
 * built by createFixedViewHolder and bindFixedItemView, and a scrolling part, built by
 * createScrollViewHolder and bindScrollItemView. A row is either a header (ScrollHeaderViewModel)
 * or a ticker row (FractionalShareRankItem), told apart by view type. The rank id picks which
 * metric fills the shared change-ratio column and which duplicate columns are hidden, in the
 * header and in the rows alike. Sort state lives in the inherited sortKey and sortType. Header
 * taps and setSortState both change it and then re-bind the header at position 0 so its sort
 * indicator follows.
 */
package com.talvidor.marketmodule.fractionalshare.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.fractionalshare.item.FractionalShareRankItem
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

class FractionalShareRankAdapter(context: Context, private val source: String) : MarketTableAdapter(context) {

    /**
     * Maps the part after the dot of each gainers rank id to a pair of string resource ids.
     */
    private val rankLabelIds = HashMap<String, IntArray>()

    init {
        // Starting state is key "volume" with sortType -1, which bindHeader shows on the header as
        // sort state 2.
        val sortTypeDefault = "volume"
        sortKey = sortTypeDefault
        sortType = -1
        // Pairs header view ids with sort keys and copies them into the inherited sortKeyMap.
        val sortResIds = mapOf(
            R.id.header_market_value to "marketValue",
            R.id.header_change_ratio to "turnover",
            R.id.header_pe to "peTtm",
            R.id.header_low to "low",
            R.id.header_high to "high",
            R.id.header_volume to sortTypeDefault,
            R.id.header_amplitude to "vibrateRatio",
        )
        sortKeyMap.putAll(sortResIds)
        // The split keeps only the segment after the dot, e.g. "gainers.5min" becomes ["gainers",
        // "5min"] and "5min" is the key.
        rankLabelIds["gainers.preMarket".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1041, R.string.SC_Rank_411_1071)
        rankLabelIds["gainers.afterMarket".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1042, R.string.SC_Rank_411_1072)
        rankLabelIds["gainers.5min".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.ID_JY_MKT_ZDF_1001_5m, R.string.SC_YJTS_416_1004)
        rankLabelIds["gainers.1d".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1044, R.string.SC_YJTS_416_1004)
        rankLabelIds["gainers.5d".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1045, R.string.SC_YJTS_416_1004)
        rankLabelIds["gainers.1m".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1046, R.string.SC_YJTS_416_1004)
        rankLabelIds["gainers.3m".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1047, R.string.SC_YJTS_416_1004)
        rankLabelIds["gainers.52w".split("\\.".toRegex())[1]] =
            intArrayOf(R.string.SC_Gain_411_1048, R.string.SC_YJTS_416_1004)
    }

    // item type 53 is the header row, 165 a ticker row
    override fun createFixedViewHolder(parent: ViewGroup, itemType: Int): CommonViewHolder {
        // Header and ticker rows get their own fixed-column layouts; any other view type falls
        // back to the common default layout.
        return when (itemType) {
            53 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_fixed_header_symbol_layout,
                    parent
                )
            }
            165 -> {
                val itemViewHolder: CommonViewHolder = CommonViewHolder.create(
                    context,
                    R.layout.item_fixed_item_symbol_layout,
                    parent
                )
                itemViewHolder
            }
            else -> CommonViewHolder.create(
                context,
                com.talvidor.commonmodule.R.layout.item_common_default,
                parent
            )
        }
    }

    override fun createScrollViewHolder(parent: ViewGroup, itemType: Int): CommonViewHolder {
        // Uses the same view-type split as the fixed column, but inflates the scrolling header and
        // row layouts.
        return when (itemType) {
            53 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_top_gainers_scroll_header_layout,
                    parent
                )
            }
            165 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_top_gainer_scroll_item_layout,
                    parent
                )
            }
            else -> CommonViewHolder.create(
                context,
                com.talvidor.commonmodule.R.layout.item_common_default,
                parent
            )
        }
    }

    /**
     * Only ticker rows get a ticker name here; the header's fixed part stays as inflated. A holder
     * of another type becomes null, and the safe calls then skip the bind.
     */
    override fun bindFixedItemView(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as? CommonViewHolder
        if (getItemViewType(position) != 165) return
        val data = getItem(position) as FractionalShareRankItem
        holder?.findView<TickerNameView>(R.id.tickerNameView)?.setData(data.serverData?.ticker)
    }

    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        // The base binding runs first, and only ticker rows then get a click listener. A click
        // records a tracking event with the current column list and opens the ticker detail page,
        // with this adapter's source passed along.
        super.bindItemViewHolder(holder, position)
        if (getItemViewType(position) != 165) return
        val item = getItem(position) as FractionalShareRankItem
        holder.rootView.setOnClickListener {
            TrackUtils.trackClick(getColumns(), sourceTag)
            JumpRouter.jump(
                it,
                context,
                ActionCollection.tickerDetailUrl(TickerData(item.serverData?.ticker), source)
            )
        }
    }

    override fun bindScrollItemView(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as? CommonViewHolder ?: return
        val type = getItemViewType(position)
        when (type) {
            53 -> {
                // A failing bind, such as a cast to the wrong item type, is caught so one bad row
                // cannot crash the list. The stack trace is printed only on an emulator.
                try {
                    bindHeader(holder, position)
                } catch (e: Throwable) {
                    if (BaseApplication.instance.isEmulator) e.printStackTrace()
                }
            }
            165 -> {
                try {
                    bindValues(holder, position)
                } catch (e: Throwable) {
                    if (BaseApplication.instance.isEmulator) e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fills the scrolling cells of a ticker row. Price, market value, P/E, high and low are always
     * set, and the micro-trend view gets the ticker id.
     */
    private fun bindValues(holder: CommonViewHolder, position: Int) {
        val data = getItem(position) as FractionalShareRankItem
        val ticker = data.serverData?.ticker
        val values = data.serverData?.values
        //values
        holder.setText(R.id.tv_price, NumberUtils.formatValue(values?.close))
        holder.setText(
            R.id.tv_market_value,
            NumberUtils.formatLargeNumber(values?.marketValue)
        )
        holder.setText(R.id.tv_pe, NumberUtils.formatValue(values?.peTtm))
        holder.setText(R.id.tv_high, NumberUtils.formatValue(values?.high))
        holder.setText(R.id.tv_low, NumberUtils.formatValue(values?.low))
        holder.findView<TickerMicroTrendView>(R.id.tickerMicroTrendView).setTickerId(
            ticker?.tickerId)
        // The test is whether the constant contains the rank id, so both "volume" and
        // "fractional.volume" match. For the volume rank, volume moves into the change-ratio cell
        // and its own cell is hidden.
        if ("fractional.volume".contains(data.rankId.orEmpty())) {
            holder.setText(R.id.tv_change_ratio, NumberUtils.formatLargeNumber(values?.volume))
            holder.setVisibility(R.id.tv_volume, View.GONE)
        } else {
            holder.setText(R.id.tv_volume, NumberUtils.formatLargeNumber(values?.volume))
            holder.setVisibility(R.id.tv_volume, View.VISIBLE)
        }
        // The turnover rank puts the turnover rate into the change-ratio cell. If an id matched
        // more than one of these checks, the later write to that cell would win.
        if ("fractional.turnoverRate".contains(data.rankId.orEmpty())) {
            holder.setText(R.id.tv_change_ratio, NumberUtils.formatRatio(values?.turnoverRate))
            holder.setVisibility(R.id.tv_change_ratio, View.VISIBLE)
        }
        // The amplitude rank shows the vibrate ratio in the change-ratio cell and hides the
        // amplitude cell. Any other rank shows the ratio in the amplitude cell.
        if ("fractional.vibrateRatio".contains(data.rankId.orEmpty())) {
            holder.setText(R.id.tv_change_ratio, NumberUtils.formatRatio(values?.vibrateRatio))
            holder.setVisibility(R.id.tv_amplitude, View.GONE)
        } else {
            holder.setText(R.id.tv_amplitude, NumberUtils.formatRatio(values?.vibrateRatio))
            holder.setVisibility(R.id.tv_amplitude, View.VISIBLE)
        }
    }

    /**
     * Mirrors bindValues on the header row. The change-ratio header gets a label and a tag holding
     * its sort key, and onSortChange later reads that tag back.
     */
    private fun bindHeader(holder: CommonViewHolder, position: Int) {
        bindSortHeaders(holder)
        val changeSortView = holder.findView<HeaderSortView>(R.id.header_change_ratio)
        changeSortView.setOnSortChangeListener(this)
        val item = getItem(position) as ScrollHeaderViewModel

        // The indicator is lit only when this column's key equals sortKey, with stored -1 shown as
        // 2; otherwise it shows 0. For example, right after init, sortKey "volume" with sortType
        // -1 gives a volume-rank header state 2.
        if ("fractional.volume".contains(item.id)) {
            changeSortView.setText(R.string.SC_Rank_411_1051)
            changeSortView.setTag(R.id.header_change_ratio, "volume")
            if ("volume" == this.sortKey) {
                changeSortView.setSortType(
                    if (sortType == -1) {
                        2
                    } else {
                        sortType
                    }
                )
            } else {
                changeSortView.setSortType(0)
            }
        } else if ("fractional.turnoverRate".contains(item.id)) {
            changeSortView.setText(R.string.SC_Rank_411_1053)
            changeSortView.setTag(R.id.header_change_ratio, "turnoverRatio")
            if ("turnoverRatio" == this.sortKey) {
                changeSortView.setSortType(
                    if (sortType == -1) {
                        2
                    } else {
                        sortType
                    }
                )
            } else {
                changeSortView.setSortType(0)
            }
        } else if ("fractional.vibrateRatio".contains(item.id)) {
            changeSortView.setText(R.string.SC_Rank_411_1054)
            changeSortView.setTag(R.id.header_change_ratio, "range")
            if ("range" == this.sortKey) {
                changeSortView.setSortType(
                    if (sortType == -1) {
                        2
                    } else {
                        sortType
                    }
                )
            } else {
                changeSortView.setSortType(0)
            }
        }

        // These headers are hidden for the same ranks whose cells bindValues hides, so header and
        // rows keep the same columns.
        if ("fractional.volume".contains(item.id)) {
            holder.setVisibility(R.id.header_volume, View.GONE)
        } else {
            holder.setVisibility(R.id.header_volume, View.VISIBLE)
        }

        if ("fractional.vibrateRatio".contains(item.id)) {
            holder.setVisibility(R.id.header_amplitude, View.GONE)
        } else {
            holder.setVisibility(R.id.header_amplitude, View.VISIBLE)
        }
    }

    /**
     * Collects a TickerData for each ticker row in list order and skips headers. A null or empty
     * item list gives an empty result.
     */
    override fun getColumns(): List<TickerData> {
        val columns: MutableList<TickerData> = ArrayList()
        if (!dataItems.isNullOrEmpty()) {
            for (item in dataItems) {
                if (item is FractionalShareRankItem) {
                    columns.add(TickerData(item.serverData?.ticker))
                }
            }
        }
        return columns
    }

    /**
     * Returns true only for the header row.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 53
    }

    /**
     * Sets the sort state from outside, e.g. to restore a saved choice. Re-binding position 0
     * works only while the header is the first item.
     */
    fun setSortState(id: String, sortType: Int) {
        sortKey = id
        this.sortType = sortType
        notifyItemChanged(0)
    }

    /**
     * This method handles only the change-ratio header, and every other header goes to the base
     * class. The key comes from the tag set in bindHeader, and view state 2 is stored as -1, the
     * reverse of bindHeader's mapping. The listener gets the stored values, and the header is then
     * re-bound.
     */
    override fun onSortChange(view: View?, sortType: Int) {
        view ?: return
        if (view.id == R.id.header_change_ratio) {
            sortKey = view.getTag(R.id.header_change_ratio) as String
            this@FractionalShareRankAdapter.sortType =
                if (sortType == 2) -1 else sortType
            sortListener?.onSortChanged(
                sortKey,
                this@FractionalShareRankAdapter.sortType
            )
            notifyItemChanged(0)
        } else {
            super.onSortChange(view, sortType)
        }
    }
}

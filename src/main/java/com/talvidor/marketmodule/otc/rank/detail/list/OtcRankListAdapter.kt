/*
 * Drives a two-part ranking table for OTC tickers: a fixed column shows each ticker's name, and a
 * horizontally scrolling part shows the ranked value and the close price. The table base class
 * calls the create and bind overrides, which branch on view type to pick header or ticker layouts.
 * The rank type decides which field the first sortable column maps to, and it resets the sort to
 * that field with type -1. Rows arrive through updateDataList, either appended as a page or
 * replacing the whole list.
 */
package com.talvidor.marketmodule.otc.rank.detail.list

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
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.StringUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.otc.rank.OtcRankCard.RankRowViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder
import com.talvidor.commonmodule.R as CommonR

class OtcRankListAdapter(context: Context?, private var rankType: String) :
    MarketTableAdapter(context) {

    /**
     * Maps a rank type to a pair of string resources: index 0 titles header_view_0 (the ranked
     * value) and index 1 titles header_view_1 (the close price), as read in bindItem.
     */
    private val headerTitleResIds = HashMap<String, IntArray>()

    init {
        // Starting sort state; for "otc.volume" and "otc.turnoverRate" the setRankType call below
        // overwrites it straight away, so it remains only for other rank types.
        sortKey = "changeRatio"
        sortType = 1

        // The second column sorts by close for every rank type; only header_view_0 changes with
        // the rank.
        sortKeyMap[R.id.header_view_1] = "close"

        headerTitleResIds["otc.volume"] = intArrayOf(R.string.List_OTCPage_1010, R.string.List_OTCPage_1012)
        headerTitleResIds["otc.turnoverRate"] = intArrayOf(R.string.List_OTCPage_1011, R.string.List_OTCPage_1012)
        // Runs last in init, so for "otc.volume" header_view_0 maps to "volume" and the sort
        // becomes ("volume", -1) before any data is bound.
        setRankType(rankType)
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun bindScrollItemView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        bindItem(viewHolder as CommonViewHolder, position)
    }

    override fun bindFixedItemView(viewHolder: RecyclerView.ViewHolder, position: Int) {
        bindTickerView(viewHolder as CommonViewHolder, position)
    }

    override fun createScrollViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createScrollHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as TableViewHolder, position)
    }

    /**
     * Rank types other than the two known ones change neither the header_view_0 mapping nor the
     * sort, so whatever an earlier rank type set stays in effect.
     */
    public fun setRankType(rankType: String) {
        this.rankType = rankType
        if (rankType == "otc.volume") {
            sortKeyMap[R.id.header_view_0] = "volume"
        } else if (rankType == "otc.turnoverRate") {
            sortKeyMap[R.id.header_view_0] = "turnoverRatio"
        }
        if (rankType == "otc.volume") {
            updateSort("volume", -1)
        } else if (rankType == "otc.turnoverRate") {
            updateSort("turnoverRatio", -1)
        }
    }

    fun updateSort(key: String?, type: Int) {
        sortKey = key
        sortType = type
        // Redraws only the first item so the header's sort state can refresh; this call does not
        // reorder the data rows.
        notifyItemChanged(0)
    }

    /**
     * Builds a TickerData for each RankRowViewModel that has a non-null ticker, in list order;
     * header rows and rows without a ticker are skipped, so the result can be shorter than
     * dataItems.
     */
    override fun getColumns(): MutableList<TickerData> {
        val list = ArrayList<TickerData>()
        for (item in dataItems) {
            val rankRowViewModel = item as? RankRowViewModel
            val data = rankRowViewModel?.ticker?.let { TickerData(it) }
            if (data != null) {
                list.add(data)
            }
        }
        return list
    }

    // View type 53 is the header row, 164 a ticker row
    fun createHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return kotlin.run {
            when (viewType) {
                53 -> {
                    CommonViewHolder.create(
                        context, R.layout.item_fixed_header_symbol_layout,
                        parent
                    )
                }

                164 -> {
                    CommonViewHolder.create(
                        context, R.layout.item_fixed_item_symbol_layout,
                        parent
                    )
                }

                else -> {
                    CommonViewHolder.create(
                        context, CommonR.layout.item_common_default,
                        parent
                    )
                }
            }
        }
    }

    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        // The base binding runs first, and the click listener is attached afterwards, only for
        // ticker rows.
        super.bindItemViewHolder(holder, position)
        when (getItemViewType(position)) {
            164 -> {
                val viewModel = getItem(position) as RankRowViewModel
                // The listener is set again on every bind, so a recycled holder always opens the
                // row it currently shows.
                holder.rootView.setOnClickListener {
                    onTickerClick(this, viewModel, it)
                }
            }
        }
    }

    private fun onTickerClick(
        adapter: OtcRankListAdapter,
        viewModel: RankRowViewModel,
        view: View
    ) {
        // The current ticker order is tracked before navigation; when the ticker is null, tracking
        // still happens but no jump follows.
        TrackUtils.trackSort(adapter.getColumns(), adapter.sourceTag)
        viewModel.ticker?.let {
            JumpRouter.jump(view, adapter.context, ActionCollection.tickerDetailUrl(TickerData(it)))
        }
    }

    fun bindTickerView(viewHolder: CommonViewHolder, position: Int) {
        when (getItemViewType(position)) {
            164 -> {
                val viewModel = getItem(position) as RankRowViewModel
                val view = viewHolder.findView<TickerNameView>(R.id.tickerNameView)
                view.setData(viewModel.ticker)
            }
        }
    }

    fun createScrollHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return kotlin.run {
            when (viewType) {
                53 -> {
                    CommonViewHolder.create(
                        context, R.layout.item_exchange_otc_scroll_header_layout,
                        parent
                    )
                }

                164 -> {
                    CommonViewHolder.create(
                        context, R.layout.item_exchange_otc_scroll_item_layout,
                        parent
                    )
                }

                else -> {
                    CommonViewHolder.create(
                        context, CommonR.layout.item_common_default,
                        parent
                    )
                }
            }
        }
    }

    fun bindItem(viewHolder: CommonViewHolder, position: Int) {
        when (getItemViewType(position)) {
            164 -> {
                val viewModel = getItem(position) as RankRowViewModel
                // A null value shows as an empty string, and a missing ticker or close passes an
                // empty string to formatPrice.
                viewHolder.setText3(R.id.tv_view_0, viewModel.value ?: "")
                viewHolder.setText3(R.id.tv_view_1, NumberUtils.formatPrice(viewModel.ticker?.close ?: ""))
            }

            53 -> {
                val headerViewmodel = getItem(position) as ScrollHeaderViewModel
                var headerView1 = viewHolder.findView<HeaderSortView>(R.id.header_view_0)
                var headerView2 = viewHolder.findView<HeaderSortView>(R.id.header_view_1)
                // A known id takes its title pair, e.g. "otc.turnoverRate" puts List_OTCPage_1011
                // over the value column and List_OTCPage_1012 over close; an empty or unknown id
                // falls back to the two default titles.
                if (!StringUtils.isEmpty(headerViewmodel.id)
                    && headerTitleResIds.containsKey(headerViewmodel.id)) {
                    headerView2.setText(headerTitleResIds[headerViewmodel!!.id]!![1])
                    headerView1.setText(headerTitleResIds[headerViewmodel!!.id]!![0])
                } else {
                    headerView2.setText(R.string.SC_YJTS_416_1004)
                    headerView1.setText(R.string.ZX_SY_ZXLB_111_1004)
                }
                // Sort headers are bound after the titles are set.
                bindSortHeaders(viewHolder)
            }
        }
    }

    override fun shouldInterceptScroll(position: Int): Boolean {
        // Returns true only for header rows.
        return getItemViewType(position) == 53
    }

    fun updateDataList(dataList: List<CommonBaseMarketViewModel>, fromIndex: Int?, size: Int?) {
        // Both fromIndex and size must be non-null to append; the rows always go to the end of
        // dataItems, while the insert notice uses the caller's numbers, so fromIndex should equal
        // the old list size and size should equal dataList's size. Otherwise the list is replaced
        // and fully redrawn.
        if (fromIndex != null && size != null) {
            dataItems.addAll(dataList)
            notifyItemRangeInserted(fromIndex, size)
        } else {
            dataItems.clear()
            dataItems.addAll(dataList)
            notifyDataSetChanged()
        }
    }
}

/*
 * Drives a two-part market table, with a fixed symbol column and horizontally scrolling value
 * columns, for a ranking list of CboeRowItem rows under a header model. The rank type, given at
 * construction or through setRankType, decides which field header_view_0 sorts on and the starting
 * sort, and setSortConfig redraws position 0 so the header follows. Data arrives through
 * updateDataList, which either replaces the list or appends a page. For each position the fixed
 * and scroll parts are inflated by view type and filled by bindTickerNameView and bindCellValues,
 * while bindItemViewHolder attaches a click that logs the ticker list and navigates through
 * JumpRouter.
 */
package com.talvidor.marketmodule.list.view.cboe.detail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.StringUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.cboe.CboeOptionBlock.CboeRowItem
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.utils.adapter.MarketTableAdapter
import com.talvidor.views.table.adapter.TableViewHolder

// View type 53 is the header row, 159 is a ticker row.
class CboeRankAdapter(context: Context?, private var rankType: String) : MarketTableAdapter(context) {
    /**
     * Maps the part of a rank type after "cboe." to the string resource shown in the first header
     * column; bindCellValues reads it by the header model's id.
     */
    private val nameResIds = HashMap<String, Int>()

    init {
        // Starting sort values only; setRankType on the last init line always replaces both
        // through setSortConfig.
        this.sortKey = "changeRatio"
        this.sortType = 1

        // Links header view ids to the field names they sort on; header_view_0 is left to
        // setRankType because its field depends on the rank type.
        sortKeyMap[R.id.header_view_2] = "close"
        sortKeyMap[R.id.header_view_3] = "middlePrice"
        sortKeyMap[R.id.header_view_4] = "openInterest"

        // "cboe.topGainer".split(".")[1] yields "topGainer", so keys are stored without the
        // prefix; the gainer and drop types share one label.
        nameResIds["cboe.topGainer".split(".")[1]] = R.string.SC_RMBK_48_1003
        nameResIds["cboe.dropGainer".split(".")[1]] = R.string.SC_RMBK_48_1003
        nameResIds["cboe.volumes".split(".")[1]] = R.string.SC_Rank_411_1051
        setRankType(rankType)
    }

    override fun createScrollViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createScrollViewHolder4(parent,viewType)
    }

    override fun bindScrollItemView(holder: RecyclerView.ViewHolder, position: Int) {
        bindCellValues(holder as CommonViewHolder, position)
    }

    override fun bindFixedItemView(holder: RecyclerView.ViewHolder, position: Int) {
        bindTickerNameView(holder as CommonViewHolder, position)
    }

    override fun createFixedViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createFixedViewHolder4(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemViewHolder(holder as TableViewHolder, position)
    }

    /**
     * Returns true only for positions whose view type is 53.
     */
    override fun shouldInterceptScroll(position: Int): Boolean {
        return getItemViewType(position) == 53
    }

    /**
     * Example: "cboe.dropGainer" maps header_view_0 to "changeRatio" and sets changeRatio with
     * sortType 1, "cboe.topGainer" uses sortType -1, and any other string, unknown ones included,
     * maps to "volume" with sortType -1.
     */
    fun setRankType(rankType: String) {
        this.rankType = rankType
        if (this.rankType == "cboe.topGainer" || this.rankType == "cboe.dropGainer") {
            sortKeyMap[R.id.header_view_0] = "changeRatio"

        } else {
            sortKeyMap[R.id.header_view_0] = "volume"
        }
        if (this.rankType == "cboe.topGainer") {
            setSortConfig("changeRatio", -1)
        } else if (this.rankType == "cboe.dropGainer"){
            setSortConfig("changeRatio", 1)
        } else {
            setSortConfig("volume", -1)
        }
    }

    /**
     * With both positionStart and itemCount present, dataList is appended to the end and only that
     * range is announced, so callers must pass the index where the append began and its size; if
     * either is null the list is replaced and a full refresh is sent.
     */
    fun updateDataList(dataList: List<CommonBaseMarketViewModel>, positionStart: Int?, itemCount: Int?) {
        if (positionStart != null && itemCount != null) {
            dataItems.addAll(dataList)
            this.notifyItemRangeInserted(positionStart, itemCount)
        } else {
            dataItems.clear()
            dataItems.addAll(dataList)
            this.notifyDataSetChanged()
        }

    }

    /**
     * Only position 0 is refreshed, so the sort state redraws just where the header row sits
     * first.
     */
    fun setSortConfig(sortKey: String, sortType: Int) {
        this.sortKey = sortKey
        this.sortType = sortType
        notifyItemChanged(0)
    }

    /**
     * Builds TickerData only from CboeRowItem entries whose ticker is non-null; header models and
     * rows without a ticker are dropped, so result indices need not match adapter positions.
     */
    override fun getColumns(): MutableList<TickerData> {
        return dataItems.map {
            if (it is CboeRowItem) {
                (it as? CboeRowItem)?.ticker?.let { ticker -> TickerData(ticker as Ticker) }
            } else {
                null
            }
        }.filterNotNull().toMutableList()
    }

    /**
     * View types other than 53 and 159 get the shared default layout rather than failing.
     */
    fun createScrollViewHolder4(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            53 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_cboe_scroll_header_layout, parent
                )
            }
            159 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_cboe_scroll_item_layout, parent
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
     * Mirrors createScrollViewHolder4 for the fixed symbol column, with the same fallback for
     * other view types.
     */
    fun createFixedViewHolder4(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return when (viewType) {
            53 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_fixed_header_symbol_layout, parent
                )
            }
            159 -> {
                CommonViewHolder.create(
                    context,
                    R.layout.item_fixed_item_symbol_layout, parent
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
     * The base binding runs first; a click listener is added only for view type 159.
     */
    override fun bindItemViewHolder(holder: TableViewHolder, position: Int) {
        super.bindItemViewHolder(holder, position)
        if (getItemViewType(position) == 159) {
            val item = getItem(position) as CboeRowItem
            holder.rootView.setOnClickListener {
                // The whole ticker list is rebuilt through getColumns on every click before
                // navigating.
                TrackUtils.trackTickerList(getColumns(), sourceTag)
                // derivative is checked before ticker; when both are null the click is still
                // logged but no navigation happens.
                if (item.derivative != null) {
                    val value = item.derivative
                    JumpRouter.jump(
                        context, ActionCollection.buildOptionAction(
                            value.tickerId,
                            value.belongTickerId,
                            value.subTitle,
                            value.title,
                            value.expireDate,
                            ""
                        )
                    )
                } else if (item.ticker != null) {
                    JumpRouter.jump(
                        it, context,
                        ActionCollection.buildTickerAction(TickerData(item.ticker as Ticker))
                    )
                }
            }
        }
    }

    /**
     * The fixed column shows the derivative, not the ticker, with the symbol name display switched
     * off.
     */
    fun bindTickerNameView(viewHolder: CommonViewHolder, position: Int) {
        if (getItemViewType(position) == 159) {
            val item = getItem(position) as CboeRowItem
            val tickerNameView = viewHolder.findView(R.id.tickerNameView) as TickerNameView
            tickerNameView.setSupportSymbolName(false)
            tickerNameView.setData(item.derivative)
        }
    }

    /**
     * Header rows label header_view_0 from nameResIds when the model id is non-empty and fall back
     * to a fixed string otherwise, then hand the remaining headers to bindSortHeaders.
     */
    fun bindCellValues(viewHolder: CommonViewHolder, position: Int) {
        when (getItemViewType(position)) {
            53 -> {
                val headerModel = getItem(position) as ScrollHeaderViewModel
                val sortView = viewHolder.findView(R.id.header_view_0) as HeaderSortView
                if (!StringUtils.isEmpty(headerModel.id)) {
                    sortView.setText(nameResIds[headerModel.id]!!)
                } else {
                    sortView.setText(R.string.ZX_SY_ZXLB_111_1004)
                }
                bindSortHeaders(viewHolder)
            }

            159 -> {
                val item = getItem(position) as CboeRowItem
                // showValues must hold at least five entries; only the first one also sets a text
                // color.
                viewHolder.setText(R.id.tv_view_0, item.showValues[0].value)
                viewHolder.setTextColor(R.id.tv_view_0, item.showValues[0].color)
                viewHolder.setText(R.id.tv_view_1, item.showValues[1].value)
                viewHolder.setText(R.id.tv_view_2, item.showValues[2].value)
                viewHolder.setText(R.id.tv_view_3, item.showValues[3].value)
                viewHolder.setText(R.id.tv_view_4, item.showValues[4].value)
                val tickerMicroTrendView = viewHolder.findView(R.id.tickerMicroTrendView) as TickerMicroTrendView
                // The trend view is keyed by the derivative's tickerId, which is passed as null
                // when the row has no derivative.
                tickerMicroTrendView.setTickerId(item.derivative?.tickerId)
            }
        }
    }
}

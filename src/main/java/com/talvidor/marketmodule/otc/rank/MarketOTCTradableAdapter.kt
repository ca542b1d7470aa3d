/*
 * Binds the rows of the OTC rank card: it maps view types to layouts, fills in the ticker name on
 * OTC rows, and opens the ticker detail when a row is clicked. onCreateViewHolder makes this
 * adapter the click listener of every holder's root view. bindItem stores the row position in that
 * root's tag, but only for OTC rows. onClick reads the tag back to find the item, so roots without
 * an Int tag ignore clicks. init adds header column string pairs keyed by rank list id.
 */
package com.talvidor.marketmodule.otc.rank

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class MarketOTCTradableAdapter(context: Context) : BaseTabCardAdapter<CommonBaseMarketViewModel>(context), View.OnClickListener {

    // View types: 52 tab, 53 header, 164 OTC row
    override fun getItemLayout(viewType: Int): Int {
        // Any unknown view type falls back to the common default layout instead of failing.
        return when (viewType) {
            52 -> R.layout.item_market_tab_layout
            53 -> R.layout.item_market_header_layout
            164 -> R.layout.item_market_otc_layout
            else -> com.talvidor.commonmodule.R.layout.item_common_default
        }
    }

    /**
     * Tab and header items yield null, since only RankRowViewModel carries a ticker.
     */
    override fun getTicker(item: CommonBaseMarketViewModel?): TickerQuote? {
        return (item as? OtcRankCard.RankRowViewModel)?.ticker
    }

    override fun init() {
        super.init()
        // Each key maps to a pair of string resources for the header columns, and both gainer
        // lists share the same pair.
        headerColumnWidths["cboe.topGainer"] =
            intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        headerColumnWidths["cboe.dropGainer"] =
            intArrayOf(R.string.SC_RMBK_48_1003, R.string.SC_YJTS_416_1004)
        headerColumnWidths["cboe.volumes"] =
            intArrayOf(R.string.Options_Rank_List_1015, R.string.SC_YJTS_416_1004)
    }

    override fun bindItem(viewHolder: CommonViewHolder, viewType: Int, position: Int) {
        super.bindItem(viewHolder, viewType, position)
        if (viewType == 164) {
            // The cast assumes every item bound with view type 164 is a RankRowViewModel.
            val item = getItem(position) as OtcRankCard.RankRowViewModel
            val tickerNameView = viewHolder.findView<TickerNameView>(R.id.tickerNameView)
            tickerNameView.setData(item.ticker as TickerBase?)

            // The tag is rewritten on each bind, so a recycled holder always points at the row it
            // currently shows.
            viewHolder.rootView.tag = position
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CommonViewHolder {
        return (super.onCreateViewHolder(viewGroup, viewType) as CommonViewHolder).also {
            it.rootView.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is Int) {
            val item = getItem(tag) as OtcRankCard.RankRowViewModel
            // The click is tracked with the list built by buildTickerDataList before the symbol is
            // reported and navigation happens.
            val trackParams = buildTickerDataList()
            TrackUtils.track(trackParams, "")
            // reportSymbolClick receives "" when the row has no ticker. Navigation happens only when a
            // ticker exists.
            reportSymbolClick(item.ticker?.tickerId ?: "")
            if (item.ticker != null)
                JumpRouter.jump(v, context, ActionCollection.tickerDetailUrl(TickerData(item.ticker)))
        }
    }
}

/*
 * Adapter for exchange rank cards. init fills headerColumnWidths with a pair of string resources
 * for each "exchange.rankId" key, and getItemLayout maps view types to layouts. bindItem fills
 * type 157 rows with the ticker name and two values. A row click reports the symbol, stores the
 * current ticker list under a title chosen by getRankTitle, and then opens ticker detail.
 * getTicker gives quotes only for active and rank items.
 */
package com.talvidor.marketmodule.list.view.exchange

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.R as CommonR
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.commonmodule.widget.TickerNameView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.active.ActiveCardData
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class ExchangeRankAdapter(context: Context?) :
    BaseTabCardAdapter<CommonBaseMarketViewModel?>(context) {
    /**
     * Keys follow "exchange.rankId" for the NASDAQ and NYSE ranks. Gainers and losers share the
     * same first column resource, and volume and turnover ratio each get their own. Every key has
     * SC_YJTS_416_1004 as its second entry.
     */
    override fun init() {
        //NSDQ
        headerColumnWidths["nasdaq.topGainers"] = intArrayOf(
            R.string.SC_RMBK_48_1003,
            R.string.SC_YJTS_416_1004
        )
        headerColumnWidths["nasdaq.topLosers"] = intArrayOf(
            R.string.SC_RMBK_48_1003,
            R.string.SC_YJTS_416_1004
        )
        headerColumnWidths["nasdaq.volume"] = intArrayOf(
            R.string.SC_Rank_411_1051,
            R.string.SC_YJTS_416_1004
        )
        headerColumnWidths["nasdaq.turnoverRatio"] = intArrayOf(
            R.string.SC_Rank_411_1053,
            R.string.SC_YJTS_416_1004
        )

        //NYSE
        headerColumnWidths["nyse.topGainers"] = intArrayOf(
            R.string.SC_RMBK_48_1003,
            R.string.SC_YJTS_416_1004
        )
        headerColumnWidths["nyse.topLosers"] = intArrayOf(
            R.string.SC_RMBK_48_1003,
            R.string.SC_YJTS_416_1004
        )
        headerColumnWidths["nyse.volume"] = intArrayOf(
            R.string.SC_Rank_411_1051,
            R.string.SC_YJTS_416_1004
        )
        headerColumnWidths["nyse.turnoverRatio"] = intArrayOf(
            R.string.SC_Rank_411_1053,
            R.string.SC_YJTS_416_1004
        )

    }

    override fun bindItem(holder: CommonViewHolder, itemViewType: Int, position: Int) {
        super.bindItem(holder, itemViewType, position)
        // 157: rank item row
        if (itemViewType == 157) {
            // The cast throws if an item reported as type 157 is not a RankItemViewModel.
            val cardData = getItem(position) as ExchangeMarketCardViewModel.RankItemViewModel
            val tickerNameView = holder.findView<View>(R.id.tickerNameView) as TickerNameView
            tickerNameView.setData(cardData.ticker)
            // showValues needs at least two entries; only the first is colored.
            holder.setText(R.id.secondValueTv, cardData.showValues[0].value)
            holder.setTextColor(R.id.secondValueTv, cardData.showValues[0].color)
            // The third column keeps the layout's default text color.
            holder.setText(R.id.thirdValueTv, cardData.showValues[1].value)
            // The listener is set again on every bind, so a recycled row always opens the item it
            // currently shows.
            holder.rootView.setOnClickListener { view: View ->
                onRowClick(this, cardData, view)
            }
        }
    }

    override fun getItemLayout(type: Int): Int {
        when (type) {
            // 53: header, 52: tab, 157: rank item
            53 -> return R.layout.item_market_header_layout
            52 -> return R.layout.item_market_tab_layout
            157 -> return R.layout.item_market_exchange_layout
            else -> return CommonR.layout.item_common_default
        }
    }

    /**
     * Only ActiveTickerItem and RankItemViewModel yield a Ticker; every other item, and null, gives null.
     */
    override fun getTicker(itemData: CommonBaseMarketViewModel?): TickerQuote? {
        return if (itemData is ActiveCardData.ActiveTickerItem) {
            itemData.tickerTupleV5
        } else if (itemData is ExchangeMarketCardViewModel.RankItemViewModel) {
            // The safe cast gives null when the rank item's ticker is null or is not a
            // TickerQuote.
            itemData.ticker as? TickerQuote
        } else {
            null
        }
    }

    private fun getRankTitle(item: ExchangeMarketCardViewModel.RankItemViewModel): String {
        val nasdaqTopGainers = "nasdaq.topGainers"
        val nasdaqTopLosers = "nasdaq.topLosers"
        val nasdaqVolume = "nasdaq.volume"
        val nasdaqTurnoverRatio = "nasdaq.turnoverRatio"
        val nyseTopGainers = "nyse.topGainers"
        val nyseTopLosers = "nyse.topLosers"
        val nyseVolume = "nyse.volume"
        val nyseTurnoverRatio = "nyse.turnoverRatio"

        // The first matching branch wins. Tracing "nyse.volume": it is not in either gainers key
        // or either losers key, but it is in nyseVolume, so the result is SC_Rank_411_1051. A
        // broad id such as "nasdaq" stops at the gainers branch.
        val rankId = item.rankId
        // rankId is matched as a substring of each key, so "volume" and "nyse.volume" both match
        // the volume branch; an empty id falls back to the title.
        return when {
            rankId.isEmpty() -> title
            nasdaqTopGainers.contains(rankId) || nyseTopGainers.contains(rankId) -> context.resources.getString(R.string.SC_RMBK_48_1003)
            nasdaqTopLosers.contains(rankId) || nyseTopLosers.contains(rankId) -> context.resources.getString(R.string.SC_RMBK_48_1003)
            nasdaqVolume.contains(rankId) || nyseVolume.contains(rankId) -> context.resources.getString(R.string.SC_Rank_411_1051)
            nasdaqTurnoverRatio.contains(rankId) || nyseTurnoverRatio.contains(rankId) -> context.resources.getString(R.string.SC_Rank_411_1053)
            else -> title
        }
    }

    companion object {
        /**
         * The method is private in the companion, so it takes the adapter as an explicit argument
         * to reach its context and helpers.
         */
        private fun onRowClick(
            mThis: ExchangeRankAdapter,
            item: ExchangeMarketCardViewModel.RankItemViewModel,
            view: View,
        ) {
            // Any failure while reporting is swallowed, so the tracking and the jump below still
            // run.
            try {
                // A row without a ticker is reported with an empty id.
                mThis.reportSymbolClick(item.ticker?.tickerId ?: "")
            } catch (ignored: Throwable) {
            }
            // The ticker list and title are stored before the jump, so they are in place when the
            // detail page opens.
            TrackUtils.setTickerList(mThis.buildTickerDataList(), mThis.getRankTitle(item))
            JumpRouter.jump(view, mThis.context,
                ActionCollection.tickerDetailUrl(TickerData(item.ticker))
            )
        }

    }
}

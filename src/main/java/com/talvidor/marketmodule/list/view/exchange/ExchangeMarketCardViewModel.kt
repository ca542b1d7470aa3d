/*
 * Builds a market-home card for the "nasdaq" and "nyse" card types, with one row per ranked stock.
 * createFromCard parses the card's JSON data into MarketCommonItemBean entries. It turns each tab
 * into a TabViewModel and takes the checked tab as the default rank id. It puts a
 * ScrollHeaderViewModel first in dataList and the rank rows after it. Each RankItemViewModel
 * carries an array of ShowValue cells: a sort column chosen by the rank id, the last price, and
 * optionally five more ticker figures.
 */
package com.talvidor.marketmodule.list.view.exchange

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.list.viewmodel.TabViewModel
import com.talvidor.resource.R
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * The getter's JVM name is changed because a plain Int property getter would clash with the
 * overridden getRegionId() that returns String.
 */
class ExchangeMarketCardViewModel(id: String?, type: String?, name: String?, @get:JvmName("getRegionId2") val regionId: Int) : MarketBlockViewModel(id) {

    init {
        this.type = type
        this.name = name
        viewType = 156
    }

    override fun getName(): String {
        return this.name
    }

    override fun getRegionId(): String {
        // Gives the Int as decimal text, so region 2 becomes "2".
        return regionId.toString()
    }

    class RankItemViewModel(
            id: String?,
            val rankId: String,
            val ticker: TickerQuote?,
            val showValues: Array<ShowValue>
    ) : CommonBaseMarketViewModel(id) {

        init {
            viewType = 157
        }

        /**
         * The default color is resolved when each ShowValue is built, so only the gainer and loser
         * sort cell gets a change color.
         */
        data class ShowValue(
                val value: String,
                val color: Int = resolveColor(R.attr.zx001)
        ) : Serializable

        companion object {
            /**
             * Chooses the first cell from rankId. The four gainer and loser ids show
             * lastChangeRatio with a plus sign, colored by the change type. The two turnoverRatio
             * ids show a percent. Any other id, including an empty default tab, shows volume with
             * a unit. Missing keys reach the formatters as "".
             */
            private fun buildSortValue(values: Map<String, String>, rankId: String): ShowValue {
                val value: String
                val color: Int
                when (rankId) {
                    "nyse.topGainers", "nasdaq.topGainers",
                    "nyse.topLosers", "nasdaq.topLosers" -> {
                        // The change type is worked out from both lastChangeRatio and change, and
                        // only feeds the color.
                        val upOrDown = ColorUtils.getChangeType(values["lastChangeRatio"], values["change"])
                        value = NumberUtils.formatPercentAddPlus(values["lastChangeRatio"].orEmpty())
                        color = ColorUtils.getChangeColor(BaseApplication.instance, upOrDown, false)
                    }
                    "nasdaq.turnoverRatio", "nyse.turnoverRatio" -> {
                        color = resolveColor(R.attr.zx001)
                        value = NumberUtils.formatPercent(values["turnoverRatio"].orEmpty())
                    }
                    else -> {
                        color = resolveColor(R.attr.zx001)
                        value = NumberUtils.formatNumberAddUnit(values["volume"].orEmpty())
                    }
                }
                return ShowValue(value, color)
            }

            private fun buildPriceValue(values: Map<String, String>): ShowValue {
                val value = NumberUtils.formatNumber(values["lastPrice"].orEmpty())
                return ShowValue(value)
            }

            /**
             * Returns null when the ticker or the values map is missing, and the caller then drops
             * that entry. The cells run in the order sort value, price, then (only with
             * isExtraInfo) marketValue, peTtm, high, low and vibrateRatio. That gives 2 cells, or
             * 7 with isExtraInfo. The row id is ticker.tickerId.
             */
            internal fun createRankItem(marketItem: MarketCommonItemBean, selectTab: String, isExtraInfo: Boolean = false): RankItemViewModel? {
                val ticker = marketItem.ticker
                val values = marketItem.values
                if (ticker != null && values != null) {
                    val paddingRight = mutableListOf<ShowValue>()
                    paddingRight.add(buildSortValue(values, selectTab))
                    paddingRight.add(buildPriceValue(values))
                    if (isExtraInfo) {
                        paddingRight.add(ShowValue(NumberUtils.formatNumberAddUnit(ticker.marketValue)))
                        paddingRight.add(ShowValue(NumberUtils.formatNumber(ticker.peTtm)))
                        paddingRight.add(ShowValue(NumberUtils.formatNumber(ticker.high)))
                        paddingRight.add(ShowValue(NumberUtils.formatNumber(ticker.low)))
                        paddingRight.add(ShowValue(NumberUtils.formatPercent(ticker.vibrateRatio)))
                    }
                    return RankItemViewModel(ticker.tickerId, selectTab, ticker, paddingRight.toTypedArray())
                }
                return null
            }
        }
    }

    companion object {

        fun createFromCard(regionId: Int, marketHomeCard: MarketHomeCard): ExchangeMarketCardViewModel? {
            // Any other card type yields no card.
            if ("nasdaq" == marketHomeCard.type || "nyse" == marketHomeCard.type) {
                // Null or empty data gives no card at all, rather than a card holding only a
                // header.
                val data = marketHomeCard.data ?: return null
                if (data.isEmpty()) {
                    return null
                }
                // A parse exception or a null parse result both return null, so bad JSON hides the
                // card instead of crashing.
                val marketItemList = try {
                    runCatching { gsonFor(true).fromJson<List<MarketCommonItemBean>>(data, object : TypeToken<List<MarketCommonItemBean>>() {}.type) }.getOrNull()
                            ?: return null
                } catch (e: Exception) {
                    return null
                }
                val tabs = marketHomeCard.tabs
                // This stays empty if no tab is checked. If several tabs are checked, the last one
                // wins.
                var defaultTab = ""
                val tabViewModelList = mutableListOf<TabViewModel>()
                tabs.forEach {
                    val newTabViewModel = TabViewModel(it.id)
                    newTabViewModel.marketCommonTabBean = it
                    if (it.checked) {
                        defaultTab = it.id
                    }
                    tabViewModelList.add(newTabViewModel)
                }
                val newCardViewModel = ExchangeMarketCardViewModel(marketHomeCard.id, marketHomeCard.type, marketHomeCard.name, regionId)
                newCardViewModel.tabViewModelList.addAll(tabViewModelList)
                // The header goes in before the rank rows, so index 0 of dataList is always the
                // ScrollHeaderViewModel.
                newCardViewModel.dataList.add(ScrollHeaderViewModel(defaultTab))

                val rankItemList = mutableListOf<RankItemViewModel>()
                marketItemList.forEach {
                    // isExtraInfo is false here, so every card row has exactly two cells.
                    val rankItem = RankItemViewModel.createRankItem(it, defaultTab, false)
                    if (rankItem != null) {
                        rankItemList.add(rankItem)
                    }
                }
                newCardViewModel.dataList.addAll(rankItemList)
                return newCardViewModel
            }
            return null
        }
    }
}

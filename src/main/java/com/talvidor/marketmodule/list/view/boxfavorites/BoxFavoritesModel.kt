/*
 * Builds the box-favorites row model from a MarketHomeCard whose data holds a JSON array of
 * TickerQuote, and routes pushed quotes to the matching QuoteTickerViewModel in tickerList.
 * Instances come only from fromCard, which returns null for unsuitable cards.
 */
package com.talvidor.marketmodule.list.view.boxfavorites

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.marketmodule.list.view.commonlist.CommonListTickerBinder
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel

class BoxFavoritesModel private constructor(
    id: String,
    type: String,
    name: String,
    val tickerList: List<QuoteTickerViewModel>
) : CommonBaseMarketViewModel(id) {

    init {
        this.type = type
        this.name = name
        this.viewType = 137
    }

    /**
     * Only the first entry with the same tickerId is updated; if none matches, the result is
     * false.
     */
    override fun update(data: TickerQuote?): Boolean {
        return tickerList.firstOrNull { it.tickerId == data?.tickerId }
            ?.update(data)
            .orElse(false)
    }

    /**
     * Ids come out in tickerList order, one per entry, with duplicates kept.
     */
    override fun getNeedPushTickerIdList(): List<String> {
        return tickerList
            .map { it.tickerId }
            .toList()
    }

    companion object {

        fun fromCard(card: MarketHomeCard): BoxFavoritesModel? {
            if (card.type != "boxlistWithFavorites" || card.data.isNullOrEmpty()) {
                return null
            }
            // Any parse failure, or a null result, drops the whole card.
            val tickerList = try {
                gsonFor(true).fromJson<List<TickerQuote>>(card.data, object : TypeToken<List<TickerQuote>>() {}.type)
            } catch (ignored: Throwable) {
                null
            } ?: return null
            return BoxFavoritesModel(
                id = card.id,
                type = card.type,
                name = card.name,
                tickerList = tickerList.mapNotNull { ticker ->
                    QuoteTickerViewModel(ticker.tickerId).takeIf { CommonListTickerBinder.bindTicker(ticker, it) }
                }
            )
        }
    }
}

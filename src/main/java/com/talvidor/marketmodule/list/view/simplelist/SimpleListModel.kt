/*
 * Card model built from a MarketHomeCard whose data field holds a JSON array of quotes. parse
 * wraps each quote in a TickerItem. The resulting model lists the ticker ids that need push
 * updates and routes each pushed quote to the item with the matching id.
 */
package com.talvidor.marketmodule.list.view.simplelist

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.marketmodule.list.view.commonrank.CommonRankSection.TickerItem
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class SimpleListModel private constructor(
    id: String,
    type: String,
    name: String,
    val commonModels: List<TickerItem>
) : CommonBaseMarketViewModel(id) {
    init {
        this.name = name
        this.type = type
        this.viewType = 138
    }

    override fun getNeedPushTickerIdList(): List<String> {
        // Returns one id per item in list order, including any duplicates.
        return commonModels.map { it.ticker.tickerId }
    }

    override fun update(ticker: TickerQuote?): Boolean {
        // Only the first item with a matching id is updated. The result is false when no item
        // matches.
        return commonModels.firstOrNull {
            it.ticker.tickerId == ticker?.tickerId
        }?.update(ticker).orElse(false)
    }

    companion object {
        fun parse(marketHomeCard: MarketHomeCard): SimpleListModel? {
            // Only cards with exactly this type string are parsed. Any other type yields no model.
            if (marketHomeCard.type != "nomoresimplelist") return null
            val data = marketHomeCard.data ?: ""
            if (data.isEmpty()) return null
            // Malformed JSON yields no card instead of an error
            val models = try {
                // runCatching already turns parse exceptions into null, so a failed parse reaches
                // the return at 187.
                runCatching {
                    gsonFor(true).fromJson<List<TickerQuote>>(data, object : TypeToken<List<TickerQuote>>() {}.type)
                }.getOrNull()
            } catch (e: Exception) {
                return null
            } ?: return null
            // For example, data of "[]" parses to an empty list and is rejected here, so no empty
            // card is produced.
            if (models.isEmpty()) return null
            return SimpleListModel(marketHomeCard.id, marketHomeCard.type, marketHomeCard.name, models.map {
                TickerItem(it.tickerId).apply {
                    ticker = it
                }
            }.toMutableList())
        }
    }
}

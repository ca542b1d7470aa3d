/*
 * Turns a market home card into a hot ETF sector model, or null if the card's type is not the hot
 * ETF rank type or its data is empty. The card's JSON data is parsed into an ETFCardResponse. From
 * each tab only the first entry is used: its values are refreshed with the ticker's real-time
 * data, and the entry is kept only if the common list binder accepts it. A parse failure, or no
 * entry being kept, also yields null.
 */
package com.talvidor.marketmodule.list.view.hotetf

import android.text.TextUtils
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.core.ktx.cast.toBean
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.etf.network.pojo.ETFCardResponse
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.commonlist.CommonListTickerBinder
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils

object HotEtfCardMapper {
    fun buildHotEtfCard(marketHomeCard: MarketHomeCard): HotEtfSectorModel? {
        if (!TextUtils.equals(marketHomeCard.type, "boxlistWithIndexHotEtfRank") || TextUtils.isEmpty(
                marketHomeCard.data
            )
        ) {
            return null
        }
        // A parse failure is swallowed here and leaves the response null, so no items are built
        // and the method returns null.
        val etfCardResponse: ETFCardResponse? = try {
            JsonUtils.fromJson(marketHomeCard.data, ETFCardResponse::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        val mutableItemList: MutableList<HotEtfItemModel> = ArrayList()
        // index is the tab's place in the full tab list, not in the kept items; if tab 0 is
        // dropped, the item from tab 1 still opens the ticker list at index 1.
        etfCardResponse?.data?.forEachIndexed { index, tab ->
            tab.data?.firstOrNull()?.let {
                if (!it.ticker?.tickerId.isNullOrBlank()) {
                    val item = HotEtfItemModel(it.ticker?.tickerId)
                    TickerOptionBeanUtils.updateTickerRealTime(
                        it.values, it.ticker?.toBean()
                    )
                    // The name is copied onto values because the binder below only receives
                    // values.
                    it.values?.name = it.ticker?.name
                    // Only entries the binder reports true for get a tab name and a link, and are
                    // kept.
                    if (CommonListTickerBinder.bindTicker(it.values, item)) {
                        item.indexName = tab.name
                        item.jumpUrl = ActionCollection.tickerListUrl(
                            JsonUtils.toJson(etfCardResponse?.data),
                            getFormattedString(R.string.ETF_1002),
                            index
                        )
                        mutableItemList.add(item)
                    }
                }
            }
        }
        if (CollectionUtils.isEmpty(mutableItemList)) {
            return null
        }
        return HotEtfSectorModel(marketHomeCard.id).apply {
            type = marketHomeCard.type
            name = marketHomeCard.name
            jumpUrl = ActionCollection.squareCommonWebRoute
            marketHotETFViewModelList.addAll(mutableItemList)
        }
    }
}

/*
 * Turns a home-page card of type technicalEventsTopList into a TechnicalCardModel. convertCard
 * parses the card's JSON data into ticker beans, builds tab models from the card's tabs and takes
 * the checked tab as rank id. It then fills the model's data list with a scroll header followed by
 * one TechnicalTickerItem per ticker, built by convertTicker.
 */
package com.talvidor.marketmodule.list.view.technical

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.list.viewmodel.TabViewModel
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

object MarketTechnicalConvertUtils {
    fun convertCard(regionId: Int, marketHomeCard: MarketHomeCard): TechnicalCardModel? {
        if (!TextUtils.equals(marketHomeCard.type, "technicalEventsTopList")) {
            return null
        }
        // A malformed payload is logged and treated as no tickers, so a card that still has tabs
        // is built with only its header row.
        val tickerList = try {
            JSON.parseArray(marketHomeCard.data, MarketCommonItemBean::class.java)
        } catch (e: Exception) {
            Logger2.error("MarketTechnicalConvertUtils", "JSON PARSE ERROR :$e")
            null
        }
        // Returns null only when both the parsed tickers and the tabs are empty; either one alone
        // is enough to build the card.
        if (CollectionUtils.isEmpty(tickerList) && CollectionUtils.isEmpty(marketHomeCard.tabs)) return null
        var rankId = ""
        var tabViewModelList = kotlin.collections.ArrayList<TabViewModel>()
        if (!CollectionUtils.isEmpty(marketHomeCard.tabs)) {
            tabViewModelList = marketHomeCard.tabs.map { tabBean ->
                TabViewModel(tabBean.id).apply {
                    marketCommonTabBean = tabBean
                    // If several tabs are checked the last one wins; if none is, rankId stays
                    // empty and is passed on that way to the header, the items and the link.
                    if (tabBean.checked) {
                        rankId = tabBean.id
                    }
                }
            }.toMutableList() as ArrayList<TabViewModel>
        }

        val techData = ArrayList<CommonBaseMarketViewModel>()
        // The header row always comes first, so ticker rows start at index 1 of the data list.
        val scrollHeaderViewModel = ScrollHeaderViewModel(rankId)
        techData.add(scrollHeaderViewModel)
        if (!CollectionUtils.isEmpty(tickerList)) {
            tickerList?.map {
                convertTicker(it, rankId)
            }?.filterNotNull()?.let {
                techData.addAll(it)
            }
        }
        val jumpUrl = ActionCollection.technicalListUrl(
            marketHomeCard.name, regionId, marketHomeCard.id, "bullish", rankId)
        val model = TechnicalCardModel(marketHomeCard.id).apply {
            this.jumpUrl = jumpUrl
            title = marketHomeCard.name
            groupId = marketHomeCard.id
            groupType = "bullish"
            name = marketHomeCard.name
            type = marketHomeCard.type
            this.regionId = regionId
            dataList.addAll(techData)
            this.tabViewModelList.addAll(tabViewModelList)
        }
        return model
    }

    fun convertTicker(data: MarketCommonItemBean?, rankId: String?): TechnicalTickerItem? {
        // Returns null when the bean or its ticker is missing; the ticker's id becomes the item
        // id.
        val tickerTupleV5 = data?.ticker ?: return null
        return TechnicalTickerItem(tickerTupleV5.tickerId).apply {
            handleShowValues(data, rankId)
            this.rankId = rankId
            this.tickerTupleV5 = tickerTupleV5
            // Besides the positional showValues, volume (formatted with unit), score, latest
            // signal and change ratio are copied as named fields for direct binding.
            val values = data.values
            this.volume = NumberUtils.formatNumberAddUnit(values?.get("volume"))
            this.score = values?.get("score")
            this.lastestSignal = values?.get("lastestSignal")
            this.changeRatio = values?.get("changeRatio")
        }
    }
}

/*
 * Turns a market home card of type unusualOptionsActivity into an UnusualOptionCardViewModel. The
 * card's JSON data is parsed into item beans. The card's tabs are wrapped as TabViewModels,
 * followed by an extra filter tab. The checked tab's id becomes the rank type shared by the header
 * row, every item row and the card's list URL.
 */
package com.talvidor.option.unusual

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.list.viewmodel.TabViewModel
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.option.unusual.bean.UnusualOptionTabBean

object UnusualOptionConverter {

    fun convert(regionId: Int, marketHomeCard: MarketHomeCard): UnusualOptionCardViewModel? {
        if (!TextUtils.equals(marketHomeCard.type, "unusualOptionsActivity")) {
            return null
        }
        // A parse failure is logged and treated as an absent list, so a card that has tabs still
        // renders.
        var characterList = try {
            JSON.parseArray(marketHomeCard.data, MarketCommonItemBean::class.java)
        } catch (e: Exception) {
            Logger2.logError("UnusualOptionConvertUtils", "JSON PARSE ERROR :$e")
            null
        }
        // The card is dropped only when both the parsed rows and the tabs are empty.
        if (CollectionUtils.isEmpty(characterList) && CollectionUtils.isEmpty(marketHomeCard.tabs)) {
            return null
        }

        val tabs = mutableListOf<TabViewModel>()
        var defaultTab = ""
        if (!CollectionUtils.isEmpty(marketHomeCard.tabs)) {
            for (it in marketHomeCard.tabs) {
                val m = TabViewModel(it.id)
                m.marketCommonTabBean = it
                // If several tabs are checked, the last one wins; if none is checked, defaultTab
                // stays empty.
                if (it.checked) {
                    defaultTab = it.id
                }
                tabs.add(m)
            }
            // The filter tab is added only when the server sent tabs. UnusualOptionView handles
            // this id in onTabClick by calling onTopClick instead of switching tabs.
            val filter = TabViewModel("activity.filter")
            filter.marketCommonTabBean = UnusualOptionTabBean().apply {
                id = "activity.filter"
                name = getFormattedString(R.string.Unusual_Options_Activity_1021)
                checked = false
                showArrow = true
            }
            tabs.add(filter)
        }

        val mutableList = mutableListOf<CommonBaseMarketViewModel>()

        // The header row always comes first, even when no item rows follow.
        mutableList.add(ScrollHeaderViewModel(defaultTab))
        if (!CollectionUtils.isEmpty(characterList)) {
            // Beans without a ticker produce no row.
            val list = characterList!!.mapNotNull {
                createItem(it, defaultTab)
            }
            mutableList.addAll(list)
        }

        val viewModel = UnusualOptionCardViewModel(marketHomeCard.id, marketHomeCard.hasOpraPermission)
        viewModel.apply {
            jumpUrl = ActionCollection.buildCardListUrl(
                marketHomeCard.name,
                regionId,
                marketHomeCard.id,
                marketHomeCard.type,
                defaultTab
            )
            title = marketHomeCard.name
            groupId = marketHomeCard.id
            groupType = "bullish"
            name = marketHomeCard.name
            type = marketHomeCard.type
            this.regionId = regionId
            this.rankType = defaultTab
            dataList.addAll(mutableList)
            tabViewModelList.addAll(tabs)
        }
        return viewModel
    }

    /**
     * Each row is keyed by its ticker's id and tagged with the selected rank, which
     * handleShowValues also receives.
     */
    private fun createItem(it: MarketCommonItemBean?, rankId: String): UnusualOptionItem? {
        return it?.ticker?.let { ticker ->
            val item = UnusualOptionItem(ticker.tickerId)
            item.rankId = rankId
            item.updateFrom(it)
            item.handleShowValues(it, rankId)
            item
        }
    }
}

/*
 * Holds ETF card screener state built from one ETFCardResponse. Assigning cardResponse rebuilds
 * tabList, indexes tabs by id, refills one ETFCardTickerItem list per tab and settles the selected
 * tab. selectedTickers and getSelectedTabName then read that state for the selected id. Only
 * tabList is cleared on reassignment, so ids missing from a newer response keep their old entries
 * in both maps.
 */
package com.talvidor.etf.card.screener.data

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.etf.network.pojo.ETFCardResponse
import com.talvidor.etf.network.pojo.ETFCardTab
import com.talvidor.etf.network.pojo.LearnCodeInfo

class ETFCardScreenerStore {


    val tickerListsByTab: MutableMap<String, MutableList<ETFCardTickerItem>> by lazy {
        LinkedHashMap()
    }

    /**
     * Null when no tab is selected or the selected id has no ticker list.
     */
    val selectedTickers: Collection<ListItem>? get() = selectedTabId?.let { tickerListsByTab[it] }

    val tabsById: MutableMap<String, ETFCardTab> by lazy {
        LinkedHashMap()
    }
    
    val tabList: MutableList<ETFCardTab> by lazy {
        ArrayList()
    }

    var selectedTabId: String? = null

    fun getSelectedTabName(): String {
        // Returns an empty string when no tab matches the selected id.
        return tabList.firstOrNull { it.id == selectedTabId }?.name.orEmpty()
    }

    var cardResponse: ETFCardResponse? = null
        set(value) {
            tabList.clear()
            field = value
            val tabs = value?.data ?: return
            for (item in tabs) {
                tabList.add(item)
                // Tabs without an id still appear in tabList but are never indexed or selectable.
                val id = item.id ?: continue
                // An existing selection survives a new response only while that id is still
                // present.
                if (selectedTabId.isNullOrBlank() || tabs.none { it.id == selectedTabId }) {
                    // With no valid selection, the first tab that has an id wins; later tabs then
                    // find that id present and leave it.
                    selectedTabId = id
                }
                tabsById[id] = item
                // The list object for an id is reused and refilled, so a collection obtained
                // earlier from selectedTickers shows the new tickers.
                val tickerItems = tickerListsByTab[id] ?: ArrayList()
                tickerItems.clear()
                item.data?.forEach {
                    val cardTickerItem = ETFCardTickerItem()
                    cardTickerItem.etfCardTicker = it
                    tickerItems.add(cardTickerItem)
                }
                tickerListsByTab[id] = tickerItems
            }
        }

    var learnCodeInfoMap: Map<String, LearnCodeInfo>? = null
    var sourceType = "6"

}

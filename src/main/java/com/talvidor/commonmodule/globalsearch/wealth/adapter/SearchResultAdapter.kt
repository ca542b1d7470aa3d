/*
 * Binds search result rows into TabStocksItemView and inflates the same layout for every view
 * type. onBindViewHolder stores the row position in the item view's tag, and the click callbacks
 * read that tag when the click happens. A row click sends a "Search_result" report and saves the
 * keyword to recent history. An add-icon click only reports. keyWords and searchType are fixed at
 * construction and cannot be set from outside.
 */
package com.talvidor.commonmodule.globalsearch.wealth.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.common.SearchTabUtils
import com.talvidor.commonmodule.globalsearch.view.TabStocksItemView
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchHistory
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.search.SearchResultListItemViewModel
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.inflateFromView

class SearchResultAdapter(
    private val showList: MutableList<SearchResultListItemViewModel>,
    keyWords: String,
    type: String) : AppBaseAdapter<SearchResultListItemViewModel, BaseViewHolder>(showList) {

    var keyWords: String = keyWords
        private set

    var searchType: String = type
        private set

    /**
     * viewType is ignored, so every row uses the stocks item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateFromView(R.layout.search_result_item_stocks))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The position is kept on the view so click reports can send it as the index
        holder.itemView.tag = position
        // The tag is rewritten on every bind, so a recycled view always reports its current
        // position rather than the one it was first bound at.
        super.onBindViewHolder(holder, position)
    }

    override fun bindItem(holder: BaseViewHolder, item: SearchResultListItemViewModel, position: Int) {
        val itemView = holder.itemView
        // If the inflated root is not a TabStocksItemView, the row is left unbound and has no
        // click handling.
        if (itemView is TabStocksItemView) {
            itemView.setData(item)
            // A new callback replaces the old one on each bind, so it always refers to this row's
            // current item.
            itemView.setStockClickCallBack(object : TabStocksItemView.StockClickListener {
                override fun onItemClick(searchItem: SearchResultListItemViewModel?) {
                    // The tag is read at click time. A view last bound at position 4 sends pos
                    // "4", and a missing tag sends a null pos.
                    val index = holder.itemView.tag
                    // This report uses the bound item and ignores the searchItem argument, while
                    // onAddClick reads everything from searchItem.
                    SearchTracker.reportClick(key = "Search_result",
                        params = WealthSearchReportParams(
                            contentType = "ticker_list",
                            contentValue = reportKeyForType(searchType),
                            tickerId = item.tickerId.toString(),
                            symbol = item.tickerKey?.symbol,
                            tickerName = item.name,
                            userInputWord = keyWords,
                            pos = index?.toString()
                        )
                    )
                    // History stores the typed keyword, not the ticker that was clicked.
                    WealthSearchHistory.getInstance().addRecentSearch(keyWords)
                }

                override fun onAddClick(searchItem: SearchResultListItemViewModel?) {
                    val index = holder.itemView.tag
                    SearchTracker.reportClick(key = "Search_result",
                        params = WealthSearchReportParams(
                            contentType = "add_icon",
                            contentValue = reportKeyForType(searchType),
                            tickerId = searchItem?.tickerId?.toString(),
                            symbol = searchItem?.tickerKey?.symbol,
                            tickerName = searchItem?.name,
                            userInputWord = keyWords,
                            pos = index?.toString()
                        )
                    )
                }
            })
        }
    }

    // Maps the search type to the tab type used for the report key
    fun reportKeyForType(type: String): String {
        // Example: type "7" passes 9 to SearchTabUtils.reportKey, while "3" or any other unlisted
        // value falls through to 11.
        val tabType = when (type) {
            "8" -> 10
            "7" -> 9
            "2" -> 12
            else -> 11
        }
        return SearchTabUtils.reportKey(tabType)
    }
}

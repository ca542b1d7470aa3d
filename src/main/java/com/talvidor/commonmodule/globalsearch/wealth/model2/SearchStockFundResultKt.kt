/*
 * Converts a stock and fund search result into list item view models by passing each hit, with its
 * highlights and quote, to SearchUtils.buildSearchResultItem.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import com.talvidor.commonmodule.search.SearchResultListItemViewModel
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.ktx.collection.orEmpty

fun SearchStockFundResult.toSearchItems(
    searchSourceType: String = "",
    searchKey: String = "",
    mPortfolioId: String = ""
): List<SearchResultListItemViewModel> {
    // A null datas gives an empty list, and hits for which the builder returns null are dropped;
    // searchSourceType fills two argument positions.
    return this.datas?.mapNotNull {
        SearchUtils.buildSearchResultItem(
            10001,
            "",
            it.highlight,
            searchSourceType,
            null,
            it.ticker,
            searchSourceType,
            searchKey,
            mPortfolioId,
            "-1",
            null
        )
    }?.toMutableList().orEmpty()
}

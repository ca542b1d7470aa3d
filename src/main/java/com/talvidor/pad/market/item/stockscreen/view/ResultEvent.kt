/*
 * Requests the results layout sends to its host: reload after an error, fetch the next page, or
 * re-sort by a column key and direction.
 */
package com.talvidor.pad.market.item.stockscreen.view

import com.talvidor.commonmodule.widget.table.SortDirection

sealed class ResultEvent {

    object Refresh : ResultEvent()
    object LoadMore : ResultEvent()

    class SortChange(
        val sortKeyId: String,
        val sortType: SortDirection
    ) : ResultEvent()

}

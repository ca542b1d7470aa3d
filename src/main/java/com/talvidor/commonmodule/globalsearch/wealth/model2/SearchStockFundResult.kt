/*
 * One page of search hits; datas may be null, and hasMore defaults to false.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import java.io.Serializable

data class SearchStockFundResult(
    var datas: List<SearchStockFundInfo>? = null,
    var hasMore: Boolean = false
) : Serializable

/*
 * Serializable search hit that pairs an optional ticker quote with its highlight strings, which
 * default to an empty list.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

data class SearchStockFundInfo(
    var ticker: TickerQuote? = null,
    var highlight: List<String> = arrayListOf()
) : Serializable

package com.talvidor.commonmodule.search

import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.networkapi.logging.JsonUtils

/**
 * A type "1" history entry wrapping a TickerQuote.
 */
data class TickerSearchResult constructor(var data: TickerQuote?) : SearchHistoryItem("1") {
    override fun getDataJson(): String {
        // A null quote is saved as an empty string.
        return data?.let { JsonUtils.toJson(it) } ?: ""
    }

    override fun toString(): String {
        return "TickerSearchResult(data=$data)"
    }
}

/*
 * Serializable list of recommended ticker quotes with a selected index and optional tracking info,
 * from which it derives strings for reporting.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

data class WealthRecommentBean(
    var list: ArrayList<TickerQuote> = arrayListOf(),
    var index: Int = 0,
    val trackInfo: TrackInfo? = null
) : Serializable {
    /**
     * Returns the name at index only when index lies within the list; otherwise, or if anything
     * throws, returns an empty string.
     */
    fun getReportKey(): String {
        return runCatching<String> {
            if (!list.isNullOrEmpty() && index >= 0 && list.size > index) {
                list[index].name
            } else ""
        }.getOrNull() ?: ""
    }

    /**
     * Joins the non-null names with hyphens; for example, names A, null and B give "A-B".
     */
    fun getReportRecommentList(): String {
        return list.mapNotNull { it.name }.joinToString("-")
    }

    fun getH5SourcePage(): String = trackInfo?.sourcePage ?: ""
    fun getPreBusinessType(): String = trackInfo?.pre_business_type ?: ""
}

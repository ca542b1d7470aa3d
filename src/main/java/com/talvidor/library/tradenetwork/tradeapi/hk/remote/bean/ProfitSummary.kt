/*
 * Carries one ticker's profit and value figures as strings, plus a check of its open status.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean

import java.io.Serializable

class ProfitSummary : Serializable {
    /**
     * 代码id
     */
    var tickerId: String? = null
    var currentProfit: String? = null
    var accumulateProfit: String? = null
    var bizDate: String? = null
    var marketValue: String? = null
    var openStatus: String? = null
    var recentYearInterests: String? = null

    /**
     * Only the exact value UNOPENED gives false, so a null status or a lowercase "unopened" both
     * count as opened.
     */
    fun isOpened() = openStatus != "UNOPENED"
}

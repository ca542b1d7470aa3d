package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinancialAnalysisTabItemDetailBean
import java.io.Serializable

/**
 * One metric (factor) across the industry: the companies in rank order, and the current ticker's value,
 * symbol and rank.
 */
class FinanceIndustryDetailResponseData : Serializable {
    /** The metric's name (the table's heading). */
    var factor: String? = null
    var ranks: List<FinancialAnalysisTabItemDetailBean>? = null
    var value: String? = null
    var currentSym: String? = null
    var rank: String? = null
}

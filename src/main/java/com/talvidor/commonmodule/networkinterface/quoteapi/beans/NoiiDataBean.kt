package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import java.io.Serializable

/**
 * The net order imbalance (NOII) of an auction: reference, near and far prices, the variation
 * indicator, and the imbalance points (datas) over time (dates, in the zone utcOffset).
 */
class NoiiDataBean : Serializable {
    var imbRefPrice: String? = null
    var imbNearPrice: String? = null
    var imbFarPrice: String? = null
    var imbVarIndicator: Int? = null
    var totalCount: Int? = null
    var utcOffset: String? = null
    var dates: List<String>? = null
    var datas: List<String>? = null
}

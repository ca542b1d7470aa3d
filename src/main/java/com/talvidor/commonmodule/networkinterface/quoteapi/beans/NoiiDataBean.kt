package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import java.io.Serializable

/**
 * The net order imbalance (NOII) of an auction: reference, near and far prices, the variation
 * indicator, and the imbalance points (datas) over time (dates, in the zone utcOffset).
 */
class NoiiDataBean : Serializable {
    var tickerId: Long? = null
    /** the auction the imbalance belongs to (opening or closing cross) */
    var imbActTp: String? = null
    var imbRefPrice: String? = null
    var imbNearPrice: String? = null
    var imbFarPrice: String? = null
    var imbVarIndicator: Int? = null
    var imbShares: String? = null
    var pairedShares: String? = null
    /** 1 buy side, 2 sell side, 0 none */
    var imbSide: Int? = null
    var imbTime: Long? = null
    /** 0 when there is nothing to show */
    var show: Int? = null
    /** when the auction period starts, in server time (ms) */
    var start: Long? = null
    var totalCount: Int? = null
    var utcOffset: String? = null
    var dates: List<NoiiDate>? = null
    var datas: MutableList<Data>? = null
}

/**
 * One auction period of a NOII answer: its status ("open" or "close") and its start and end (ms).
 */
class NoiiDate : Serializable {
    var status: String? = null
    var start: Long? = null
    var end: Long? = null
}

/**
 * One imbalance point: the three prices at tradeTime (ms). Two points are equal when all four are.
 */
data class Data(
    var imbRefPrice: String?,
    var imbNearPrice: String?,
    var imbFarPrice: String?,
    var tradeTime: Long
) : Serializable

/*
 * One chart row whose fields all arrive as nullable strings, so numeric use of value, highValue,
 * middleValue, lowValue or comValue needs parsing first.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

class FinanceHelpChartResponseDataItem {
    var comSymbol: String? = null
    var comTickerId: String? = null
    var comValue: String? = null
    var count: String? = null
    var factor: String? = null
    var fiscalPeriod: String? = null
    var fiscalYear: String? = null
    var highValue: String? = null
    var industry: String? = null
    var lowValue: String? = null
    var middleValue: String? = null
    var symbol: String? = null
    var tickerId: String? = null
    var type: String? = null
    var value: String? = null
}

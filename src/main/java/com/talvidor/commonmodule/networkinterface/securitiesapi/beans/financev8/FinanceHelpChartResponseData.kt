/*
 * Pairs a currency id and name with a nullable list of chart items.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

class FinanceHelpChartResponseData {
    var currencyId: String? = null
    var currencyName: String? = null
    var item: List<FinanceHelpChartResponseDataItem>? = null
}

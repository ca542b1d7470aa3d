/*
 * Groups the V8 finance tab sections: currency, key indicators, latest report, reminders, simple
 * statements and main business. It also reports whether there is anything to display.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean
import com.talvidor.finance.pojo.FinanceTypeData
import java.io.Serializable

/*
 * 财务数据 V8
 */
class Finance800TabResponse(
    var currency: Finance800Currency?,
    var keyIndicators: Map<String, List<Finance800KeyIndicatorItem>>?,
    var lastReport: Finance800LastReport?,
    var remind: Finance800Remind?,
    var simpleStatement: List<Finance800SimpleStatement>?,
    var mainBusiness: MainbusinessesBean?,
    var currentType: Int?,
    var financeType: FinanceTypeData?
) : Serializable {
    /**
     * Currency, currentType and financeType are not checked, so a response that holds only those
     * still counts as empty.
     */
    fun isDataEmpty(): Boolean {
        // True if the map is absent or all its lists are null or empty.
        val keyIndicatorsEmpty = keyIndicators?.filterValues { !it.isNullOrEmpty() }?.isEmpty() ?: true
        // Returns true only if all five sections are absent or empty. One non-empty indicator list
        // makes it false.
        return simpleStatement.isNullOrEmpty() && remind == null &&
                keyIndicatorsEmpty && lastReport == null && mainBusiness == null
    }
}

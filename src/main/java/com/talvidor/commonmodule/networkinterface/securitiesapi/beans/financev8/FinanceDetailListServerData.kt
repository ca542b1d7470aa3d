/*
 * Carries server rows of string-keyed data plus reporting entries, and converts its integer type
 * codes into fiscal periods.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.finance.fiscal.getFiscalPeriod

data class FinanceDetailListServerData(
    // 数据内容
    var data: List<Map<String, String>>?,
    var reporting: List<FinanceDetailListReporting>?,
    var type: String?,
    var typeList: List<Int>? = null,
) {
    var financeShowType: Int? = null

    fun getFinanceTypeList(): List<FiscalPeriod> {
        val typeList1 = mutableListOf<FiscalPeriod>()
        // Codes whose getFiscalPeriod result is null are skipped, and a null typeList gives an
        // empty list.
        typeList?.mapNotNull { it.getFiscalPeriod() }?.let {
            typeList1.addAll(it)
        }
        return typeList1
    }
}

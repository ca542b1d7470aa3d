/*
 * Parses the comma-separated codes in type into FiscalPeriod values in input order, keeping
 * duplicates and dropping any code that getFiscalPeriod maps to null.
 */
package com.talvidor.finance.pojo

import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.finance.fiscal.getFiscalPeriod

import java.io.Serializable

class FinanceTypeData : Serializable {
    var stockType = 0
    var type: String? = null// comma-separated fiscal period codes
    fun getFinanceTypeList(): List<FiscalPeriod> {
        val financeList = mutableListOf<FiscalPeriod>()
        if (type != null) {
            val supportsStr = type!!.split(",").toMutableList()
            // A piece that does not parse, such as " 3" with a space, becomes 0 rather than being
            // skipped.
            val supports = supportsStr.map { it.toIntOrNull() ?: 0 }.toMutableList()
            supports.forEach {
                val fiscal = it.getFiscalPeriod()
                if (fiscal != null) {
                    financeList.add(fiscal)
                }
            }
        }
        return financeList
    }
}

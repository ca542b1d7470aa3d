package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import java.io.Serializable

/**
 * The report types a ticker has: annual, quarterly and accumulative (year to date).
 */
data class FinanceReportTypesData(
    var annual: FinanceReportTypeItemData? = null,
    var quarterly: FinanceReportTypeItemData? = null,
    var accumulative: FinanceReportTypeItemData? = null,
    var isOtc: Boolean? = false
) : Serializable {
    /**
     * True when no type has any item.
     */
    fun isDataEmpty(): Boolean {
        return annual?.items.isNullOrEmpty() && quarterly?.items.isNullOrEmpty() && accumulative?.items.isNullOrEmpty()
    }
}

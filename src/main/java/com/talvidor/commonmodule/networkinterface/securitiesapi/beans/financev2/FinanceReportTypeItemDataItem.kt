package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import java.io.Serializable

/**
 * One report period that can be picked. showText and isChecked belong to the screen, not to the
 * server.
 */
data class FinanceReportTypeItemDataItem(
    var fiscalYear: String? = null,
    var fiscalPeriod: Int? = null
) : Serializable {
    @Transient
    var showText: String? = null

    @Transient
    var isChecked: Boolean? = null
}

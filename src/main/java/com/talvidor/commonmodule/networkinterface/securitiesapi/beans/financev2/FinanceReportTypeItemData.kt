package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import java.io.Serializable

/**
 * The periods available for one report type; isLatest marks the type of the newest report.
 */
data class FinanceReportTypeItemData(
    var type: Int? = null,
    var isLatest: Boolean? = null,
    var items: List<FinanceReportTypeItemDataItem>? = null
) : Serializable

package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import java.io.Serializable

/**
 * The finance tab's chart data. The request* fields are not sent by the server: the net model
 * stamps the type, year and period it asked for onto the response (-1 when it asked for none).
 */
data class FinanceTabData(
    var values: FinanceTabValuesData? = null,
    var indexInterprets: FinanceTabIndexInterprets? = null,
    var currencyId: Int = 0
) : Serializable {
    @Transient
    var requestType: Int = -1

    @Transient
    var requestFiscalYear: Int = -1

    @Transient
    var requestFiscalPeriod: Int = -1
}

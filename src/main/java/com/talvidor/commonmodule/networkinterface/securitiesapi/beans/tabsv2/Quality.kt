/*
 * Carries seven optional numeric quality metrics, some paired with a change value; every property
 * is a mutable nullable Double defaulting to null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Quality(
    var operationMargin: Double? = null,
    var roe: Double? = null,
    var roeChange: Double? = null,
    var roic: Double? = null,
    var roicChange: Double? = null,
    var shareOutstandingChange: Double? = null,
    var totalDebtEquityRatioChange: Double? = null
) : Serializable

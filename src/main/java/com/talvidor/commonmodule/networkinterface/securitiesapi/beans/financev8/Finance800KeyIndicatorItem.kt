package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

/**
 * One period of a key indicator: its name, value and year-on-year change (as text), and the report
 * type, fiscal year and period it belongs to.
 */
data class Finance800KeyIndicatorItem(
    var name: String? = null,
    var value: String? = null,
    var yoy: String? = null,
    var type: Int? = null,
    var fiscalYear: Int? = null,
    var fiscalPeriod: Int? = null
) : Serializable

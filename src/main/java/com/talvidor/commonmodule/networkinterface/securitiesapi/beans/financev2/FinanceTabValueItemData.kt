package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2

import java.io.Serializable

/**
 * One period's value of a finance metric. value and yoy come as text; rank is the company's place
 * among count peers. The three-argument form makes an empty placeholder for a missing period.
 */
data class FinanceTabValueItemData(
    var type: Int? = null,
    var fiscalYear: Int = 0,
    var fiscalPeriod: Int = 0,
    var value: String? = null,
    var yoy: String? = null,
    var rank: Int? = null,
    var count: Int? = null
) : Serializable {
    /**
     * "year_period", the key that tells periods apart.
     */
    val mapKey: String?
        get() = "${fiscalYear}_$fiscalPeriod"
}

package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option

import java.io.Serializable

/**
 * An expiry date offered by the simple option flow.
 */
class EasyTickerOptionExpireDateBean : Serializable {
    var expireDate: String? = null
    /** Days from today to the expiry date. */
    var days: Int? = null

    fun isValid(): Boolean = !expireDate.isNullOrBlank()
}

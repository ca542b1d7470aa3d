package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option

import java.io.Serializable

/**
 * An expiry date offered by the simple option flow.
 */
class EasyTickerOptionExpireDateBean : Serializable {
    var expireDate: String? = null

    fun isValid(): Boolean = !expireDate.isNullOrBlank()
}

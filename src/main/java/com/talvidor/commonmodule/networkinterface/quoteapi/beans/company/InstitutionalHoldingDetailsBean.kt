package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * A company's institutional holdings, as of updateTime.
 */
class InstitutionalHoldingDetailsBean : Serializable {
    var updateTime: String? = null
}

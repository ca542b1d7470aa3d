package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * One page of a company's insiders.
 */
class InsiderListResponse : Serializable {
    var data: List<InsiderHoldingBean>? = null
}

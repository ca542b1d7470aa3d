package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * One page of the institutions holding a company.
 */
class InstitutionListResponse : Serializable {
    var data: List<InstitutionalHoldingBean>? = null
}

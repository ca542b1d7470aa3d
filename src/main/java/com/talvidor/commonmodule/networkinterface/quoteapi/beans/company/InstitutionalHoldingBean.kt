package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import java.io.Serializable

/**
 * One institution holding a company: its name, the report date, the kind of change (type 1 or 2
 * for an increase), the changed shares and their ratio, and the shares held.
 */
class InstitutionalHoldingBean : Serializable {
    var orgName: String? = null
    var holdingsDate: String? = null
    var type: Int = 0
    var change: String? = null
    var ratio: String? = null
    var shares: String? = null
}

/*
 * Holds the covered-call check response; every field defaults to null when absent.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans

import java.io.Serializable

class CoveredCallCheckResult (
    var canCoveredCall: Boolean? = null,
    var tipsInfo: String? = null,
    var positionId: String? = null,
    var quantity: String? = null
) : Serializable {
}

/*
 * Holds insider and institution holding figures and their rates; any may be null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class CompanyHoldingsRatio : Serializable {
    var insiders: Float? = null
    var insidersRate: Float? = null
    var institution: Float? = null
    var institutionRate: Float? = null
}

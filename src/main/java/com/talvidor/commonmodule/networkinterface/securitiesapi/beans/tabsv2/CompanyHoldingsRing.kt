/*
 * Holds a company's holdings split across holder types as floats, with the date and time zone that
 * split applies to.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class CompanyHoldingsRing : Serializable {
    var holdingsDate: Long? = null
    var timeZone: String? = null
    var institutions: Float? = null
    var individualInvestor: Float? = null
    var holdingCompany: Float? = null
    var corporation: Float? = null
    var others: Float? = null
}

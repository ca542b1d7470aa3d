/*
 * Groups a company's holding breakdown and its holding ratios; either part may be null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

class CompanyHoldings : Serializable {
    var ring: CompanyHoldingsRing? = null
    var holdingRatio: CompanyHoldingsRatio? = null
}

/*
 * Holds five optional numeric metrics; each defaults to null, so an absent value stays null rather
 * than zero.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Overall(
    var dividendYield: Double? = null,
    var earningsYield: Double? = null,
    var epsGrowth: Double? = null,
    var priceEarningsTTM: Double? = null,
    var roe: Double? = null
) : Serializable

/*
 * Holds four optional numeric valuation ratios, each a mutable nullable Double that defaults to
 * null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Valuation(
    var earningsYield: Double? = null,
    var evToEbitda: Double? = null,
    var pbRatio: Double? = null,
    var pcfRatio: Double? = null
) : Serializable

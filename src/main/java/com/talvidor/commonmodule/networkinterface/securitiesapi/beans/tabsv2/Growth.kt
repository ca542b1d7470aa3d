/*
 * Holds three optional growth figures as nullable doubles, each null by default.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Growth(
        var epsGrowth: Double? = null,
        var peChange: Double? = null,
        var revenueGrowth: Double? = null
): Serializable

/*
 * Holds four optional dividend figures as nullable doubles, each defaulting to null, in a
 * serializable value.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Income(
        var dividendGrowthRate1Y: Double? = null,
        var dividendGrowthRate5Y: Double? = null,
        var dividendYield: Double? = null,
        var payoutRatio: Double? = null
): Serializable

/*
 * Holds one region's share of a fund's investments.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import java.io.Serializable

data class InvestmentArea(
    val investPercent: String?,
    val investValue: String?,
    val region: String?
) : Serializable

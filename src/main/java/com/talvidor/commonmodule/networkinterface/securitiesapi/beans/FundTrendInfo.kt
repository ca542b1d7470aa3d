/*
 * Holds one date and value point of a fund trend series.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans

import java.io.Serializable

data class FundTrendInfo(
    val date: String?,
    val value: String?
) : Serializable

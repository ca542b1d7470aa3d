/*
 * Holds six nullable lists of doubles and one nullable list of timestamp strings; every list
 * defaults to null and no lengths are checked.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class History(
        var growth: List<Double>? = null,
        var income: List<Double>? = null,
        var momentum: List<Double>? = null,
        var overall: List<Double>? = null,
        var quality: List<Double>? = null,
        var timestamps: List<String>? = null,
        var valuation: List<Double>? = null
): Serializable

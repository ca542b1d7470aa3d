/*
 * Holds six optional texts, one for each named area; the defaults let it be built without
 * arguments and filled later.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Description(
    var growth: String? = null,
    var income: String? = null,
    var momentum: String? = null,
    var overall: String? = null,
    var quality: String? = null,
    var valuation: String? = null
) : Serializable

/*
 * Groups six optional factor sections into one serializable value; each section defaults to null
 * when it is absent.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Factor(
        var growth: Growth? = null,
        var income: Income? = null,
        var momentum: Momentum? = null,
        var overall: Overall? = null,
        var quality: Quality? = null,
        var valuation: Valuation? = null
): Serializable

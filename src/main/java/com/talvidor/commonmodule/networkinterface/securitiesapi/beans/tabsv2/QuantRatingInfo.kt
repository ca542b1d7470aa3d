/*
 * Combines nested Description, Factor and History objects with six optional numeric scores; all
 * nine properties default to null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

/**
 * Java serialization of an instance works only if any non-null Description, Factor and History
 * values are themselves Serializable.
 */
data class QuantRatingInfo(
    var description: Description? = null,
    var factor: Factor? = null,
    var history: History? = null,
    var growth: Double? = null,
    var income: Double? = null,
    var momentum: Double? = null,
    var overall: Double? = null,
    var quality: Double? = null,
    var valuation: Double? = null
): Serializable

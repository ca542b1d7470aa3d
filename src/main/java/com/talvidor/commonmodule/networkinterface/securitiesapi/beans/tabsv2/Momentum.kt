/*
 * Holds two optional momentum figures, each a nullable double defaulting to null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2

import java.io.Serializable

data class Momentum(
        var momentum12M: Double? = null,
        var momentum3M: Double? = null
): Serializable

package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8

import java.io.Serializable

/**
 * One row of a simplified statement: key is the field name in each period's value map, name the
 * text shown for it.
 */
data class Finance800Label(
    var key: String? = null,
    var name: String? = null
) : Serializable

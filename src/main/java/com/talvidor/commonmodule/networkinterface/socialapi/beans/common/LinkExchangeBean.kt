/*
 * Immutable serializable exchange record; the region defaults to 6 and the text fields default to
 * empty strings.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class LinkExchangeBean @JvmOverloads constructor(
    val regionId: Int = 6,
    val exchangeId: String = "",
    val exchangeCode: String = "",
    val exchangeName: String = ""
) : Serializable

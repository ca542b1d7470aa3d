package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

/**
 * One kind of content the square feed can be filtered by: its code, name and description. status
 * -1 marks a kind that is switched off.
 */
data class SquareFeedFilter(
    var code: String = "",
    var name: String? = null,
    var description: String? = null,
    var status: Int = 0
) : Serializable

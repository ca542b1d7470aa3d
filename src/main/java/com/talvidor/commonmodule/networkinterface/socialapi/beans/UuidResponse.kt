package com.talvidor.commonmodule.networkinterface.socialapi.beans

import java.io.Serializable

/**
 * The uuid of the item just created.
 */
data class UuidResponse(
    var uuid: String? = null
) : Serializable

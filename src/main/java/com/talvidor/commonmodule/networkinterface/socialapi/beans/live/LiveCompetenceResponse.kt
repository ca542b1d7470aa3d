package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * Whether the user may open a live channel, as a code.
 */
data class LiveCompetenceResponse(
    var result: Int = 0
) : Serializable

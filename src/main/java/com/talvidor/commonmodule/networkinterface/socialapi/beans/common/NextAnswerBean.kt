package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

/**
 * Whether a question has a further answer after the current one, and its uuid.
 */
data class NextAnswerBean(
    var hasNext: Boolean = false,
    var nextUuID: String? = null
) : Serializable

package com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote

import java.io.Serializable

/**
 * The answer to saving a vote: the vote's uuid.
 */
data class EditVotePostResultData(
    var uuid: String? = null
) : Serializable

package com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote

import java.io.Serializable

/**
 * One choice of a vote being edited: its place (order) and text.
 */
data class VoteOption @JvmOverloads constructor(
    var order: Int? = null,
    var title: String? = null
) : Serializable

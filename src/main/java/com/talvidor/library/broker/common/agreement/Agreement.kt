/*
 * Serializable description of one agreement, covering how it is signed, read and shown; only
 * content can change after construction.
 */
package com.talvidor.library.broker.common.agreement

import java.io.Serializable

data class Agreement(
    val agreementId: String?,

    val signMethod: String?,

    val reason: String?,

    val needSign: Boolean? = false,

    val name: String?,

    val readingType: String?,

    val readingTime: Int?,

    val contentType: String?,

    var content: String?,

    val code: String?
) : Serializable

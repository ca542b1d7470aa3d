/*
 * Serializable pair of an optional resign hint and an enable flag.
 */
package com.talvidor.library.broker.common.agreement

import java.io.Serializable

data class AgreementConfig(
    val resignHint: String?,

    val enable: Boolean?
) : Serializable

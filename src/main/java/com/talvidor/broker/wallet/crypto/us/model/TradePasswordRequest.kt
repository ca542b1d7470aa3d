/*
 * Sealed base that pairs a password with its numeric type; each subclass fixes the type.
 */
package com.talvidor.broker.wallet.crypto.us.model

import java.io.Serializable

sealed class TradePasswordRequest(
    val type: Int,
    val pwd: String,
) : Serializable

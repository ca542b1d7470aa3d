/*
 * Builds a password request from a numeric type. Types 2 and 3 both yield type 2, and any other
 * type gives null.
 */
package com.talvidor.broker.wallet.crypto.us.model

fun create(type: Int, pwd: String): TradePasswordRequest? =
    when (type) {
        1 -> TradePasswordTypeOne(pwd)
        2, 3 -> TradePasswordTypeTwo(pwd)
        else -> null
    }

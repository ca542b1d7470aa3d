/*
 * Serializable pair of deposit fee values, kept as strings; both default to null.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class DepositFee(
    val useFee: String? = null,
    val percentageFee: String? = null
): Serializable

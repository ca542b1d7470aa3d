/*
 * Serializable holder of an estimated settlement date, an amount string and a nullable result
 * flag.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class SettlementAmount(
    val estimatedSettlementDate: String? = null,
    val amount: String? = null,
    val result: Boolean? = null
): Serializable

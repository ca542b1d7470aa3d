/*
 * Serializable holder pairing an estimated settlement date with a nullable result flag.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class SettlementResult(
        val estimatedSettlementDate: String? = null,
        val result: Boolean? = null
): Serializable

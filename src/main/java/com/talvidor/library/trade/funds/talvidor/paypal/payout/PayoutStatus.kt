/*
 * Serializable payout status holder; status, id and estimated settlement date may each be null.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class PayoutStatus(
        val status: String? = null,
        val id: String? = null,
        val estimatedSettlementDate: String? = null
): Serializable

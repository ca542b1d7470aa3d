/*
 * Serializable transfer status holder with the same three nullable fields as PayoutStatus.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class TransferStatus(
    val status: String? = null,
    val id: String? = null,
    val estimatedSettlementDate: String? = null
): Serializable

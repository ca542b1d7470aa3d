/*
 * Pairs a transfer's coin quantity with its money amount, both as BigDecimal.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import java.io.Serializable
import java.math.BigDecimal

data class TransferQuantity(
    val quantity: BigDecimal, // 数量
    val amount: BigDecimal, // 金额
) : Serializable

/*
 * Contract for a transfer amount field: its current value, a validity check and a reset.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.view

import java.math.BigDecimal

interface TransferInput {
    val currentInput: BigDecimal
    fun isValid(): Boolean
    fun reset()
}

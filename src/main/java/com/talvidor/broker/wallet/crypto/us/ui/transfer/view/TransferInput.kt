package com.talvidor.broker.wallet.crypto.us.ui.transfer.view

import java.math.BigDecimal

interface TransferInput {
    fun getCurrentInput(): BigDecimal
    fun isValid(): Boolean
    fun reset()
}

/*
 * Serializable final outcome of a transfer, rejected or completed, with its raw value.
 */
package com.talvidor.broker.wallet.crypto.us.model

import java.io.Serializable

enum class TransferResult(val value: String) : Serializable {
    Rejected("REJECTED"),
    Completed("COMPLETED");
}

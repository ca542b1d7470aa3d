/*
 * Whether a transfer is entered as a coin quantity or as an amount.
 */
package com.talvidor.broker.wallet.crypto.us.model

enum class TransferInputMode {
    Quantity,
    Amount,
}

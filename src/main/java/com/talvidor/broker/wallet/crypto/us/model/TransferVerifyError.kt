/*
 * Codes for a failed two-factor check on a transfer, and for exceeding the allowed number of
 * tries.
 */
package com.talvidor.broker.wallet.crypto.us.model

enum class TransferVerifyError(val value: String) {
    VerifyCodeError("trade.talvidor.TRADE_CRYPTO_TRANSFER_2FA_VERIFY_FAIL"),
    VerifyCodeErrorTimesLimit("trade.talvidor.TRADE_CRYPTO_TRANSFER_2FA_EXCEED_TIMES");

    companion object {
        /**
         * True only on an exact match with either code.
         */
        fun hasValue(value: String) = values().any {
            it.value == value
        }
    }
}

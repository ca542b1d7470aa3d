/*
 * Codes for users restricted from transferring crypto in or out.
 */
package com.talvidor.broker.wallet.crypto.us.model

enum class TransferBlacklistType(val value: String) {
    UserTransferInBlackList("trade.talvidor.CRYPTO_TRANSFER_IN_RESTRICT"),
    UserTransferOutBlackList("trade.talvidor.CRYPTO_TRANSFER_OUT_RESTRICT");

    companion object {
        /**
         * True when the code exactly equals either entry's value.
         */
        fun hasValue(value: String) = values().any {
            it.value == value
        }
    }
}

/*
 * Codes for reasons an outgoing transfer can be refused: a duplicate request, amount limits,
 * sending to one's own address, and a blacklisted address. Each code is held in value.
 */
package com.talvidor.broker.wallet.crypto.us.model

enum class TransferRestriction(val value: String) {
    TransferRepeat("trade.talvidor.DUPLICATED_TASK_REQUEST"),
    TransferOnceLimit("trade.talvidor.CRYPTO_TRANSFER_OUT_AMOUNT_LIMIT"),
    TransferTimesLimit("trade.talvidor.CRYPTO_TRANSFER_OUT_AMOUNT_LIMIT"),
    TransferTotalAmountLimit("trade.talvidor.CRYPTO_TRANSFER_OUT_EXCEED_AMOUNT_LIMIT"),
    TransferAddressSelf("trade.talvidor.CRYPTO_TRANSFER_OUT_ADDRESS_OWN"),
    TransferBlackList("trade.talvidor.CRYPTO_TRANSFER_OUT_ADDRESS_BLACKLIST");

    companion object
}

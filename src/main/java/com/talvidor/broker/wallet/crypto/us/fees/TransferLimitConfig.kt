/*
 * Limits for a transfer: a maximum quantity, a trade price, and a minimum and maximum amount, plus
 * an optional address validation rule and tips. checkError rejects the object with ApiException
 * when any of the four limit values is null.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable

import java.io.Serializable
import java.math.BigDecimal

class TransferLimitConfig(
    val quantityMax: BigDecimal,
    val tradePrice: BigDecimal,
    val amountMin: BigDecimal,
    val amountMax: BigDecimal
) : ErrorCheckable, Serializable {

    var addressValidation: AddressValidationRule? = null
        private set
    /**
     * Each tip is a string-to-string map, and the list itself may be null.
     */
    var tipsInfo: MutableList<MutableMap<String, String>>? = null
        private set

    override fun checkError() {
        if (this.quantityMax == null) throw ApiException("quantityMax parse null error")
        if (this.tradePrice == null) throw ApiException("tradePrice parse null error")
        if (this.amountMin == null) throw ApiException("amountMin parse null error")
        if (this.amountMax == null) throw ApiException("amountMax parse null error")
    }
}

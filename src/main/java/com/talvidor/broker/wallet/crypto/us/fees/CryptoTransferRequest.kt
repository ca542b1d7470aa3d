/*
 * Carries an outgoing crypto transfer: the destination address, coin quantity, fee estimate id,
 * network fee in coin and a USD rate. The two derived getters convert coin values to USD, rounded
 * to cents on every read, so they follow later changes to the mutable fields. checkError throws
 * ApiException naming the first required field it finds null.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

class CryptoTransferRequest(
    var receiveAddress: String,
    var quantity: BigDecimal,
    var feeEstimateId: String,
    var networkFee: BigDecimal,
    var usdRate: BigDecimal,
) : ErrorCheckable, Serializable {

    /**
     * These optional fields start as null and are set after construction.
     */
    var totalQuantity: BigDecimal? = null
    var talvidorFee: BigDecimal? = null
    var isClosingPosition: Boolean? = null
    /**
     * The network fee in coin times usdRate, rounded half-up to 2 places; for example, 0.0005 ×
     * 30000 gives 15.00.
     */
    val networkFeeApprox: BigDecimal
        get() = networkFee.multiply(usdRate).setScale(
            2,
            RoundingMode.HALF_UP
        )
    /**
     * The same conversion for the quantity: 0.125 × 30000.333 = 3750.041625, which rounds to
     * 3750.04.
     */
    val amount: BigDecimal
        get() = quantity.multiply(usdRate).setScale(
            2,
            RoundingMode.HALF_UP
        )

    override fun checkError() {
        if (this.receiveAddress == null) throw ApiException("receiveAddress parse null error")
        if (this.quantity == null) throw ApiException("quantity parse null error")
        if (this.feeEstimateId == null) throw ApiException("feeEstimateId parse null error")
        if (this.networkFee == null) throw ApiException("networkFee parse null error")
        if (this.usdRate == null) throw ApiException("usdRate parse null error")
    }
}

/*
 * Carries one server fee estimate for a crypto transfer. The constructor holds the required
 * values: quantities, estimate ID, network fee, USD rate and receive address. The nullable
 * re-estimate fields, service fees, ID and closing-position flag can only be written inside the
 * class. ticker and remark are open for callers to set. checkError lets the network layer reject a
 * parsed estimate that lacks a required value by throwing ApiException.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable
import java.io.Serializable
import java.math.BigDecimal

class CryptoTransferEstimate(
    val status: String, // 状态
    val totalQuantity: BigDecimal,
    val quantity: BigDecimal, // 币种数量
    val feeEstimateId: String, // Fee估算ID
    val networkFee: BigDecimal, // 网络费用
    val usdRate: BigDecimal, // USD汇率
    val receiveAddress: String, // 收款地址
) : ErrorCheckable, Serializable {
    /**
     * Like the other privately set fields below, it stays null unless filled inside the class, for
     * example by reflective parsing.
     */
    var newFeeEstimateId: String? = null // 重新估算的ID
        private set
    var newNetworkFee: BigDecimal? = null // 重新估算的网络费用
        private set
    var newUsdRate: BigDecimal? = null // USD汇率
        private set
    var talvidorFee: BigDecimal? = null // 服务费
        private set
    var newTalvidorFee: BigDecimal? = null // 新服务费
        private set
    var id: String? = null
        private set
    var isClosingPosition: Boolean? = null // 清仓
        private set
    /**
     * Unlike the fields above, this one and remark have public setters, so code outside the class
     * can attach them after the object is built.
     */
    var tickerBase: TickerBase? = null
    var remark: String? = null // 备注

    /**
     * Kotlin declares these properties non-null. These checks matter only when a parser fills the
     * object without running the constructor's null checks. The first missing value, in
     * declaration order, throws and names itself in the message.
     */
    override fun checkError() {
        if (status == null) {
            throw ApiException("status parse null error")
        }
        if (totalQuantity == null) {
            throw ApiException("totalQuantity parse null error")
        }
        if (quantity == null) {
            throw ApiException("quantity parse null error")
        }
        if (feeEstimateId == null) {
            throw ApiException("feeEstimateId parse null error")
        }
        if (networkFee == null) {
            throw ApiException("networkFee parse null error")
        }
        if (usdRate == null) {
            throw ApiException("usdRate parse null error")
        }
        if (receiveAddress == null) {
            throw ApiException("receiveAddress parse null error")
        }
    }
}

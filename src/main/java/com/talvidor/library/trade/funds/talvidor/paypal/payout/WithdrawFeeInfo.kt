/*
 * Serializable withdrawal fee details nested in TransferLimits; available amount and instant fee
 * bounds are nullable strings, not numbers.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class WithdrawFeeInfo(
    val availableToWithdraw: String? = null,
    val useFee: String? = null,
    val instantFee: String? = null,
    val instantMinFee: String? = null,
    val instantMaxFee: String? = null
): Serializable

/*
 * Groups deposit and withdrawal fee objects with minimum, maximum and daily maximum transfer
 * limits; limits are nullable strings, not numbers.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.payout

import java.io.Serializable

class TransferLimits(
    val deposits: DepositFee? = null,
    val withdrawals: WithdrawFeeInfo? = null,
    val transferLimitMin: String? = null,
    val transferLimitMax: String? = null,
    val transferDayLimitMax: String? = null
): Serializable

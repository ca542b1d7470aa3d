/*
 * Serializable portfolio with its identity, owner and ticker holdings; amount is mutable, starts
 * at zero and is set after construction.
 */
package com.talvidor.wefolio.model

import java.io.Serializable
import java.math.BigDecimal

class WefolioInfo(
    val wefolioId: String?,
    val wefolioName: String?,
    val wefolioIntroduce: String?,
    val userUuId: String?,
    val wefolioTickerList: MutableList<WefolioTickerHolding>,
    val wealthTabId: String? = null,
    val wealthBizId: String? = null
) : Serializable {
    var amount: BigDecimal = BigDecimal.ZERO
}

/*
 * Serializable holder of one mutable, nullable BigDecimal amount limit, null until assigned.
 */
package com.talvidor.trade.wefolio.us.combo.model

import java.io.Serializable
import java.math.BigDecimal

class WefolioAmountLimit : Serializable {
    var amountLimitH: BigDecimal? = null
}

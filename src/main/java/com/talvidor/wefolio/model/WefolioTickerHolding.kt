package com.talvidor.wefolio.model

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable
import java.math.BigDecimal

class WefolioTickerHolding(
    val tickerInfo: TickerBase,
    val weight: Float
) : Serializable {
    /**
     * Zero until assigned, unlike weight, which is fixed at construction.
     */
    var price: BigDecimal = BigDecimal.ZERO
}

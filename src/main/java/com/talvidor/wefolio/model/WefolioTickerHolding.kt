package com.talvidor.wefolio.model

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable
import java.math.BigDecimal

/**
 * One ticker of a wefolio with its weight in percent; price is the amount put on it when an order is built.
 */
class WefolioTickerHolding(val tickerInfo: TickerBase, val weight: Float) : Serializable {
    var price: BigDecimal = BigDecimal.ZERO
}

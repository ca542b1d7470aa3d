/*
 * Serializable holder of two nullable BigDecimal balance figures, both starting as null.
 */
package com.talvidor.trade.wefolio.us.combo.model

import java.io.Serializable
import java.math.BigDecimal

class WefolioAccountBalance : Serializable {
    val avaiDtbp: BigDecimal? = null
    val avaiOnbp: BigDecimal? = null
}

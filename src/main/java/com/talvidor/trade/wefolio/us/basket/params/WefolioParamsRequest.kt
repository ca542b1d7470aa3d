/*
 * Serializable request that pairs a total amount with its basket order lines; the combo and serial
 * fields default to null.
 */
package com.talvidor.trade.wefolio.us.basket.params

import java.io.Serializable
import java.math.BigDecimal

data class WefolioParamsRequest(
    val totalAmount: BigDecimal, val basketOrders: List<WefolioItemParams>,
    val sourceComboId: String? = null, val comboName: String? = null, val comboIntroduce: String? = null,
    val serialId: String? = null,
) : Serializable

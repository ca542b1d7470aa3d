/*
 * Serializable pair of higher and lower strategy names with their highest and lowest multipliers,
 * all nullable strings.
 */
package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

class StrategyMultiplier(
    val higherStrategy: String? = null,
    val lowerStrategy: String? = null,
    val highestMultiplier: String? = null, //最高乘数
    val lowestMultiplier: String? = null, //最低乘数
) : Serializable {

}

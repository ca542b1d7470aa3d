/*
 * Serializable holder for a strategy's title, the explanation of the combined strategy and a
 * per-leg explanation list, all nullable.
 */
package com.talvidor.commonmodule.option.strategy.leg

import java.io.Serializable

class StrategyDescribe : Serializable {
    var title: String? = null
    var buildStrategyTip: String? = null // 组合策略的解释
    var legDescribes: List<LegDescribe>? = null // 每腿的解释
}

/*
 * Turns an option position into a localized label for one of four strategies. The leg-based
 * overload reduces the legs to a side flag and a direction through LegUtils. The second overload
 * passes them to OptionStrategyManager and picks the string resource that matches the strategy it
 * returns. That resource is formatted with the symbol, and any other strategy, or no strategy,
 * yields null.
 */
package com.talvidor.commonmodule.option

import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.CoveredCallsStrategy
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.strategy.SingleLongCallStrategy
import com.talvidor.commonmodule.option.strategy.SingleLongPutStrategy
import com.talvidor.commonmodule.option.strategy.SingleShortPutStrategy
import com.talvidor.core.ktx.resource.getFormattedString

object OptionStrategyLabel {

    fun describe(symbol: String, strategy: String, legs: List<OptionLeg>): String? {
        val strategySide = LegUtils.getStrategySide(legs, strategy)
        val direction = LegUtils.getDirection(legs)
        // Only the exact string "BUY" maps to 1, so any other value, including a lowercase "buy",
        // is passed on as -1.
        return describe(symbol, strategy, if (strategySide == "BUY") 1 else -1, direction)
    }

    fun describe(symbol: String, strategy: String, side: Int, direction: String): String? {
        return when (OptionStrategyManager.findStrategy(strategy, side, direction)) {
            is SingleLongCallStrategy -> R.string.Rolling_1002
            is SingleLongPutStrategy -> {
                R.string.Rolling_1003
            }

            is SingleShortPutStrategy -> {
                R.string.Rolling_1004
            }

            is CoveredCallsStrategy -> {
                R.string.Rolling_1005
            }

            else -> null
        }?.let { textRes ->
            textRes.getFormattedString(symbol)
        }
    }
}

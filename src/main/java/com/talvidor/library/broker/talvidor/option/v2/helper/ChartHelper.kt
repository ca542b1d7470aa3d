package com.talvidor.library.broker.talvidor.option.v2.helper

/**
 * What the strategy chart group keeps from one calculation to the next: how many times the
 * chart was reset for a new strategy. reset() starts a new calculation round; the chart's draw
 * data itself lives in OptionStrategyDrawData and the line segment model, which the caller clears
 * next to it.
 */
class ChartHelper {

    var resetCount: Int = 0
        private set

    fun reset() {
        resetCount++
    }
}

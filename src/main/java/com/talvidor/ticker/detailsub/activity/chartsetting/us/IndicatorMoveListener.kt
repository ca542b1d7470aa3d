/*
 * Callback for reporting a completed indicator move, given as adapter positions.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

interface IndicatorMoveListener {
    fun onIndicatorMoved(isCrypto: Boolean, from: Int, to: Int)
}

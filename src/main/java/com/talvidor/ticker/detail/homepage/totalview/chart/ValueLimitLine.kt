/*
 * A YAxis with a nullable limitValue, which LimitLinePositionRenderer converts to pixels.
 */
package com.talvidor.ticker.detail.homepage.totalview.chart

import com.github.mikephil.charting.components.YAxis

class ValueLimitLine : YAxis() {
    var limitValue: Float? = null
}

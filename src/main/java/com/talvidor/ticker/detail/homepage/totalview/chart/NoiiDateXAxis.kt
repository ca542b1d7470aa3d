/*
 * An XAxis that also holds start and end label text for the chart.
 */
package com.talvidor.ticker.detail.homepage.totalview.chart

import com.github.mikephil.charting.components.XAxis

internal class NoiiDateXAxis : XAxis() {
    // label覆盖
    var startLabel: String = ""
    var endLabel: String = ""
}

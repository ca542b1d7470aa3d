/*
 * Callback that receives the chart's lowest and highest visible x.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart

import android.view.View

interface VisibleRangeListener {
    fun onVisibleRangeChanged(view: View, lowX: Float, highX: Float)
}

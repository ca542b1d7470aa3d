/*
 * Declares one callback, onHighlighted, which receives a chart Highlight.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import com.github.mikephil.charting.highlight.Highlight

interface ChartHighlightListener {
    fun onHighlighted(e: Highlight)
}

package com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel

// Highlight appearance of a data set
interface HighlightStyle {
    /**
     * Each property may be null when no value has been set.
     */
    val highlightWidth: Float?
    val highlightColor: Int?
    val highlightStrokeColor: Int?
    val highlightStrokeWidth: Float?
}

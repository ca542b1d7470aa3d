package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad.model

/**
 * Title and text of one explanation shown in the pad's explanation panel.
 */
data class ExplainData(val title: String, val content: String)

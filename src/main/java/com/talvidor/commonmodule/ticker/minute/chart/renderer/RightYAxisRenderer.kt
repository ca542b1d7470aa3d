package com.talvidor.commonmodule.ticker.minute.chart.renderer

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Renderer of the minute chart's right price axis; its label paint sizes the chart's label box.
 */
class RightYAxisRenderer(viewPortHandler: ViewPortHandler?, yAxis: YAxis?, transformer: Transformer?) :
    YAxisRenderer(viewPortHandler, yAxis, transformer)

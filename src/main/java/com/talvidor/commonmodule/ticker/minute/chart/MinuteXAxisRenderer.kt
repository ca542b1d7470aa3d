/*
 * Replaces the X-axis renderer's label drawing with an empty override, so a chart using this
 * renderer keeps the rest of the base axis rendering but draws no x-axis label text.
 */
package com.talvidor.commonmodule.ticker.minute.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

internal class MinuteXAxisRenderer(viewPortHandler: ViewPortHandler?, xAxis: XAxis?, transformer: Transformer?) :
    XAxisRenderer(viewPortHandler, xAxis, transformer) {
    // 不绘制 x 轴标签
    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {

    }
}

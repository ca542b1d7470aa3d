package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.Paint

class RightAxisRenderer(
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler?,
    axis: com.github.mikephil.charting.components.YAxis?,
    trans: com.github.mikephil.charting.utils.Transformer?
) : com.github.mikephil.charting.renderer.YAxisRenderer(
    viewPortHandler,
    axis,
    trans
) {

    /**
     * Labels are right-aligned, ending xOff left of t.b(). They are shifted down by the height of
     * "A" divided by 2.5, plus g_3.B().
     */
    override fun a(canvas: Canvas?) {
        if (g_3.F() && g_3.h()) {
            val positions = d()
            d.typeface = g_3.C()
            d.textSize = g_3.D()
            d.color = g_3.E()
            val xOff = g_3.A()
            val yOff = com.github.mikephil.charting.utils.Utils.b(d, "A") / 2.5f + g_3.B()
            d.textAlign = Paint.Align.RIGHT
            a(canvas, mViewPortHandler.offsetLeft() - xOff, positions, yOff)
        }
    }
}

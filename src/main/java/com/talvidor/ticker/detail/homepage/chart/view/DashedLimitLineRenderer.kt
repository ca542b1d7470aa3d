package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class DashedLimitLineRenderer : YAxisRenderer {

    constructor(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) : super(viewPortHandler, yAxis, trans)

    /**
     * Returns without drawing anything, including the call at the end, when this check fails.
     */
    override fun c(canvas: Canvas) {
        if (!g_3.F()) return

        val xOffset = this.g_3.a()
        //绘制虚线
        if (xOffset){
            // Saved before clipping so the clip is undone before the call below runs.
            val clipRestoreCount = canvas.save()
            canvas.clipRect(c())
            val position = d()
            c.color = g_3.d()
            c.strokeWidth = g_3.f()
            c.pathEffect = g_3.s()

            val mLimitLinePath = i_3
            mLimitLinePath.reset()

            // The first line is skipped, every following line is drawn on its own
            for (i in 2 until position.size step 2){
                canvas.drawPath(linePath(mLimitLinePath, i, position), c)
                // Reset so each drawn path holds only one line.
                mLimitLinePath.reset()
            }

            canvas.restoreToCount(clipRestoreCount)
        }

        if (g_3.R()) {
            d(canvas)
        }
    }
}

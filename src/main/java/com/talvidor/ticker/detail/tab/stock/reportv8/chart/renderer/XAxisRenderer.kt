package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 坐标轴网格线绘制器，可按配置跳过第一条网格线。
 */
class XAxisRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, transformer: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, transformer) {

    override fun c(canvas: Canvas?) {
        if (!g_3.F()) return
        if (g_3.a()) {
            // canvas must be non-null here. restoreToCount removes the clip so later drawing is
            // unaffected.
            val clipRestoreCount = canvas!!.save()
            canvas.clipRect(c())

            val linePoints = d()
            c.color = g_3.d()
            c.strokeWidth = g_3.f()
            c.pathEffect = g_3.s()

            val linePath = i_3
            linePath.reset()

            var i = 0
            while (i < linePoints.size) {
                // i steps over x, y pairs, so i == 0 is the first grid line; it is drawn only when
                // N() is true.
                if (g_3.N() || i != 0) {
                    canvas.drawPath(a(linePath, i, linePoints), c)
                    linePath.reset()
                }
                i += 2
            }
            canvas.restoreToCount(clipRestoreCount)
        }
        if (g_3.R()) {
            d(canvas)
        }
    }
}

package com.talvidor.dynamicmodule.community.wefolio.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class WefolioGridRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, transformer: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, transformer) {
    override fun a(c: Canvas, fixedPosition: Float, positions: FloatArray?, offset: Float) {
        // With no positions, two placeholder "0.00%" labels are drawn at one quarter and three
        // quarters of t.k().
        if (positions != null && positions.size > 0) {
            val from = if (g_3.N()) 0 else 1
            val to = if (g_3.M()) g_3.d else g_3.d - 1
            // positions holds x,y pairs, so the y of label i sits at index i * 2 + 1.
            for (i in from until to) {
                val text = g_3.d(i)
                // labels are drawn 10px above their grid line
                if (YAxisRenderer.i(positions[i * 2 + 1] - 10 - com.github.mikephil.charting.utils.Utils.convertDpToPixel(20F))) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] - 10, d)
                }
            }
        } else {
            c.drawText("0.00%", fixedPosition, YAxisRenderer.k() * 3 / 4F, d)
            c.drawText("0.00%", fixedPosition, YAxisRenderer.k() / 4F, d)
        }
    }

    override fun c(canvas: Canvas) {
        if (!g_3.F()) return

        if (g_3.a()) {
            val save = canvas.save()
            canvas.clipRect(c())

            val positions = d()
            c.color = g_3.d()
            c.strokeWidth = g_3.f()
            c.pathEffect = g_3.s()

            val gridLinePath = i_3
            gridLinePath.reset()

            run {
                var i = 0
                // Steps by 2 over the x,y pairs; the path is reset after each draw so every line
                // is drawn alone.
                while (i < positions.size) {
                    canvas.drawPath(a(gridLinePath, i, positions), c)
                    gridLinePath.reset()
                    i += 2
                }
            }
            // Restoring to the saved count drops the clip so later drawing is not confined to it.
            canvas.restoreToCount(save)
        }
        if (g_3.R()) {
            d(canvas)
        }
    }

    override fun d(c: Canvas) {
        val clipRestoreCount = c.save()
        m_2.set(YAxisRenderer.l())
        // A negative inset grows the clip vertically by the line width on each side, so a line at
        // the edge is not cut in half.
        m_2.inset(0F, -g_3.T())
        c.clipRect(m_2)

        val pos = getTransformer().getPixelForValues(0F, 0F)

        h.color = g_3.S()
        h.strokeWidth = g_3.T()
        h.pathEffect = g_3.s()

        val zeroLinePath = l
        zeroLinePath.reset()

        zeroLinePath.moveTo(YAxisRenderer.g(), pos.b.toFloat())
        zeroLinePath.lineTo(YAxisRenderer.h(), pos.b.toFloat())

        c.drawPath(zeroLinePath, h)

        c.restoreToCount(clipRestoreCount)
    }
}

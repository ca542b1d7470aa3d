package com.talvidor.commonmodule.ticker.minute.chart.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.h.j
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.uschart.util.ChartCalc

/**
 * Line renderer that draws each segment between neighbouring entries in the loop and paints
 * background bands and dashed separators for the data set's line ranges, the same way as the
 * candle renderer.
 */
class RangeLineRenderer(
    chart: com.github.mikephil.charting.d.a.g,
    animator: ChartAnimator,
    viewPortHandler: j,
) : com.github.mikephil.charting.g.j(chart, animator, viewPortHandler) {
    private var coords: FloatArray? = null
    private val path = Path()

    override fun c(canvas: Canvas?, dataSet: com.github.mikephil.charting.d.b.f?) {
        val entryCount = dataSet?.I() ?: 0
        val trans = a_5.a(dataSet?.B())
        val phaseY = super.h.phaseY

        i_3.style = Paint.Style.STROKE

        // When dataSet.e() is true, lines go to d instead of the given canvas.
        val canvasTemp: Canvas? = if (dataSet != null && dataSet.e()) d else canvas

        g_3.a(a_5, dataSet)

        if (dataSet != null && dataSet.V() && entryCount > 0) {
            a(canvas, dataSet, trans, g_3)
        }

        // The buffer only grows. It is reallocated to max(entryCount*2, 2)*4 floats, e.g. 80
        // floats for 10 entries, when it holds fewer than half that.
        if (p_2.size < Math.max(entryCount * 2, 2) * 2) p_2 =
            FloatArray(Math.max(entryCount * 2, 2) * 4)

        if (dataSet?.i(g_3.a) != null) {
            var j = 0
            // each segment joins the previous entry to the current one
            for (x in g_3.a..g_3.a + g_3.c) {
                // At x == 0, e1 and e2 are the same entry, so the first segment has zero length.
                val e1 = dataSet?.i(if (x == 0) 0 else x - 1)
                val e2 = dataSet?.i(x)

                // A null entry is skipped without advancing j, so later segments shift forward in
                // the buffer.
                if (e1 == null || e2 == null) continue

                // Each segment takes four floats: previous x, previous y scaled by phaseY, current
                // x, current y scaled by phaseY.
                p_2[j++] = e1!!.k()
                p_2[j++] = e1.b() * phaseY
                p_2[j++] = e2!!.k()
                p_2[j++] = e2!!.b() * phaseY
            }

            if (j > 0) {
                trans.a(p_2)

                // This counts (g_3.c + 1) segments of four floats each, e.g. g_3.c = 9 gives 40
                // floats.
                val size = Math.max((g_3.c + 1) * 2, 2) * 2
                // With a null data set, the colour falls back to black.
                i_3.color = dataSet?.k() ?: Color.BLACK
                canvasTemp?.drawLines(p_2, 0, size, i_3)
            }
        }
        // Clears any dash so later strokes are drawn solid.
        i_3.pathEffect = null
    }

    override fun d(canvas: Canvas?) {
        if (a_5 == null) return
        val lineData = a_5.lineData
        if (lineData?.j() == null) return

        for (dataSet in lineData.j()) {
            if (dataSet.A() && dataSet is LineDataSet) {
                drawRangeBands(canvas, dataSet)
            }
        }
    }

    private fun drawRangeBands(canvas: Canvas?, dataSet: LineDataSet) {
        val markers = dataSet.getLineRanges()
        if (markers.isNullOrEmpty() || dataSet.I() == 0) return

        if (coords == null) coords = FloatArray(4)
        val firstVisible = dataSet.i(g_3.a)
        val trans = a_5.a(dataSet.B())

        // fill the background behind each run of visible entries that falls into a range
        firstVisible?.let {
            g_3.a(a_5, dataSet)
            i_3.style = Paint.Style.FILL
            i_3.strokeWidth = 10f
            val contentRect = t.l()
            val top = contentRect.top
            val bottom = contentRect.bottom
            var defaultColor = Color.GRAY

            val bullBearBreak = ChartCalc.findStartIndex(dataSet.i(g_3.a), markers)
            val landing = ChartCalc.findEndIndex(dataSet.i(g_3.a + g_3.c), markers)

            var drawing = false
            var startX = Int.MAX_VALUE.toFloat()
            var endX = Int.MAX_VALUE.toFloat()
            // The last matching entry's colour paints the whole run, as in the candle renderer.
            for (i in g_3.a..g_3.a + g_3.c) {
                val x = dataSet.i(i).k()
                val sessionState = ChartCalc.findRange(x, markers, bullBearBreak, landing)
                if (sessionState != null) {
                    defaultColor = sessionState.color
                    if (!drawing) {
                        startX = x
                        endX = x
                        drawing = true
                    } else {
                        endX = x
                    }
                } else if (drawing) {
                    drawing = false
                    // Int.MAX_VALUE means an unset edge. A run is drawn only when both edges are
                    // set.
                    if (startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                        coords!![0] = startX
                        coords!![2] = endX
                        trans.a(coords)
                        i_3.color = defaultColor
                        if (coords!![0] < t.g()) coords!![0] = t.g()
                        if (coords!![2] > t.h()) coords!![2] = t.h()
                        canvas?.drawRect(coords!![0], top, coords!![2], bottom, i_3)
                    }
                }
            }
            // Draws the run still open after the last entry.
            if (drawing && startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                coords!![0] = startX
                coords!![2] = endX
                trans.a(coords)
                i_3.color = defaultColor
                if (coords!![0] < t.g()) coords!![0] = t.g()
                if (coords!![2] > t.h()) coords!![2] = t.h()
                canvas?.drawRect(coords!![0], top, coords!![2], bottom, i_3)
            }
        }

        // dashed separator where a range starts close to the end of the previous one
        val PAD_OFF = 3f
        val entryXs = ArrayList<Float>()
        var prevEndX = 0f
        for (marker in markers) {
            // A separator is added when the next range starts at most 3 units after the previous
            // end. A prevEndX of 0 counts as no previous range.
            if (prevEndX != 0f && (marker.start - prevEndX <= PAD_OFF)) {
                entryXs.add(prevEndX)
            }
            prevEndX = marker.end
        }

        i_3.style = Paint.Style.STROKE
        i_3.strokeWidth = com.github.mikephil.charting.h.i.a(0.8f)
        i_3.color = ChartSettings.getInstance().globalColorConfig.rangeBgColorLine.value
        i_3.pathEffect = dashEffect
        path.reset()

        for (value in entryXs) {
            if (value < g_3.a || value > g_3.a + g_3.c) continue

            coords!![0] = value
            trans.a(coords)

            path.moveTo(coords!![0], t.i() - com.github.mikephil.charting.h.i.a(3f))
            path.lineTo(coords!![0], t.f())
            canvas?.drawPath(path, i_3)
            path.reset()
        }
    }

    private val dashEffect: PathEffect = DashPathEffect(
        floatArrayOf(com.github.mikephil.charting.h.i.a(3f), com.github.mikephil.charting.h.i.a(4f)),
        0f)
}

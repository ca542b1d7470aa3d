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
 * Renders candle data and paints a background band behind every run of consecutive entries in the
 * loop whose x lies in one of the data set's candle ranges. It also draws dashed vertical
 * separators where a range starts within 3 units of the previous range's end.
 */
class RangeCandleRenderer(
    chart: com.github.mikephil.charting.d.a.d_2,
    animator: ChartAnimator,
    viewPortHandler: j,
) : com.github.mikephil.charting.g.e(chart, animator, viewPortHandler) {
    /**
     * Scratch buffer, created on the first band draw and then reused. Only indices 0 and 2 (the
     * two x edges) are ever written.
     */
    private var coords: FloatArray? = null
    private val path = Path()

    override fun d(canvas: Canvas) {
        val dataSets = this.a?.candleData?.j() ?: return
        for (dataSet in dataSets) {
            if (dataSet.A() && dataSet is CandleDataSet) {
                drawRangeBands(canvas, dataSet)
            }
        }
    }

    private fun drawRangeBands(canvas: Canvas, dataSet: CandleDataSet) {
        val markers = dataSet.getCandleRanges()
        // Nothing is drawn when there are no ranges or the data set has no entries.
        if (markers.isNullOrEmpty() || dataSet.I() == 0) return

        if (coords == null) coords = FloatArray(4)
        val firstVisible = dataSet.i(g_3.a)
        val trans = this.a.a(dataSet.B())

        // fill the background behind each run of visible entries that falls into a range
        firstVisible?.let {
            g_3.a(a, dataSet)
            this.i_3.style = Paint.Style.FILL
            val contentRect = t.l()
            val top = contentRect.top
            val bottom = contentRect.bottom
            var defaultColor = Color.GRAY

            // Both bounds are computed once, from the entries at the loop's two ends, and reused
            // in findRange for every entry.
            val bullBearBreak = ChartCalc.findStartIndex(dataSet.i(g_3.a), markers)
            val landing = ChartCalc.findEndIndex(dataSet.i(g_3.a + g_3.c), markers)

            var drawing = false
            // Int.MAX_VALUE marks an edge that is not set yet. A run is drawn only when both edges
            // are set.
            var startX = Int.MAX_VALUE.toFloat()
            var endX = Int.MAX_VALUE.toFloat()
            for (i in g_3.a..g_3.a + g_3.c) {
                val x = dataSet.i(i).k()
                val sessionState = ChartCalc.findRange(x, markers, bullBearBreak, landing)
                if (sessionState != null) {
                    // The colour of the last matching entry paints the whole run, so adjacent
                    // ranges with different colours merge into one band of the later colour.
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
                    if (startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                        coords!![0] = startX
                        coords!![2] = endX
                        trans.a(coords)
                        this.i_3.color = defaultColor
                        // The transformed edges are clamped to t.g() and t.h() before drawing.
                        if (coords!![0] < t.g()) coords!![0] = t.g()
                        if (coords!![2] > t.h()) coords!![2] = t.h()
                        canvas.drawRect(coords!![0], top, coords!![2], bottom, this.i_3)
                    }
                }
            }
            // This flushes a run still open after the last entry. Without it, a band that reaches
            // the end of the loop would not be drawn.
            if (drawing && startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                coords!![0] = startX
                coords!![2] = endX
                trans.a(coords)
                this.i_3.color = defaultColor
                if (coords!![0] < t.g()) coords!![0] = t.g()
                if (coords!![2] > t.h()) coords!![2] = t.h()
                canvas.drawRect(coords!![0], top, coords!![2], bottom, this.i_3)
            }
        }

        // dashed separator where a range starts close to the end of the previous one
        val PAD_OFF = 3f
        val entryXs = ArrayList<Float>()
        // A prevEndX of 0 means no previous range. A range that ends at exactly 0 therefore never
        // yields a separator. Example: if one range ends at 10 and the next starts at 12, the gap
        // 2 ≤ 3 adds a separator at 10; a start at 14 adds none.
        var prevEndX = 0f
        for (marker in markers) {
            if (prevEndX != 0f && (marker.start - prevEndX <= PAD_OFF)) {
                entryXs.add(prevEndX)
            }
            prevEndX = marker.end
        }

        this.i_3.style = Paint.Style.STROKE
        this.i_3.strokeWidth = com.github.mikephil.charting.h.i.a(0.8f)
        this.i_3.color = ChartSettings.getInstance().globalColorConfig.rangeBgColorLine.value
        this.i_3.pathEffect = dashEffect
        path.reset()

        for (value in entryXs) {
            if (value < g_3.a || value > g_3.a + g_3.c) continue

            coords!![0] = value
            trans.a(coords)

            path.moveTo(coords!![0], t.i() - com.github.mikephil.charting.h.i.a(3f))
            path.lineTo(coords!![0], t.f())

            canvas.drawPath(path, i_3)
            path.reset()
        }
        // This stops the dash from leaking into later strokes drawn with i_3.
        i_3.pathEffect = null
    }

    private val dashEffect: PathEffect = DashPathEffect(
        floatArrayOf(com.github.mikephil.charting.h.i.a(3f), com.github.mikephil.charting.h.i.a(4f)),
        0f)
}

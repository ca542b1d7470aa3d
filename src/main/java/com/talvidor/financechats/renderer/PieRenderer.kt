/*
 * Draws each pie slice's label outside the pie, joined to the slice by a two-segment line.
 * updateLabels only flips the showLabels gate and asks the chart to redraw; the library's draw
 * pass then calls drawValues. drawValues builds one Label per entry that has a label, then
 * separates overlapping labels on each side, then draws them all. While animate is true the gate
 * stays closed, so nothing is drawn until finishAnimation reopens it.
 */
package com.talvidor.financechats.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Renderers of pie charts.
 */
object PieRenderer {

    /**
     * Labels each slice outside the pie: a line from the slice's rim out and then sideways to
     * the slice's label. Labels on one side that would overlap are pushed apart vertically. While
     * the chart animates in, the labels wait until finishAnimation.
     */
    class PolylinePieChartRenderer(chart: PieChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
        com.github.mikephil.charting.renderer.PieChartRenderer(chart, animator, viewPortHandler) {

        /**
         * Starts false, so no labels are drawn until updateLabels(false) or finishAnimation runs.
         */
        private var showLabels = false

        /**
         * y is mutable because the overlap pass moves it; the rim point stays fixed, so the first
         * segment slants to the moved elbow.
         */
        private class Label(
            val text: String, val color: Int, val right: Boolean,
            val rimX: Float, val rimY: Float, val elbowX: Float, var y: Float, val endX: Float,
        )

        /**
         * Lays the labels out again for the current data: at once, or after the animation when
         * animate is true.
         */
        fun updateLabels(animate: Boolean) {
            showLabels = !animate
            mChart.invalidate()
        }

        fun finishAnimation() {
            updateLabels(false)
        }

        override fun drawValues(c: Canvas) {
            if (!showLabels) return
            val data = mChart.getData() ?: return
            val dataSet = data.getDataSet() ?: return
            val center = mChart.getCenterCircleBox()
            val radius = mChart.getRadius()
            val rotation = mChart.getRotationAngle()
            val drawAngles = mChart.getDrawAngles()
            val absoluteAngles = mChart.getAbsoluteAngles()
            // part1 is a share of the radius and part2 becomes pixels: with radius 100, part1 0.3
            // and part2 0.4, the elbow sits 130 px from the centre and the sideways run is 40 px.
            val part1 = dataSet.getValueLinePart1Length()
            val part2 = dataSet.getValueLinePart2Length() * radius
            // The height of "Q" serves as one text line's height, both for spacing and for
            // centring text on its line.
            val textHeight = Utils.calcTextHeight(mEntryLabelsPaint, "Q").toFloat()
            val labels = ArrayList<Label>()
            var j = 0
            while (j < dataSet.getEntryCount() && j < drawAngles.size) {
                val entry = dataSet.getEntryForIndex(j)
                val text = entry?.getLabel()
                if (entry != null && !text.isNullOrEmpty()) {
                    // A slice starts where the previous one ends. With rotation 0 and drawAngles
                    // [90, 270], slice 1 starts at 90 and its middle is at 90 + 135 = 225, where
                    // cos < 0, so its label goes left.
                    val start = if (j == 0) 0f else absoluteAngles[j - 1]
                    val angle = rotation + start + drawAngles[j] / 2f
                    val cos = Math.cos(Math.toRadians(angle.toDouble())).toFloat()
                    val sin = Math.sin(Math.toRadians(angle.toDouble())).toFloat()
                    val right = cos >= 0f
                    val elbowX = center.x + radius * (1 + part1) * cos
                    labels.add(
                        Label(
                            text, dataSet.getColor(j), right,
                            center.x + radius * cos, center.y + radius * sin,
                            elbowX, center.y + radius * (1 + part1) * sin,
                            if (right) elbowX + part2 else elbowX - part2,
                        )
                    )
                }
                j++
            }
            // 同侧标签上下错开, 至少一行字高
            for (side in listOf(true, false)) {
                // This sorts by screen y, top to bottom. Each label is pushed below the
                // already-moved one above it: y 100, 105, 140 with text height 20 become 100, 120,
                // 140. sideLabels holds the same objects as labels, so the draw loop sees the
                // moved y.
                val sideLabels = labels.filter { it.right == side }.sortedBy { it.y }
                for (i in 1 until sideLabels.size) {
                    val min = sideLabels[i - 1].y + textHeight
                    if (sideLabels[i].y < min) sideLabels[i].y = min
                }
            }
            mValueLinePaint.setStrokeWidth(dataSet.getValueLineWidth())
            for (label in labels) {
                mValueLinePaint.setColor(label.color)
                c.drawLine(label.rimX, label.rimY, label.elbowX, label.y, mValueLinePaint)
                c.drawLine(label.elbowX, label.y, label.endX, label.y, mValueLinePaint)
                // The text grows away from the pie: leftward from endX on the left side, rightward
                // on the right.
                mEntryLabelsPaint.setTextAlign(if (label.right) Paint.Align.LEFT else Paint.Align.RIGHT)
                c.drawText(label.text, label.endX, label.y + textHeight / 2f, mEntryLabelsPaint)
            }
            // The centre point came from the library's pool and goes back to it after drawing.
            com.github.mikephil.charting.utils.MPPointF.recycleInstance(center)
        }
    }
}

package com.talvidor.commonmodule.ticker.minute.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Time axis renderer of the minute price chart: draws the label entries the chart picked for the
 * MinuteTimeAxis under their slots, as hours and minutes, or as dates once setShowDateLabel gives
 * a date format (multi-day charts).
 */
class MinuteXAxisRenderer(viewPortHandler: ViewPortHandler?, xAxis: XAxis?, transformer: Transformer?) :
    XAxisRenderer(viewPortHandler, xAxis, transformer) {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var dateFormat: SimpleDateFormat? = null

    /** Width of one time label, the spacing the chart keeps between labels. */
    val labelWidth: Float
        get() = Utils.calcTextWidth(mAxisLabelPaint, dateFormat?.toPattern() ?: "00:00").toFloat()

    fun setShowDateLabel(format: SimpleDateFormat) {
        dateFormat = format
    }

    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {
        val axis = mXAxis as? MinuteTimeAxis ?: return super.drawLabels(c, pos, anchor)
        val entries = axis.entries ?: return
        val format = dateFormat ?: timeFormat
        format.timeZone = axis.timeZone
        val position = FloatArray(2)
        for (entry in entries) {
            position[0] = entry.xIndex.toFloat()
            position[1] = 0f
            mTrans.pointValuesToPixel(position)
            val x = position[0]
            if (mViewPortHandler.isInBoundsX(x)) {
                drawLabel(c, format.format(entry.date), x, pos, anchor, mXAxis.labelRotationAngle)
            }
        }
    }
}

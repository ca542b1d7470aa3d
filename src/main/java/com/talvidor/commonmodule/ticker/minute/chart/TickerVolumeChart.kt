package com.talvidor.commonmodule.ticker.minute.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteVolumeData
import com.talvidor.financechats.uschart.util.ChartCalc

/**
 * A volume bar chart driven by the parent layout. Its own onTouchEvent ignores every event, and
 * touches arrive through handleTouch.
 */
class TickerVolumeChart(context: Context?, attrs: AttributeSet?) : BaseMinuteCombinedChart(context, attrs) {
    init {
        isDoubleTapToZoomEnabled = false
        isScaleYEnabled = false
        setDrawGridBackground(false)
        setNoDataText("")
        setAutoScaleMinMaxEnabled(true)
        extraBottomOffset = 8f
        description.f(false)
        legend.f(false)
        isHighlightPerTapEnabled = false
        minOffset = 0f
        K = null
        H.apply {
            b(false)
            c(true)
            a(false)
            c(Color.TRANSPARENT)
            i(true)
            a(com.github.mikephil.charting.components.h.a_2.BOTTOM)
            j(10f)
            f(0.5f)
            g(0.5f)
            i(4f)
        }

        o_2.f(false)
        p_2.apply {
            b(false)
            a(false)
            c(false)
            d(0f)
            l(0f)
            k(0f)
        }

        setXAxisRenderer(MinuteXAxisRenderer(viewPortHandler, H, a(com.github.mikephil.charting.components.i.a_2.RIGHT)))
    }

    fun handleTouch(event: MotionEvent?): Boolean{
        // Marks the chart as touched before the base chart handles the event.
        setTouched(true)
        return super.onTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Events reaching this view directly are ignored, so only touches passed on by the parent
        // are handled.
        return false
    }

    fun setChartData(volumeData: MinuteVolumeData) {
        val barData = com.github.mikephil.charting.data.l()
        // With no entries, empty data is set and the method returns before the axis and zoom are
        // set.
        if (volumeData.entries.isEmpty()) {
            data = barData
            invalidate()
            return
        }
        H.e((volumeData.entries.size + 1445).toFloat())
        H.d(ChartCalc.getAxisSpacing())
        setZoom( volumeData.entries.size, volumeData.startOffset, volumeData.endOffset, volumeData.autoScroll, volumeData.chartStyle ==  ChartStyle.CANDLE.style,
            null, false
        )
        com.github.mikephil.charting.data.b_2(volumeData.entries, "").apply {
            a(com.github.mikephil.charting.components.i.a_2.RIGHT)
            c(false)
            b(false)
            a(volumeData.colors)
        }.let {
            val bardata = com.github.mikephil.charting.data.a_2(it)
            bardata.a(0.4f)
            barData.a(bardata)
        }

        data = barData
        invalidate()
    }

}

package com.talvidor.financechats.chart.minichart.chart

import android.view.MotionEvent

import com.github.mikephil.charting.h.d_2

/**
 * Touch handling contract. The MiniChartBase is handed in through setListener.
 */
interface MiniChartGestureHandler {
    fun setListener(l : MiniChartBase)
    fun onTouchEvent(event: MotionEvent): Boolean
    fun mapPoint(p : d_2) : d_2
    fun isGestureEnabled() : Boolean
    fun scrollBy(dx: Float, dy:Float)
}

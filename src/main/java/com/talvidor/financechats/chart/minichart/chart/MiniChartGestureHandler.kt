/*
 * Contract for an object that takes a MiniChartBase as its listener and handles that chart's touch
 * events, scrolling and point mapping.
 */
package com.talvidor.financechats.chart.minichart.chart

import android.view.MotionEvent

import com.github.mikephil.charting.utils.MPPointD

interface MiniChartGestureHandler {
    fun setListener(l : MiniChartBase)
    fun onTouchEvent(event: MotionEvent): Boolean
    fun mapPoint(p : MPPointD) : MPPointD
    fun isGestureEnabled() : Boolean
    fun scrollBy(dx: Float, dy:Float)
}

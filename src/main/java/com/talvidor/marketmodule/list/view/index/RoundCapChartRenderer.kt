/*
 * Plugs into the MPAndroidChart line renderer and changes only linear drawing; all other drawing
 * is left to the base class.
 */
package com.talvidor.marketmodule.list.view.index

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.renderer.LineChartRenderer

/**
 * Renders the chart lines with round stroke caps.
 */
internal class RoundCapChartRenderer : LineChartRenderer {

    constructor(
        provider: com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider?,
        animator: ChartAnimator?,
        view: com.github.mikephil.charting.utils.ViewPortHandler?
    ) : super(provider, animator, view)

    /**
     * Sets the cap on the base renderer's paint just before each linear draw, so every linear
     * series gets rounded ends; the cap is not reset afterward.
     */
    override fun drawLinear(c: Canvas?, dataSet: com.github.mikephil.charting.interfaces.datasets.ILineDataSet?) {
        mRenderPaint.strokeCap = Paint.Cap.ROUND
        super.drawLinear(c, dataSet)
    }
}

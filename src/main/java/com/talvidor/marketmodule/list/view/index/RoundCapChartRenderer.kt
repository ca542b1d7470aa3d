package com.talvidor.marketmodule.list.view.index

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.g.j

/**
 * Renders the chart lines with round stroke caps.
 */
internal class RoundCapChartRenderer : j {

    constructor(
        provider: com.github.mikephil.charting.d.a.g?,
        animator: ChartAnimator?,
        view: com.github.mikephil.charting.h.j?
    ) : super(provider, animator, view)

    override fun c(c: Canvas?, dataSet: com.github.mikephil.charting.d.b.f?) {
        // The cap is set before the superclass call so that the drawing done there uses it.
        i_3.strokeCap = Paint.Cap.ROUND
        super.c(c, dataSet)
    }
}

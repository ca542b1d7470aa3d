package com.talvidor.commonmodule.ticker.minute.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.h
import com.github.mikephil.charting.g.q
import com.github.mikephil.charting.h.e
import com.github.mikephil.charting.h.g
import com.github.mikephil.charting.h.j

/**
 * Set as the volume chart's x axis renderer. Apart from the empty override, base rendering is
 * unchanged.
 */
internal class MinuteXAxisRenderer(viewPortHandler: j?, xAxis: h?, transformer: g?) :
    q(viewPortHandler, xAxis, transformer) {
    // 不绘制 x 轴标签
    override fun b(c: Canvas?, pos: Float, anchor: e?) {

    }
}

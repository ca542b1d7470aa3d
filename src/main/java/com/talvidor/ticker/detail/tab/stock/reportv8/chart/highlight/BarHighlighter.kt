package com.talvidor.ticker.detail.tab.stock.reportv8.chart.highlight

import com.github.mikephil.charting.c.c_2
import com.github.mikephil.charting.c.d_2
import com.github.mikephil.charting.components.i
import com.github.mikephil.charting.d.a.f

/**
 * 高亮查找器：在指定坐标轴的候选高亮中按最近距离选择单个高亮。
 */
class BarHighlighter(chart: f, dataProvider: com.github.mikephil.charting.d.a.a_2) : c_2(chart, dataProvider) {
    override fun a(closestValues: List<d_2>, x: Float, y: Float, axis: i.a_2?, minDist: Float): d_2? {
        // A lone candidate whose b() is NaN is returned directly, without checking the axis or the
        // distance.
        if (closestValues.size == 1 && closestValues[0].b().isNaN()) {
            return closestValues[0]
        }
        var closest: d_2? = null
        var distance = minDist
        for (i in closestValues.indices) {
            val highlight = closestValues[i]
            if (axis == null || highlight.h() == axis) {
                val currentDistance = a(x, y, highlight.c(), highlight.d())
                // The comparison is strict, so a candidate exactly at minDist is rejected and ties
                // keep the earlier one; null when nothing qualifies.
                if (currentDistance < distance) {
                    closest = highlight
                    distance = currentDistance
                }
            }
        }
        return closest
    }
}

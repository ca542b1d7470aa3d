/*
 * Picks one bar highlight for a touch point: from the candidate highlights already collected, it
 * returns the one whose pixel position lies nearest the touch, limited to one axis when an axis is
 * given.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.highlight

import com.github.mikephil.charting.highlight.CombinedHighlighter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.dataprovider.CombinedDataProvider

/**
 * 高亮查找器：在指定坐标轴的候选高亮中按最近距离选择单个高亮。
 */
class BarHighlighter(chart: CombinedDataProvider, dataProvider: com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider) : CombinedHighlighter(chart, dataProvider) {
    override fun getClosestHighlightByPixel(closestValues: List<Highlight>, x: Float, y: Float, axis: YAxis.AxisDependency?, minDist: Float): Highlight? {
        // A lone candidate with a NaN y value is returned as is, without the axis or distance
        // checks.
        if (closestValues.size == 1 && closestValues[0].getY().isNaN()) {
            return closestValues[0]
        }
        var closest: Highlight? = null
        var distance = minDist
        for (i in closestValues.indices) {
            val highlight = closestValues[i]
            if (axis == null || highlight.getAxis() == axis) {
                val currentDistance = getDistance(x, y, highlight.getXPx(), highlight.getYPx())
                // A candidate counts only when it is strictly closer than minDist. On equal
                // distances the earlier candidate wins, and if no candidate qualifies the result
                // is null.
                if (currentDistance < distance) {
                    closest = highlight
                    distance = currentDistance
                }
            }
        }
        return closest
    }
}

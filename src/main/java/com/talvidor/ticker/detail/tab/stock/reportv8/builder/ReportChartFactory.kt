/*
 * Turns one finance report row into chart data for a FinanceChartDataBuilder. It sets the axis
 * label count, a row margin and two theme colours, then adds one entry per plotted point. In TTM
 * mode the row holds two cells per period. Cells that share a year-period key are merged into one
 * entry, with the primary cell supplying low and the compare cell supplying yoy and high. In
 * either mode, a negative value among the checked fields sets the builder's highlighted flag.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.builder

import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2

class ReportChartFactory {
    companion object {

        /**
         * 创建图表数据
         */

        fun createChartData(rowData: FinanceDetailPageRowData,
                            graphColumnCount: Int,
                            isTTMType: Boolean,
                            chartVisibleCount: Int,
                            rowIndex:Int?): FinanceChartDataBuilder {
            val builder = FinanceChartDataBuilder()
            if(isTTMType) {
                //因为ttm 是两个数据
                val labelCount = rowData.cells.size/2 - 5 // 轴坐标个数
                if(labelCount < chartVisibleCount/2) {
                    builder.labelCount = labelCount
                } else {
                    builder.labelCount = chartVisibleCount/2
                }
            } else {
                // For example, 20 cells with chartVisibleCount 12 gives 15, which is capped at 12.
                val labelCount = rowData.cells.size - 5
                if(labelCount < chartVisibleCount) {
                    builder.labelCount = labelCount
                } else {
                    builder.labelCount = chartVisibleCount
                }
            }


            builder.updateRowMargins(3)

            builder.putCellWidth(1, R.attr.cg006.resolveColor())
                .putCellWidth(2, R.attr.fz008.resolveColor())

            // 判断数据是否是ttm类型
            if (isTTMType) {
                //当前类型是ttm 类型数据需要把两条数据合并成一个渲染
                val chartTTMList = mutableMapOf<String, FinanceEntry2>()
                // Only compareIndex 1 marks the compare half of a pair; any other value, including
                // null, is treated as the primary value.
                for ((index, it) in rowData.cells.withIndex()) {
                    val compare = it.compareIndex
                    val isFirstValue = compare != 1
                    val chartEntry = it.let { cell ->
                        // 先从map中中获取数据否则创建
                        val chart = chartTTMList[cell.getYearPeriodKey()]
                        if (chart == null) {
                            val newChart = cell.toChartData(graphColumnCount, isFirstValue)
                            // The x position comes from the first cell seen for a key, halved; a
                            // pair that starts at cell 4 sits at x = 2.0.
                            newChart.xIndex = index.toFloat()/2
                            builder.entries.add(newChart)
                            chartTTMList[cell.getYearPeriodKey()] = newChart
                            newChart
                        } else {
                            chart
                        }
                    }

                    // Runs for both cells of a pair on the same shared entry, so the second call
                    // adds to the entry the first call created.
                    it.fillChartResult(chartEntry, isFirstValue, rowIndex)
                    if (isFirstValue) {
                        chartEntry.low = it.value?.toFloatOrNull()
                    } else {
                        chartEntry.yoy = it.value?.toFloatOrNull()
                        chartEntry.high = chartEntry.yoy
                    }

                    chartEntry.yoy?.let { value ->
                        if (value < 0) {
                            builder.highlighted = true
                        }
                    }

                    chartEntry.low?.let { value ->
                        if (value < 0) {
                            builder.highlighted = true
                        }
                    }

                }
            } else {
                // Non-TTM rows map each cell to its own entry at x = index, and only a negative
                // yoy sets highlighted.
                for ((index, it) in rowData.cells.withIndex()) {
                    val chartEntry = it.toChartData(graphColumnCount, rowIndex).apply {
                        this.xIndex = index.toFloat()
                    }

                    chartEntry.yoy?.let { value ->
                        if (value < 0) {
                            builder.highlighted = true
                        }
                    }


                    builder.entries.add(chartEntry)
                }
            }
            // Returns the builder with its entries, label count and highlight flag filled in;
            // drawing is left to the caller.
            return builder
        }
    }
}

/*
 * Configures an MPAndroidChart CombinedChart for the option chart. setupChart installs a custom
 * X-axis renderer and a minimum visible X range. It then calls applyBaseStyle, and only after that
 * sets the X-axis theme colors and the right-axis spacing. applyBaseStyle turns off highlighting
 * on tap and drag, double-tap zoom, Y scaling, the description, the legend and the grid
 * background, and strips both Y axes through styleAxis. hideBackground makes the chart transparent
 * and disables the X axis before reusing the same base style.
 */
package com.talvidor.library.broker.talvidor.option.chart

import android.graphics.Color
import com.github.mikephil.charting.charts.CombinedChart
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

/**
 * 期权图表样式管理器
 * 
 * 负责：
 * - 图表基础样式设置
 * - 坐标轴样式配置
 * - 主题适配
 */
object OptionChartStyler {

    /**
     * 应用基础样式到图表
     */
    fun applyBaseStyle(chart: CombinedChart) {
        chart.apply {
            // 禁用双击缩放
            setDoubleTapToZoomEnabled(false)
            
            // 高亮设置
            setHighlightFullBarEnabled(false)
            // With tap and drag highlighting off, touching the chart selects no entry, so no
            // highlight marker is drawn.
            setHighlightPerDragEnabled(false)
            setHighlightPerTapEnabled(false)

            // 隐藏描述和网格
            description.setEnabled(false)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setHighlightFullBarEnabled(false)
            
            // 禁用Y轴缩放
            setScaleYEnabled(false)

            // 隐藏图例
            legend.setEnabled(false)
            
            // 坐标轴样式
            axisRight.styleAxis()
            axisLeft.styleAxis()
        }
    }

    /**
     * 设置坐标轴样式
     */
    private fun com.github.mikephil.charting.components.YAxis.styleAxis() {
        // Each Y axis stays enabled but draws no labels, axis line, grid lines or zero line.
        setEnabled(true)
        setDrawLabels(false)
        setDrawZeroLine(false)
        setDrawTopYLabelEntry(false)
        setDrawAxisLine(false)
        setInverted(false)
        setDrawGridLines(false)
    }

    /**
     * 设置完整的图表样式
     */
    fun setupChart(chart: CombinedChart?) {
        // A null chart makes the call a no-op.
        val view = chart ?: return
        val context = view.context

        view.setAutoScaleMinMaxEnabled(true)
        val xAxisRenderer = OptionChartXAxisRenderer(
            view.viewPortHandler,
            view.xAxis,
            view.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
        ).apply {
            setAxisPadding(com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f))
        }
        view.setXAxisRenderer(xAxisRenderer)
        // At least 7 X units stay visible, so zooming in cannot narrow the view below that.
        view.setVisibleXRangeMinimum(7f)
        
        // 应用基础样式
        applyBaseStyle(view)

        // 设置X轴
        view.xAxis.apply {
            setYOffset(0f)
            setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.nc312))
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc301))
            setTextSize(10f)
        }
        
        // 设置右轴
        view.axisRight.apply {
            // The right axis leaves 10 percent of its range free above and below the data.
            setSpaceTop(10f)
            setSpaceBottom(10f)
        }
    }

    /**
     * 隐藏背景
     */
    fun hideBackground(chart: CombinedChart) {
        chart.apply {
            setBackgroundColor(Color.TRANSPARENT)
            xAxis.setEnabled(false)
            applyBaseStyle(this)
        }
    }
}

/*
 * Wraps an FMPieChart inflated from a layout, styled once from XML attributes and drawn by a
 * PolylinePieChartRenderer. The constructor reads the attributes into fields and then runs
 * setupChart, which copies them onto the chart and installs the renderer and an animation
 * listener. Callers pass a FinancePieModel to setChartData or updateChart, which turn its items
 * into one PieDataSet.
 */
package com.talvidor.financechats.finance.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.talvidor.financechats.R
import com.talvidor.financechats.finance.formatter.PieFormatters
import com.talvidor.financechats.util.ListUtils as CollectionUtils
import com.talvidor.financechats.finance.model.FinancePieModel
import com.talvidor.financechats.renderer.PieRenderer.PolylinePieChartRenderer
import com.talvidor.financechats.globalchart.FMPieChart

import java.util.ArrayList

class FinancePieChartView : LinearLayout {
    private var chart: FMPieChart? = null
    private var showCenterText = false
    private var noDataText: String? = null
    private var centerText: String? = null
    private var centerTextColor = 0
    private var centerTextSize = 0f
    private var holeColor = 0
    private var holeRadius = 0f
    private var labelColor = 0
    private var labelTextSize = 0f

    /**
     * This is the only constructor, and it takes an AttributeSet, so the view is built through XML
     * inflation or with explicit attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.finance_pie_chart_view, this)
        chart = findViewById<View>(R.id.pie_chart) as FMPieChart
        // With no attributes, the fields keep their initial values: no center text, colors of 0
        // and sizes of 0f. The defaults in readAttributes do not apply in that case.
        attrs?.let { readAttributes(it) }
        // This must run after readAttributes, because setupChart is the only place the fields are
        // copied onto the chart.
        setupChart()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FinancePieChartView)
        showCenterText = typedArray.getBoolean(R.styleable.FinancePieChartView_draw_center, false)
        noDataText = typedArray.getString(R.styleable.FinancePieChartView_no_data_text)
        centerText = typedArray.getString(R.styleable.FinancePieChartView_center_text)
        centerTextColor = typedArray.getColor(R.styleable.FinancePieChartView_center_text_color, Color.GRAY)
        centerTextSize = typedArray.getFloat(R.styleable.FinancePieChartView_center_text_size, 10f)
        holeColor = typedArray.getColor(R.styleable.FinancePieChartView_hole_color, Color.GRAY)
        holeRadius = typedArray.getFloat(R.styleable.FinancePieChartView_holo_radius, 10f)
        labelColor = typedArray.getColor(R.styleable.FinancePieChartView_label_color, Color.BLACK)
        labelTextSize = typedArray.getFloat(R.styleable.FinancePieChartView_label_text_size, 10f)
        typedArray.recycle()
    }

    private fun setupChart() {
        val pieChart = chart ?: return
        val pieChartRenderer = PolylinePieChartRenderer(pieChart, pieChart!!.animator, pieChart.viewPortHandler)
        pieChart.renderer = pieChartRenderer
        pieChart.setTouchEnabled(false)
        pieChart.description = null
        pieChart.highlightValues(null)
        pieChart.isRotationEnabled = false
        pieChart.setTransparentCircleAlpha(0)
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f)
        val blank = " "

        // The center text settings apply only when draw_center is true; otherwise the chart's own
        // center text is left alone.
        if (showCenterText) {
            pieChart.setCenterTextColor(centerTextColor)
            pieChart.setCenterTextSize(centerTextSize)
            // Empty or null text becomes a single space so that nothing readable is drawn, and
            // noDataText below follows the same rule.
            pieChart.centerText = if (TextUtils.isEmpty(centerText)) blank else centerText
        }
        pieChart.setHoleColor(holeColor)
        pieChart.setHoleRadius(holeRadius)
        pieChart.setNoDataText(if (!TextUtils.isEmpty(noDataText)) noDataText else blank)
        pieChart.setEntryLabelColor(labelColor)
        pieChart.setEntryLabelTextSize(labelTextSize)
        pieChart.getLegend().setEnabled(false)
        // The listener is set once on the chart's animator, so every animateY run started by
        // animateChart ends in finishAnimation.
        pieChart.animator.setAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                pieChartRenderer.finishAnimation()
            }
        })
    }

    fun setChartData(model: FinancePieModel) {
        updateChart(model, false)
    }

    fun updateChart(model: FinancePieModel, isAnim: Boolean) {
        // An empty item list returns early and leaves the chart showing whatever data it already
        // had.
        if (CollectionUtils.isEmpty(model.datas)) {
            return
        }
        val pieData = buildPieData(model)
        pieData.setValueFormatter(PieFormatters.PieValueFormatter().create())
        if (chart != null) chart!!.data = pieData
        // Without animation, the renderer's labels are updated straight away with false. With
        // animation, label work waits for the end-of-animation listener.
        if (isAnim) {
            animateChart()
        } else {
            (chart?.renderer as PolylinePieChartRenderer).updateLabels(false)
        }
        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        chart?.postInvalidate()
    }

    private fun buildPieData(pieModel: FinancePieModel): PieData {
        if (CollectionUtils.isEmpty(pieModel.datas)) {
            return PieData()
        }
        val pieEntries: MutableList<PieEntry> = ArrayList()
        val colors: MutableList<Int> = ArrayList()
        val size = pieModel.datas.size
        // Null items are skipped for both lists together, so colors[i] always belongs to
        // pieEntries[i]. For example, items [A, null, B] give two slices colored A and B.
        for (i in 0 until size) {
            val pieItem = pieModel.datas[i]
            if (pieItem != null) {
                pieEntries.add(PieEntry(pieItem.value, pieItem.label))
                colors.add(pieItem.color)
            }
        }
        val pieDataSet = PieDataSet(pieEntries, "FinancePieChart")
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
        pieDataSet.setValueLinePart1OffsetPercentage(100f)
        pieDataSet.setValueLinePart1Length(0.5f)
        pieDataSet.setValueLinePart2Length(0.6f)
        pieDataSet.setValueTextColor(pieModel.valueLineColor)
        pieDataSet.setColors(colors)
        pieDataSet.setSliceSpace(1f)
        pieDataSet.setDrawValues(false)
        pieDataSet.setSelectionShift(26f)
        return PieData(pieDataSet)
    }

    fun animateChart() {
        if (chart != null)
            // Animates the Y axis over 1000 ms with ease-in-out quadratic easing, and does nothing
            // when there is no chart.
            chart!!.animateY(1000, Easing.EasingOption.EaseInOutQuad)
    }
}

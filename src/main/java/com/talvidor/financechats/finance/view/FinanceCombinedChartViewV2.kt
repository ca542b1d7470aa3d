/*
 * Wraps an MPAndroidChart CombinedChart in a LinearLayout and draws grouped bars with line series
 * laid over them, styled from XML attributes. Construction inflates the layout, reads the style
 * attributes into fields and configures the axes and custom renderers, in that order, because
 * setupChart reads those fields and the formatters built in init. applyChartData turns a
 * ChartModel into grouped bar data and line data whose x values are shifted by 0.5 so each line
 * point sits at the centre of its bar group. It also copies the x labels into the list that the
 * x-axis formatter reads and hands label positions to CustomXAxisRenderer. barRenderer is created
 * once in setupChart, and each data update changes only its top rounding.
 */
package com.talvidor.financechats.finance.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.financechats.R
import com.talvidor.financechats.finance.data.EmptyLineData
import com.talvidor.financechats.finance.data.FinanceBarDataSet
import com.talvidor.financechats.finance.data.GroupedBarData
import com.talvidor.financechats.finance.formatter.IntegerValueFormatter
import com.talvidor.financechats.finance.formatter.PieFormatters
import com.talvidor.financechats.finance.model.ChartModel
import com.talvidor.financechats.util.ListUtils as CollectionUtils
import com.talvidor.financechats.finance.view.combined.renderer.CombinedBarRenderer
import com.talvidor.financechats.finance.view.combined.renderer.CustomRightYAxisRenderer
import com.talvidor.financechats.finance.view.combined.renderer.CustomXAxisRenderer
import com.talvidor.financechats.util.ListUtils
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.util.TypefaceCache
import kotlin.math.roundToInt

/**
 * 统一的融合图表view
 */
open class FinanceCombinedChartViewV2 @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Assigned from the inflated layout in initView. All other members reach it through safe
     * calls, except animateChart and coerceStartAtZero, which dereference it directly.
     */
    private var chart: CombinedChart? = null
    private var xLineColor = 0
    private var xTextColor = 0
    private var xTextSize = 0f
    private var xLineWidth = 0f
    private var yTextColor = 0
    private var yTextSize = 0f
    private var yDashLineLength = 0f
    private var yDashSpace = 0f
    private var yGridColor = 0
    private var lineCircleRadius = 0f
    private var lineCircleHoleRadius = 0f
    private var lineWidth = 0f
    private var lineTextSize = 0f
    private var lineDashSpace = 0f
    private var barBgColor = 0
    private var errorLayout: View? = null
    /**
     * Installed as the chart's data renderer in setupChart and kept here so that applyChartData
     * can change its top-rounding radius on each update.
     */
    private var barRenderer: CombinedBarRenderer? = null
    /**
     * Read on every applyChartData call for the bar data, so it must be set before data is
     * applied; when it is null, bars fall back to IntegerValueFormatter.
     */
    var valueFormatter: IValueFormatter? = null
    /**
     * Assigning this replaces the two-decimal formatter that setupChart puts on the right axis. It
     * has no effect on the chart until it is assigned, because the initial null does not go
     * through the setter.
     */
    var rightAxisValueFormatter: IAxisValueFormatter? = null
        set(value) {
            field = value
            chart?.axisRight?.setValueFormatter(value)
        }
    private var xAxisValueFormatter: IAxisValueFormatter? = null
    private var leftAxisValueFormatter: IAxisValueFormatter? = null

    companion object {
        /**
         * Uses the system display metrics rather than this view's resources and truncates the
         * result. For example, 8 dp at density 2.75 gives 22.0, and 8 dp at density 1.5 gives 12.
         */
        fun dpToPx(dp: Int): Int {
            val displayMetrics = Resources.getSystem().displayMetrics
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                displayMetrics
            ).toInt()
        }
    }

    /**
     * Shared state: applyChartData refills this list and the x-axis formatter reads it lazily at
     * draw time, so labels update without replacing the formatter.
     */
    private var xLabels: MutableList<String>? = ArrayList()

    init {
        // Both formatters must exist before initView runs, because setupChart hands them to the
        // axes.
        xAxisValueFormatter =
            IAxisValueFormatter { value, _ ->
                val index = value.roundToInt()
                // roundToInt rounds half up, so an axis value of 2.5 reads label 3 and 2.4 reads
                // label 2. Any index outside the list, including a negative one, yields a single
                // space instead of throwing.
                xLabels?.let {
                    if (index < it.size && index >= 0) it[index] else " "
                }
                    ?: " "
            }
        // Formats to two decimals, but setupChart turns left-axis labels off, so this shows only
        // if labels are enabled again.
        leftAxisValueFormatter =
            IAxisValueFormatter { value, _ -> NumberFormatUtils.formatNumber(value.toDouble(), 2, false, true) }
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.finance_combined_chart_view, this)
        chart = findViewById(R.id.finance_combined_chart)
        errorLayout = findViewById(R.id.rl_error_layout)
        // Bars are drawn first so that lines and their circles paint on top of them.
        chart?.setDrawOrder(arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE))
        loadStyleAttributes(attrs)
        setupChart()
    }

    /**
     * Every size is read as a plain float, not as a dimension resource. Only the dash length and
     * dash space are converted from dp to pixels below, after the array has been recycled.
     */
    private fun loadStyleAttributes(attrs: AttributeSet?) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.FinanceCombinedChartView)
        xLineColor = array.getColor(R.styleable.FinanceCombinedChartView_x_line_color, Color.GRAY)
        xLineWidth = array.getFloat(R.styleable.FinanceCombinedChartView_x_line_width, 0.33f)
        xTextColor = array.getColor(R.styleable.FinanceCombinedChartView_x_text_color, Color.GRAY)
        xTextSize = array.getFloat(R.styleable.FinanceCombinedChartView_x_text_size, 10f)
        yTextColor = array.getColor(R.styleable.FinanceCombinedChartView_y_text_color, Color.GRAY)
        yTextSize = array.getFloat(R.styleable.FinanceCombinedChartView_y_text_size, 10f)
        yDashLineLength =
            array.getFloat(R.styleable.FinanceCombinedChartView_y_dash_line_length, 4f)
        yDashSpace = array.getFloat(R.styleable.FinanceCombinedChartView_y_dash_space, 2f)
        yGridColor = array.getColor(R.styleable.FinanceCombinedChartView_y_grid_color, Color.GRAY)
        lineCircleRadius =
            array.getFloat(R.styleable.FinanceCombinedChartView_line_circle_radius, 2.5f)
        lineCircleHoleRadius =
            array.getFloat(R.styleable.FinanceCombinedChartView_line_circle_hole_radius, 2.5f)
        lineWidth = array.getFloat(R.styleable.FinanceCombinedChartView_line_width, 1f)
        lineTextSize = array.getFloat(R.styleable.FinanceCombinedChartView_line_text_size, 10f)
        lineDashSpace = array.getFloat(R.styleable.FinanceCombinedChartView_line_dash_space, 5f)
        barBgColor = array.getColor(R.styleable.FinanceCombinedChartView_bar_bg_color, Color.TRANSPARENT)
        array.recycle()
        yDashLineLength = Utils.convertDpToPixel(yDashLineLength)
        yDashSpace = Utils.convertDpToPixel(yDashSpace)
    }

    /**
     * Touch, drag and scaling are all disabled, so the chart is display-only. The right axis
     * carries the visible value labels inside the plot, and the left axis contributes dashed grid
     * lines with hidden labels.
     */
    protected fun setupChart() {
        val typeFace = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
        chart?.apply {
            setTouchEnabled(false)
            isDragEnabled = false
            setScaleEnabled(false)
            // right axis
            val rAxis = axisRight
            rAxis.setDrawAxisLine(false)
            rAxis.setDrawLabels(true)
            rAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            rAxis.setDrawTopYLabelEntry(true)
            rAxis.setDrawGridLines(true)
            rAxis.setAxisLineWidth(xLineWidth)
            rAxis.setGridColor(yGridColor)
            // Passing true forces exactly four evenly spaced labels between the axis minimum and
            // maximum, instead of letting the library choose rounded steps.
            rAxis.setLabelCount(4, true)
            rAxis.enableGridDashedLine(yDashLineLength, yDashSpace, 0f)
            rAxis.setDrawZeroLine(false)
            rAxis.setTextColor(yTextColor)
            rAxis.setValueFormatter(IAxisValueFormatter { value, _ -> NumberFormatUtils.formatDecimal(value.toDouble(), 2) })
            rAxis.setZeroLineColor(xLineColor)
            rAxis.setZeroLineWidth(0.23f)
            // x axis
            xAxis.setDrawGridLines(false)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setDrawLabels(true)
            xAxis.setAvoidFirstLastClipping(true)
            xAxis.setGranularityEnabled(true)
            xAxis.setYOffset(4.0f)
            xAxis.setValueFormatter(xAxisValueFormatter)
            xAxis.setAxisLineColor(xLineColor)
            xAxis.setTextColor(xTextColor)
            xAxis.setTextSize(xTextSize)
            xAxis.setGridLineWidth(xLineWidth)
            xAxis.setDrawAxisLine(true)
            xAxis.setTypeface(typeFace)
            // left axis
            val lAxis = axisLeft
            lAxis.setDrawGridLines(true)
            lAxis.setDrawAxisLine(false)
            lAxis.setTextColor(yTextColor)
            lAxis.setTextSize(yTextSize)
            lAxis.enableGridDashedLine(yDashLineLength, yDashSpace, 0f)
            lAxis.setGridColor(yGridColor)
            lAxis.setDrawLabels(false)
            // Leaves 30 percent of the range free above and below left-axis data, so left-axis
            // lines do not touch the plot edges.
            lAxis.setSpaceTop(30f)
            lAxis.setSpaceBottom(30f)
            lAxis.setXOffset(10f)
            lAxis.setValueFormatter(leftAxisValueFormatter)
            lAxis.setTypeface(typeFace)

            // the legend of chart
            legend.setEnabled(false)
            description.setEnabled(false)

            // The custom renderer reuses the transformer of the chart's current x renderer, so its
            // label positions use the same value-to-pixel mapping.
            setXAxisRenderer(
                CustomXAxisRenderer(
                    viewPortHandler,
                    getXAxis(),
                    getRendererXAxis().getTransformer(),
                )
            )
            setRendererRightYAxis(
                CustomRightYAxisRenderer(
                    viewPortHandler,
                    rAxis,
                    getTransformer(YAxis.AxisDependency.RIGHT),
                )
            )

            barRenderer =
                CombinedBarRenderer(chart, animator, viewPortHandler)
                    .apply {
                        setFillBackgroundColor(barBgColor)
                    }

            setExtraLeftOffset(54f)
            setExtraTopOffset(15f)
            setExtraRightOffset(12f)
            setExtraBottomOffset(4f)
            // Replaces the chart's data renderer with the bar renderer, so all data drawing goes
            // through CombinedBarRenderer.
            renderer = barRenderer
        }
    }

    fun setLeftAxisEnabel(enabel: Boolean) {
        chart?.apply {
            axisLeft.setEnabled(enabel)
            invalidate()
        }
    }

    /**
     * Hides or shows only the x labels; the axis line itself is still drawn.
     */
    fun setXAxisEnabel(enabel: Boolean) {
        chart?.apply {
            xAxis.setDrawLabels(enabel)
            invalidate()
        }
    }

    /**
     * Same as applyChartData without animation.
     */
    fun setChartData(data: ChartModel?) {
        applyChartData(data, false)
    }

    fun applyChartData(
        data: ChartModel?,
        isAnimate: Boolean,
    ) {
        // A null model leaves the previous data on screen and only schedules a redraw.
        if (data == null) {
            chart?.postInvalidate()
            return
        }
        setChartStyle(data)

        // True only with two or more line series. When there are no negative bars and at most one
        // line, the right axis is pinned at 0; otherwise the library computes its minimum from the
        // data, for example to fit a first line that dips below zero.
        val hasLineNums = data.lineDatas?.size?.let { it > 1 } ?: false
        val containsNegativeBar = containsNegativeBar(data.barDatas)
        if (!containsNegativeBar && !hasLineNums) {
            chart?.axisRight?.setAxisMinimum(0f)
        } else {
            chart?.axisRight?.resetAxisMinimum()
        }

        val lineData = createLineData(data).apply {
            setValueFormatter(PieFormatters.PieValueFormatter().create())
        }
        // The bar data is built before the CombinedData so that its width and grouping are in
        // place when the chart receives it. An empty model gives zero data sets, and the grouping
        // step is skipped.
        val barData =
            createBarData(data)
                .apply {
                    if (getDataSetCount() > 0) {
                        val count = visibleCount
                        val formatter = this@FinanceCombinedChartViewV2.valueFormatter
                        if (formatter != null) {
                            setValueFormatter(formatter)
                        } else {
                            setValueFormatter(IntegerValueFormatter())
                        }

                        // A single bar list gets wider bars, 0.26 instead of 0.2.
                        var barWidth = 0.2f
                        if (data.barDatas?.size == 1) {
                            barWidth = 0.26f
                        }
                        setBarWidth(barWidth)
                        // Grouping needs (barWidth + barSpace) × count + groupSpace to equal 1, so
                        // each group fills one x unit starting at x = i. With count 2 and width
                        // 0.2, groupSpace = 1 − 0.3 × 2 = 0.4; with count 1 and width 0.26, it is
                        // 0.64.
                        val groupSpace = 1 - (barWidth + 0.1f) * count
                        // An exception from grouping is printed and swallowed, so the chart is
                        // still given data.
                        try {
                            groupBars(0f, groupSpace, 0.1f)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

        // When the model has no labels, the labels from the previous call stay in use. Otherwise
        // the formatter list and the custom renderer both receive the new labels.
        if (!CollectionUtils.isEmpty(data.xLabels)) {
            xLabels?.clear()
            xLabels?.addAll(data.xLabels)
            chart?.apply {
                when (rendererXAxis) {
                    is CustomXAxisRenderer -> {
                        (rendererXAxis as CustomXAxisRenderer).setLabels(data.xLabels)
                    }
                }
            }
        }

        // The same 0.5 that createLineData adds to every line entry.
        val barToLineSpace = 0.5f

        // Label positions start at 0.5 and step by 1, which puts each label at the centre of its
        // one-unit bar group, where the shifted line points also sit.
        chart?.let {
            when (it.rendererXAxis) {
                is CustomXAxisRenderer -> {
                    (it.rendererXAxis as CustomXAxisRenderer).setLabelPositions(
                        buildXPositions(
                            barToLineSpace,
                            chart?.xAxis?.getLabelCount() ?: 0,
                        ),
                    )
                }
            }
        }

        val combinedData = CombinedData().apply {
            setData(lineData)
            setData(barData)
        }
        // The rounding radius is reapplied on every update, so it follows the latest data.
        chart?.apply {
            setData(combinedData)
            this.minOffset = 0f
            // Any bar below zero, or the model's negative flag, gives bar tops an 8 dp rounding;
            // otherwise the radius is 0.
            if (hasNegativeValue(data)) {
                barRenderer?.setRenderTopRound(dpToPx(8).toFloat())
            } else {
                barRenderer?.setRenderTopRound(0F)
            }
        }
        if (isAnimate) {
            animateChart()
        }
        // postInvalidate schedules a redraw and can be called from any thread.
        chart?.postInvalidate()
    }

    /**
     * Unlike containsNegativeBar, this falls back to the model's isHasNegValue flag when no bar
     * entry is below zero.
     */
    private fun hasNegativeValue(data: ChartModel?): Boolean {
        if (data != null && data.barDatas != null) {
            for (values in data.barDatas) {
                for (entry in values) {
                    if (entry.getY() < 0f) {
                        return true
                    }
                }
            }
        }
        return data?.isHasNegValue ?: false
    }

    protected fun setChartStyle(model: ChartModel) {
        chart?.apply {
            xAxis?.apply {
                // The extra unit leaves room after the last group, which spans xMaximum to
                // xMaximum + 1 when grouping starts at 0.
                setAxisMaximum(model.xMaximum + 1)
            }
        }
        chart?.apply {
            axisLeft?.apply {
                setLabelCount(model.yLabelCount, true)
            }
        }
    }

    /**
     * Empty bar input returns an empty GroupedBarData, which makes applyChartData skip width and
     * grouping.
     */
    private fun createBarData(model: ChartModel): GroupedBarData {
        val barYVals = model.barDatas
        if (CollectionUtils.isEmpty(barYVals)) {
            return GroupedBarData()
        }
        val barColors = model.barColors
        val barColorsV2 = model.barColorsV2
        model.barEndColors
        val barDataSets: MutableList<FinanceBarDataSet> =
            ArrayList<FinanceBarDataSet>()

        val isBarColorV2 = barColorsV2.isNotEmpty()

        val size = barYVals.size
        // Empty inner lists are skipped, but i still counts them, so colours and data set names
        // stay aligned with the model's original indexes.
        for (i in 0..<size) {
            if (CollectionUtils.isEmpty(barYVals.get(i))) {
                continue
            }
            val barDataSet = FinanceBarDataSet(barYVals.get(i), "BarDataSet Num:$i")
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
            barDataSet.setDrawValues(false)
            barDataSet.setValueTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", context))
            barDataSet.setValueTextSize(model.barTextSize)

            // When the V2 colour lists are present, they take precedence for the fill colour. A
            // null entry at index i leaves the data set's default colour.
            if (isBarColorV2) {
                barColorsV2[i]?.let {
                    barDataSet.setColors(it)
                }
            }

            // barColors always sets the border colour, but it sets the fill colour only when there
            // are no V2 colours.
            if (!CollectionUtils.isEmpty(barColors) && i < barColors.size && barColors[i] != null) {
                val color = barColors[i] ?: Color.RED
                if (!isBarColorV2) {
                    barDataSet.setColor(color)
                }
                barDataSet.setBarBorderColor(color)
            }
            barDataSets.add(barDataSet)
        }

        // The label series is appended last, bound to the right axis and never drawn.
        val barLabelDataList = model.barLabelList
        if (!barLabelDataList.isNullOrEmpty()) {
            val barDataSet: FinanceBarDataSet =
                FinanceBarDataSet(barLabelDataList, "BarDataSet Label")
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
            barDataSet.setDrawValues(false)
            barDataSet.setVisible(false)
            barDataSets.add(barDataSet)
        }
        return GroupedBarData(barDataSets)
    }

    /**
     * Null outer or inner lists count as having no negative values. Zero is not negative, so
     * all-zero bars still allow the right axis to be pinned at 0.
     */
    private fun containsNegativeBar(data: List<List<BarEntry>?>?): Boolean {
        if (data == null) {
            return false
        }
        for (barEntries in data) {
            if (barEntries == null) {
                continue
            }
            for (barEntry in barEntries) {
                if (barEntry.getY() < 0f) {
                    return true
                }
            }
        }
        return false
    }

    protected fun createLineData(model: ChartModel): LineData {
        val lineYVals = model.lineDatas
        // With no line series, an EmptyLineData is returned so that the CombinedData always
        // receives line data.
        if (CollectionUtils.isEmpty(lineYVals)) {
            return EmptyLineData()
        }
        val lineColors = model.lineColors
        val lineHoleColors = model.lineHoleColors
        val lineHoleBordColors = model.lineHoleBordColors
        // 数据集合
        val lineDataSets = ArrayList<ILineDataSet>()

        val size = lineYVals.size
        for (i in 0..<size) {
            if (CollectionUtils.isEmpty(lineYVals.get(i))) {
                continue
            }
            // 每个数据Item偏移
            val shiftedVals = lineYVals[i].map { e -> e.copy().apply { setX(getX() + 0.5f) } }
            val lineDataSet = LineDataSet(shiftedVals, "LineDataSet Num:$i")
            // The count includes empty series, so [empty, A] still uses the multi-line branch and
            // places A on the left axis.
            if (lineYVals.size > 1) {
                if (i == 0) {
                    // 第一条曲线画在右边
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
                    // The fill formatter reads the right axis minimum at draw time, so the fill
                    // follows the minimum chosen in applyChartData, such as 0 when the axis is
                    // pinned.
                    lineDataSet.setDrawFilled(true)
                    // the fill line sits at the right axis minimum
                    lineDataSet.setFillFormatter(IFillFormatter { _, _ -> chart?.let { it.axisRight.mAxisMinimum } ?: 0f })
                } else {
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
                }
            } else if (model.isHasLineOne) {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
            } else {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            }
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(true)
            lineDataSet.setDrawCircleHole(true)
            lineDataSet.setCircleHoleRadius(lineCircleHoleRadius)
            lineDataSet.setCircleRadius(lineCircleRadius)
            lineDataSet.setLineWidth(lineWidth)
            lineDataSet.setValueTextSize(lineTextSize)
            // A null colour entry, or an index past the list, keeps the library's default line
            // colour.
            if (!CollectionUtils.isEmpty(lineColors) && i < lineColors.size && lineColors[i] != null) {
                lineDataSet.setColor(lineColors[i] ?: Color.RED)
                lineDataSet.setCircleColor(lineColors[i] ?: Color.RED)
                lineDataSet.setHighLightColor(lineColors[i] ?: Color.RED)
                lineDataSet.setFillColor(lineColors[i] ?: Color.RED)
            }
            // The hole colour is red whenever the list is missing, too short, or holds null at
            // this index.
            if (lineHoleColors != null) {
                if (i < lineHoleColors.size) {
                    lineDataSet.setCircleColorHole(lineHoleColors[i] ?: Color.RED)
                } else {
                    lineDataSet.setCircleColorHole(Color.RED)
                }
            } else {
                lineDataSet.setCircleColorHole(Color.RED)
            }
            // This always runs, so the circle colour set from lineColors above is replaced by
            // lineHoleBordColors, or by red.
            if (lineHoleBordColors != null) {
                if (i < lineHoleBordColors.size) {
                    lineDataSet.setCircleColor(lineHoleBordColors[i] ?: Color.RED)
                } else {
                    lineDataSet.setCircleColor(Color.RED)
                }
            } else {
                lineDataSet.setCircleColor(Color.RED)
            }
            lineDataSets.add(lineDataSet)
        }
        // The label line gets the same 0.5 shift as the data series and is added last, bound to
        // the right axis and not drawn.
        val lineDataLabel = model.lineLabelDataList
        if (!lineDataLabel.isNullOrEmpty()) {
            val shiftedLabels = lineDataLabel.map { e -> e.copy().apply { setX(getX() + 0.5f) } }
            val lineDataSet = LineDataSet(shiftedLabels, "LineDataSet Label")
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
            lineDataSet.setDrawValues(false)
            lineDataSet.setVisible(false)
            lineDataSets.add(lineDataSet)
        }
        return LineData(lineDataSets)
    }

    /**
     * At least one position is always returned, even when size is 0 or less. For example,
     * startOffset 0.5 with size 3 gives [0.5, 1.5, 2.5].
     */
    private fun buildXPositions(
        startOffset: Float,
        size: Int,
    ): MutableList<Float> {
        val res: MutableList<Float> = mutableListOf()
        var position = startOffset
        res.add(position)
        for (i in 1..<size) {
            position += 1f
            res.add(position)
        }
        return res
    }

    // Starts animation of the chart over x and y axis for 500ms.
    fun animateChart() {
        chart!!.animateXY(500, 500, Easing.EasingOption.Linear, Easing.EasingOption.Linear)
    }

    /**
     * Call this after data has been set, since it reads the chart's current line data.
     */
    fun coerceStartAtZero() {
        if (chart == null) {
            return
        }

        val dataSet = chart!!.lineData.getDataSets()

        if (ListUtils.isNullOrEmpty(dataSet)) {
            return
        }

        // Because floor starts at 0, it can only fall. Entries from every line set count toward
        // it, including right-axis sets and the hidden label set, and each set is cast to
        // LineDataSet.
        var floor: Float = 0f
        for (lineDataSet in dataSet) {
            for (entry in (lineDataSet as LineDataSet).getValues()) {
                floor = Math.min(entry.getY(), floor)
            }
        }

        // Math.max(floor, 0f) is always 0 in this branch, so the left axis minimum becomes 0; for
        // example, line values of −3 and 5 give floor −3 and a minimum of 0.
        if (floor < 0f) {
            // found value that needs to be coerced to 0
            chart?.axisLeft?.setAxisMinimum(Math.max(floor, 0f))
            // The chart is not redrawn here, so the new minimum shows on the next redraw.
            Log.i("FinanceCombinedChartVie", "coerceStartAtZero is run")
        }
    }
}

/*
 * Provides a composite finance chart: a combined bar and line chart, a range seek bar that picks
 * which slice of entries is shown, and loading and error layouts, all inflated into one
 * FrameLayout. A caller passes a FinanceChartDataBuilder to one of the three set*ChartData
 * methods. Each method sets the seek bar to a window of about five entries and calls the matching
 * render method, which builds a CombinedData for that index window and passes it to
 * renderChartData for axis spacing and drawing. Moving the seek bar later re-renders from the
 * stored chartViewData, choosing the render path by the two type flags. Touch is handled by this
 * view rather than by the chart: a long press and the drags after it set a highlight, which clears
 * itself two seconds later.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.financechats.R
import com.talvidor.financechats.finance.model.ChartModel
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.databinding.ViewFinanceChartGroupBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.BarLabelRenderer
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.CombinedRenderer
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.XAxisRenderer
import com.talvidor.ticker.detail.tab.stock.reportv8.view.seekbar.FinanceRangeSeekBar
import com.talvidor.ticker.detail.tab.stock.reportv8.view.seekbar.OnRangeChangedListener
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class FinanceChartGroupViewV8 constructor(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * Callback for highlight changes; touch is true only for highlights set by a long press or
     * drag, and false for clears from a tap, a cancel, a plain move or the two-second timeout.
     */
    interface OnChartSelectListener {
        fun onSelect(h: com.github.mikephil.charting.highlight.Highlight?, touch: Boolean)
    }

    /**
     * Inflating with this view as the parent attaches the chart, seek bar and loading views
     * directly to the FrameLayout.
     */
    val binding = ViewFinanceChartGroupBinding.inflate(LayoutInflater.from(context), this)

    /**
     * True from a long press until a clear or a null highlight; while it is true, ACTION_MOVE
     * events move the highlight instead of clearing it.
     */
    var longPress = false
    var currentSelectListener: OnChartSelectListener? = null

    /**
     * Style values filled by readStyleAttributes; they stay zero when the view is built without an
     * AttributeSet, and setupChart reads them once.
     */
    @ColorInt private var xLineColor: Int = 0
    @ColorInt private var xTextColor: Int = 0
    private var xTextSize: Float = 0f
    private var xLineWidth: Float = 0f
    @ColorInt private var yTextColor: Int = 0
    private var yTextSize: Float = 0f
    private var yDashLineLength: Float = 0f
    private var yDashSpace: Float = 0f
    @ColorInt private var yGridColor: Int = 0
    private var lineCircleRadius: Float = 0f
    private var lineCircleHoleRadius: Float = 0f
    private var lineWidth: Float = 0f
    private var lineTextSize: Float = 0f
    private var lineDashSpace: Float = 0f
    @ColorInt private var barBgColor: Int = 0

    var valueFormatter: com.github.mikephil.charting.formatter.IValueFormatter? = null
    /**
     * Kept so the renderer built in setupChart can be referenced after it is installed on the
     * chart.
     */
    private var chartRenderer: CombinedRenderer? = null
    private var xLabels: List<String> = ArrayList()

    /**
     * Rounds the axis value to the nearest index, so 2.4 reads xLabels[2], and yields an empty
     * label for any index outside the list; setupChart hands this instance to the x axis, so
     * assigning the property later does not change the axis.
     */
    var xAxisFormatter: IAxisValueFormatter = IAxisValueFormatter { value, axis -> xLabels.getOrElse(value.roundToInt()) { "" } }
    /**
     * Formats left-axis values through NumberFormatUtils with two decimals.
     */
    var yAxisFormatter: IAxisValueFormatter = IAxisValueFormatter { value, axis -> NumberFormatUtils.formatNumber(value.toDouble(), 2, false, true) }

    /**
     * These two flags decide which render path a seek bar move uses; the set*ChartData methods do
     * not set them, so a caller must set them to match the method it used.
     */
    var isTwoBarOneLineType = false
    var isTwoBarNoLineType = false
    /**
     * The builder last passed to a set*ChartData method; seek bar moves re-render from it, and the
     * render methods write the window indices back into it.
     */
    var chartViewData: FinanceChartDataBuilder? = null

    /** 外部手动设置 [maxDrawLabelCount]，否则根据国家地区横竖屏条件动态设定 */
    var maxDrawLabelCount: Int? = null

    /**
     * Built in init from gestureListener; onTouchEvent feeds it every event.
     */
    private val gestureDetector: GestureDetector

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // A tap anywhere drops the current highlight and leaves long-press mode.
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            highlightSelection(null, false)
            return true
        }

        // Disallowing parent interception keeps later MOVE events coming to this view even if a
        // scrolling parent would otherwise take the drag, so the highlight can follow the finger.
        override fun onLongPress(event: MotionEvent) {
            longPress = true
            requestDisallowInterceptTouchEvent(true)
            handleLongPress(event)
            ViewEffectUtils.vibrateTap(context)
            super.onLongPress(event)
        }
    }

    /**
     * Order matters: readStyleAttributes must fill the style fields before setupChart copies them
     * into the axes.
     */
    init {
        gestureDetector = GestureDetector(context, gestureListener)
        attributeSet?.let { readStyleAttributes(it) }
        setupChart()

        binding.financeRangeSeekBar.setProgressDefaultColor(com.talvidor.resource.R.attr.zx006.resolveColor(0.3f))
        binding.financeRangeSeekBar.setProgressColor(com.talvidor.resource.R.attr.cg006.resolveColor(0.5f))

        // Each seek bar change truncates both thumb values to ints and rebuilds the chart for that
        // index window without animation.
        binding.financeRangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: FinanceRangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                Logger.log("", "leftValue:$leftValue,rightValue:$rightValue isFromUser:$isFromUser")
                val leftValueInt = leftValue.toInt()
                val rightValueInt = rightValue.toInt()
                Logger.log("", "leftValueInt:$leftValueInt,rightValueInt:$rightValueInt isFromUser:$isFromUser")

                when {
                    isTwoBarOneLineType -> renderTwoBarOneLine(chartViewData, leftValueInt, rightValueInt, false)
                    isTwoBarNoLineType -> renderTwoBarNoLine(chartViewData, leftValueInt, rightValueInt, false)
                    else -> renderDefault(chartViewData, leftValueInt, rightValueInt, false)
                }
            }

            override fun onStartTrackingTouch(view: FinanceRangeSeekBar, isLeft: Boolean) {
                Logger.log("onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(view: FinanceRangeSeekBar, isLeft: Boolean) {
                Logger.log("onStopTrackingTouch")
                // Reports a slide event once per drag, when the user lets go of a thumb.
                TalvidorReportManager.reportPageWithExtra("Stock_company", "chart__bar_slide", null)
            }
        })

        binding.financeCombinedChart.addVisibleRangeListener(object : VisibleRangeListener {
            override fun onVisibleRangeChanged(chart: View, minX: Float, maxX: Float) {
            }
        })
    }

    /**
     * Gives callers the error layout from the binding so they can show or fill it.
     */
    fun getErrorView(): View {
        return binding.chartErrorLayout
    }

    /**
     * Each attribute falls back to the listed default when absent; the sizes are read as plain
     * floats rather than dimensions.
     */
    private fun readStyleAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.FinanceChartGroupViewV8).apply {
            xLineColor = getColor(R.styleable.FinanceChartGroupViewV8_x_line_color, Color.GRAY)
            xLineWidth = getFloat(R.styleable.FinanceChartGroupViewV8_x_line_width, 0.33f)
            xTextColor = getColor(R.styleable.FinanceChartGroupViewV8_x_text_color, Color.GRAY)
            xTextSize = getFloat(R.styleable.FinanceChartGroupViewV8_x_text_size, 10f)
            yTextColor = getColor(R.styleable.FinanceChartGroupViewV8_y_text_color, Color.GRAY)
            yTextSize = getFloat(R.styleable.FinanceChartGroupViewV8_y_text_size, 10f)
            yDashLineLength = getFloat(R.styleable.FinanceChartGroupViewV8_y_dash_line_length, 6f)
            yDashSpace = getFloat(R.styleable.FinanceChartGroupViewV8_y_dash_space, 3f)
            yGridColor = getColor(R.styleable.FinanceChartGroupViewV8_y_grid_color, Color.GRAY)
            lineCircleRadius = getFloat(R.styleable.FinanceChartGroupViewV8_line_circle_radius, 6f)
            lineCircleHoleRadius = getFloat(R.styleable.FinanceChartGroupViewV8_line_circle_hole_radius, 5f)
            lineWidth = getFloat(R.styleable.FinanceChartGroupViewV8_line_width, 1f)
            lineTextSize = getFloat(R.styleable.FinanceChartGroupViewV8_line_text_size, 10f)
            lineDashSpace = getFloat(R.styleable.FinanceChartGroupViewV8_line_dash_space, 5f)
            barBgColor = getColor(R.styleable.FinanceChartGroupViewV8_bar_bg_color, Color.TRANSPARENT)
        }.recycle()

        // Only the two y dash values are turned from dp to pixels; the other sizes are passed to
        // the chart as read.
        yDashLineLength = com.github.mikephil.charting.utils.Utils.convertDpToPixel(yDashLineLength)
        yDashSpace = com.github.mikephil.charting.utils.Utils.convertDpToPixel(yDashSpace)
    }

    /**
     * Chart touch, drag and scale are turned off, so all gestures come through this view's
     * onTouchEvent and selection is set only through userSelectHighlight.
     */
    private fun setupChart() {
        binding.financeCombinedChart.apply {
            // Bars are drawn first so lines lie on top of them.
            setDrawOrder(arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE))
            val defaultTypeFace = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)

            setTouchEnabled(false)
            setDragEnabled(false)
            setScaleEnabled(false)

            // y右轴
            getAxisRight().apply {
                setDrawAxisLine(false)
                setDrawLabels(false)
                setDrawGridLines(true)
                setGridColor(yGridColor)
                setAxisLineWidth(xLineWidth)
                enableGridDashedLine(yDashLineLength, yDashSpace, 0.0f)
                // Forcing four labels on the right axis fixes the dashed grid at four evenly
                // spaced lines, since its labels are not drawn.
                setLabelCount(4, true)
                setDrawBottomYLabelEntry(false)
                setDrawTopYLabelEntry(false)
                setDrawZeroLine(false)
                setZeroLineColor(com.talvidor.resource.R.attr.zx005.resolveColor())
                setZeroLineWidth(xLineWidth)
                setSpaceTop(10f)
                setSpaceBottom(0f)
                setZeroLineWidth(xLineWidth)
            }

            // x轴
            getXAxis().apply {
                // These default one-unit side margins are replaced in renderChartData for each
                // data set.
                setSpaceMin(1f)
                setSpaceMax(1f)
                setDrawGridLines(false)
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setDrawLabels(true)
                setAvoidFirstLastClipping(true)
                setGranularityEnabled(true)
                setYOffset(52f)
                setValueFormatter(xAxisFormatter)
                setAxisLineColor(xLineColor)
                setTextColor(xTextColor)
                setTextSize(xTextSize)
                setGridLineWidth(xLineWidth)
                setDrawAxisLine(false)
                // Five forced labels is the starting count; renderChartData also gives
                // BarLabelRenderer a maximum label count on each render.
                setLabelCount(5, true)
                setTypeface(defaultTypeFace)
            }

            // y左轴
            getAxisLeft().apply {
                // The left axis starts hidden; setLeftAxisEnable can turn it on later.
                setEnabled(false)
                setDrawGridLines(true)
                setDrawAxisLine(false)
                setTextColor(yTextColor)
                setTextSize(yTextSize)
                enableGridDashedLine(yDashLineLength, yDashSpace, 0.0f)
                setGridColor(yGridColor)
                setDrawLabels(true)
                setSpaceTop(20f)
                setSpaceBottom(20f)
                setValueFormatter(yAxisFormatter)
                setTypeface(defaultTypeFace)
            }

            legend.setEnabled(false)
            description.setEnabled(false)

            // 设置 axisRenderer
            setXAxisRenderer(BarLabelRenderer(
                viewPortHandler,
                getXAxis(),
                rendererXAxis.getTransformer()
            ))
            // The right axis gets the custom XAxisRenderer so its dashed grid is drawn by that
            // renderer; the x axis above gets BarLabelRenderer, which renderChartData later
            // configures.
            setRendererRightYAxis(XAxisRenderer(
                viewPortHandler,
                getAxisRight(),
                getTransformer(YAxis.AxisDependency.RIGHT)
            ))
            // The renderer is bound to this view's chart and gets the bar background color from
            // the style attributes through setSeriesIndex.
            chartRenderer = CombinedRenderer(this@FinanceChartGroupViewV8.binding.financeCombinedChart, animator, viewPortHandler).apply {
                setSeriesIndex(barBgColor)
            }
            setRenderer(chartRenderer)
            invalidate()
        }
    }

    /**
     * Always returns true so this view keeps receiving the rest of each gesture; the detector sees
     * every event first, so a long press has already set longPress before the MOVE check below
     * runs.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        gestureDetector.onTouchEvent(event)
        // A cancelled gesture ends long-press mode and clears the highlight so no stale selection
        // stays on screen.
        if (event.action == MotionEvent.ACTION_CANCEL) {
            longPress = false
            highlightSelection(null, false)
        }
        // A drag without a long press before it clears any highlight instead of moving it.
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (longPress) handleLongPress(event) else highlightSelection(null, false)
        }
        return true
    }

    /**
     * Asks the chart which entry lies under the touch point; a point with no entry yields null,
     * which clears the selection and ends long-press mode.
     */
    private fun handleLongPress(event: MotionEvent?) {
        if (event == null) return
        val highlight = binding.financeCombinedChart.getHighlightByTouchPoint(event.x, event.y)
        highlightSelection(highlight, true)
    }

    /**
     * Lazy and held in one field so removeCallbacks can match the same Runnable instance that was
     * posted.
     */
    private val dismissCurrentSelectRunnable by lazy {
        Runnable { highlightSelection(null, false) }
    }

    /**
     * Every selection change goes through here, so the chart and currentSelectListener always see
     * the same highlight.
     */
    private fun highlightSelection(highlight: com.github.mikephil.charting.highlight.Highlight?, fromTouch: Boolean) {
        // Long-press mode survives only a non-null highlight that comes from touch.
        if (highlight == null || !fromTouch) {
            longPress = false
        }
        binding.financeCombinedChart.userSelectHighlight = highlight
        // Each touch highlight restarts a two-second timer; when the finger stops for that long,
        // the selection is cleared through this method with fromTouch false.
        if (fromTouch) {
            removeCallbacks(dismissCurrentSelectRunnable)
            postDelayed(dismissCurrentSelectRunnable, 2000L)
        }
        currentSelectListener?.onSelect(highlight, fromTouch)
    }

    /**
     * Invalidates so the change shows without waiting for new data.
     */
    fun setLeftAxisEnable(isEnableAxis: Boolean) {
        binding.financeCombinedChart.getAxisLeft().setEnabled(isEnableAxis)
        binding.financeCombinedChart.invalidate()
    }

    fun setXAxisEnable(isEnableAxis: Boolean) {
        binding.financeCombinedChart.getXAxis().setDrawLabels(isEnableAxis)
        binding.financeCombinedChart.invalidate()
    }

    /**
     * Adds one to the model's x maximum so the last entry has room at the right edge, and forces
     * the left axis to exactly yLabelCount labels.
     */
    protected fun setChartStyle(model: ChartModel) {
        binding.financeCombinedChart.apply {
            getXAxis().setAxisMaximum(model.xMaximum + 1)
            getAxisLeft().apply {
                setLabelCount(model.yLabelCount, true)
            }
        }
    }

    /**
     * Called at the start of each render, so these offsets override any set in between.
     */
    protected fun applyChartOffsets() {
        binding.financeCombinedChart.apply {
            setMinOffset(0f)
            setExtraLeftOffset(10f)
            setExtraRightOffset(12f)
        }
    }

    /**
     * @param startIndex 开始索引，默认为最后的前5
     */
    fun setChartData(financeChartViewData: FinanceChartDataBuilder?, startIndex: Int?, animated: Boolean) {
        // Stored before the validity check, so later seek bar moves use this builder even when it
        // ends up showing the loading state.
        chartViewData = financeChartViewData
        // Entry count used as both the seek bar maximum and the right end of the first window. For
        // example, 12 entries with no startIndex give the window 7 to 12; fewer than five entries
        // give 0 to the count.
        val maxLabelIndex = chartViewData?.entries?.size.orElse(0).toFloat()
        if ((chartViewData?.countValidEntries()).orElse(0) > 0) {
            setLoading(false)
            // The seek bar moves in whole steps over 0..entry count, and setMaxShowRange(10f) sets
            // a ten-unit window limit, while this method starts it at five.
            binding.financeRangeSeekBar.setRange(0f, maxLabelIndex, 1f)
            binding.financeRangeSeekBar.setMaxShowRange(10f)

            if (startIndex == null || startIndex < 0) {
                // 取最后5个柱子
                val leftIndex = max(maxLabelIndex - 5, 0f)
                binding.financeRangeSeekBar.setProgress(leftIndex, maxLabelIndex)
                renderDefault(chartViewData, leftIndex.toInt(), maxLabelIndex.toInt(), animated)
            } else {
                // 取前 startIndex 为开头的5个柱子
                val maxShowRange = 5f
                val leftIndex = startIndex.toFloat()
                val rightIndexToFit = min(leftIndex + maxShowRange, maxLabelIndex)
                binding.financeRangeSeekBar.setProgress(leftIndex, rightIndexToFit)
                renderDefault(chartViewData, leftIndex.toInt(), rightIndexToFit.toInt(), animated)
            }
        } else {
            // With no valid entries the chart is hidden and cleared rather than drawn empty.
            setLoading(true)
        }
    }

    /**
     * Same window and loading logic as setChartData, but rendered with stacked bars plus a line.
     */
    fun setTwoBarOneLineChartData(financeChartViewData: FinanceChartDataBuilder?, startIndex: Int?, animated: Boolean) {
        chartViewData = financeChartViewData
        val maxLabelIndex = chartViewData?.entries?.size.orElse(0).toFloat()
        if (chartViewData?.countValidEntries().orElse(0) > 0) {
            setLoading(false)
            binding.financeRangeSeekBar.setRange(0f, maxLabelIndex, 1f)
            binding.financeRangeSeekBar.setMaxShowRange(10f)

            if (startIndex == null || startIndex < 0) {
                // 取最后5个柱子
                val leftIndex = max(maxLabelIndex - 5, 0f)
                binding.financeRangeSeekBar.setProgress(leftIndex, maxLabelIndex)
                renderTwoBarOneLine(chartViewData, leftIndex.toInt(), maxLabelIndex.toInt(), animated)
            } else {
                // 取前 startIndex 为开头的5个柱子
                val maxShowRange = 5f
                val leftIndex = startIndex.toFloat()
                val rightIndexToFit = min(leftIndex + maxShowRange, maxLabelIndex)
                binding.financeRangeSeekBar.setProgress(leftIndex, rightIndexToFit)
                renderTwoBarOneLine(chartViewData, leftIndex.toInt(), rightIndexToFit.toInt(), animated)
            }
        } else setLoading(true)
    }

    /**
     * Same window and loading logic again for stacked bars with the line hidden; it also forces
     * the seek bar visible, which setLoading(false) does as well.
     */
    fun setTwoBarNoLineChartData(financeChartViewData: FinanceChartDataBuilder?, startIndex: Int? = null, animated: Boolean = false) {
        chartViewData = financeChartViewData
        val maxLabelIndex = chartViewData?.entries?.size.orElse(0).toFloat()
        if ((chartViewData?.countValidEntries()).orElse(0) > 0) {
            setLoading(false)
            binding.financeRangeSeekBar.visibility = View.VISIBLE
            binding.financeRangeSeekBar.setRange(0f, maxLabelIndex, 1f)
            binding.financeRangeSeekBar.setMaxShowRange(10f)

            if (startIndex == null || startIndex < 0) {
                // 取最后5个柱子
                val leftIndex = max(maxLabelIndex - 5, 0f)
                binding.financeRangeSeekBar.setProgress(leftIndex, maxLabelIndex)
                renderTwoBarNoLine(chartViewData, leftIndex.toInt(), maxLabelIndex.toInt(), animated)
            } else {
                // 取前 startIndex 为开头的5个柱子
                val maxShowRange = 5f
                val leftIndex = startIndex.toFloat()
                val rightIndexToFit = min(leftIndex + maxShowRange, maxLabelIndex)
                binding.financeRangeSeekBar.setProgress(leftIndex, rightIndexToFit)
                renderTwoBarNoLine(chartViewData, leftIndex.toInt(), rightIndexToFit.toInt(), animated)
            }
        } else setLoading(true)
    }

    /**
     * 默认渲染流程
     */
    private fun renderDefault(chartViewData: FinanceChartDataBuilder?, leftIndexToFit: Int, rightIndexToFit: Int, animated: Boolean) {
        // The right axis zero line is drawn only for highlighted data; a null builder counts as
        // not highlighted.
        binding.financeCombinedChart.getAxisRight().setDrawZeroLine(chartViewData?.highlighted ?: false)
        applyChartOffsets()
        // With a null builder the CombinedData stays empty and is still passed on, so the chart is
        // cleared.
        val combinedData = CombinedData().apply {
            chartViewData?.let {
                this.setData(it.buildBarData(leftIndexToFit, rightIndexToFit))
                this.setData(it.buildLineData(leftIndexToFit, rightIndexToFit))
                // The window's left index is written to labelCount and its right index to barCount
                // on the builder, so whatever reads those fields sees the window last drawn.
                it.labelCount = leftIndexToFit
                it.barCount = rightIndexToFit
            }
        }
        renderChartData(chartViewData, combinedData, animated)
    }

    private fun renderTwoBarOneLine(chartViewData: FinanceChartDataBuilder?, leftIndexToFit: Int, rightIndexToFit: Int, animated: Boolean) {
        binding.financeCombinedChart.apply {
            applyChartOffsets()
            getAxisRight().setDrawZeroLine(chartViewData?.highlighted ?: false)
            // A scale from the builder, when present, is applied to the x axis before the new data
            // is set.
            chartViewData?.scale?.let {
                getXAxis().setScale(it)
            }
            val combinedData = CombinedData().apply {
                chartViewData?.let {
                    this.setData(it.buildStackedBarData(leftIndexToFit, rightIndexToFit))
                    // Bar highlighting is turned off, so a touch highlight can only land on line
                    // entries.
                    this.getBarData().setHighlightEnabled(false)
                    this.setData(it.buildLineData(leftIndexToFit, rightIndexToFit))
                    it.labelCount = leftIndexToFit
                    it.barCount = rightIndexToFit
                }
            }
            renderChartData(chartViewData, combinedData, animated)
        }
    }

    /**
     * 双柱无线图 渲染
     */
    private fun renderTwoBarNoLine(chartViewData: FinanceChartDataBuilder?, leftIndexToFit: Int, rightIndexToFit: Int, animated: Boolean) {
        binding.financeCombinedChart.apply {
            applyChartOffsets()
            getAxisRight().setDrawZeroLine(chartViewData?.highlighted ?: false)
            chartViewData?.scale?.let {
                getXAxis().setScale(it)
            }
            val combinedData = CombinedData().apply {
                chartViewData?.let {
                    this.setData(it.buildStackedBarData(leftIndexToFit, rightIndexToFit))
                    this.getBarData().setHighlightEnabled(false)
                    // The line data is still built and set, but its first data set is made
                    // invisible, so it stays part of the combined data without being drawn.
                    val lineData = it.buildLineData(leftIndexToFit, rightIndexToFit)
                    lineData?.getDataSetByIndex(0)?.setVisible(false)
                    this.setData(lineData)
                    it.labelCount = leftIndexToFit
                    it.barCount = rightIndexToFit
                }
            }
            renderChartData(chartViewData, combinedData, animated)
        }
    }

    /**
     * Common final step for all three render paths: it configures the label renderer, picks the
     * side margins from the bar count, colors the second bar set, adjusts the right axis for a
     * single highlighted bar, then sets the data and draws.
     */
    private fun renderChartData(financeChartViewData: FinanceChartDataBuilder?, dateSet: CombinedData, animated: Boolean) {
        binding.financeCombinedChart.apply {
            // Only a BarLabelRenderer gets the label limit and data; the x-axis renderer installed
            // in setupChart is one.
            if (rendererXAxis is BarLabelRenderer) {
                (rendererXAxis as BarLabelRenderer).run {
                    // maxDrawLabelCount wins when it is set; otherwise the limit is 5 when
                    // isCnLegacy is true or the screen is not landscape, and 999 in landscape
                    // otherwise.
                    setMaxLabelCount(maxDrawLabelCount ?: if (BaseApplication.instance.isCnLegacy() || (context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                        5
                    } else {
                        999
                    })
                    setLabelData(financeChartViewData)
                    setCombinedData(dateSet)
                }
            }

            val barData = dateSet.getBarData()
            if (barData != null && barData.getDataSetCount() > 0) {
                val barCount: Int
                // Two or more bar data sets count as the double-bar case; the margins come from
                // the first set's entry count.
                if (barData.getDataSetCount() > 1) {
                    // 双柱情况
                    val bar1 = barData.getDataSetByIndex(0)
                    barCount = bar1?.getEntryCount().orElse(0)

                    if (barCount <= 5) {
                        // The combined data's x span, used to center a lone bar group. For
                        // example, when one entry gives a span of 0, each side gets (5 - 0) / 2 =
                        // 2.5 units; any span of 3.4 or more leaves the 0.8 floor.
                        val xAxisVisibleRange = dateSet.getXMax() - dateSet.getXMin()
                        if (barCount == 1) {
                            //判断个数i是1的时候 让柱体保持在左右两个柱体保持在左侧
                            val right = max((5 - xAxisVisibleRange) / 2, 0.8f)
                            getXAxis().setSpaceMax(right)
                            getXAxis().setSpaceMin(right)
                        } else {
                            getXAxis().setSpaceMax(0.8f)
                            getXAxis().setSpaceMin(0.8f)
                        }
                    } else {
                        // More than five bars per set get the wider 1.2 margins.
                        getXAxis().setSpaceMax(1.2f)
                        getXAxis().setSpaceMin(1.2f)
                    }
                } else {
                    // 单柱情况
                    barCount = barData.getDataSetByIndex(0)?.getEntryCount().orElse(0)
                    // The single-bar case switches to 1.2 margins only above six bars, one more
                    // than the double-bar case.
                    if (barCount > 6) {
                        getXAxis().setSpaceMax(1.2f)
                        getXAxis().setSpaceMin(1.2f)
                    } else {
                        getXAxis().setSpaceMax(0.8f)
                        getXAxis().setSpaceMin(0.8f)
                    }
                }
            }

            // With two or more bar sets, entry 2 of the builder's cellWidths, when not null,
            // becomes the color of the second bar set.
            if(dateSet.getBarData()?.getDataSetCount().orElse(0) > 1 && financeChartViewData != null){
                val splitRatio = financeChartViewData.cellWidths[2]
                if(splitRatio != null){
                    (dateSet.getBarData()?.getDataSetByIndex(1) as BarDataSet?)?.setColor(splitRatio)
                }
            }

            // For highlighted data whose first bar set has one entry, the right axis runs from
            // that entry's y value up to 0. For example, a bar at -3 gives an axis from -3 to 0,
            // so the bar spans the full height.
            if (financeChartViewData != null && financeChartViewData.highlighted) {
                dateSet.getBarData()?.getDataSetByIndex(0)?.let {
                    if (it.getEntryCount() == 1) {
                        getAxis(YAxis.AxisDependency.RIGHT).apply {
                            setAxisMinimum(it.getEntryForIndex(0).getY())
                            setAxisMaximum(0f)
                        }
                    }
                }
            }
            // The data is set only after the renderer, margins and axis limits are configured, so
            // the first draw already uses them.
            setData(dateSet)

            // Animation replays the bars growing over 500 ms; seek bar moves pass false, so only
            // the initial set*ChartData calls can animate.
            if (animated) {
                animateY(500, Easing.EasingOption.Linear)
            }
            postInvalidate()
        }
    }

    /**
     * Read by setLoading(true) to decide whether the border around the empty view is shown.
     */
    var showChartLoadingBorder = true
    /**
     * 设置加载
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding.chartLoadingLayout.showEmptyWithIcon(showIcon = true)
            binding.chartLoadingBorderLayout.visibility = if (showChartLoadingBorder) View.VISIBLE else View.GONE
            binding.chartLoadingLayout.emptyView.background = null
            binding.financeCombinedChart.visibility = View.INVISIBLE
            binding.financeRangeSeekBar.visibility = View.GONE
            binding.financeCombinedChart.setData(null)
            binding.financeCombinedChart.postInvalidate()
        } else {
            binding.chartLoadingLayout.hideAll()
            binding.chartLoadingBorderLayout.visibility = View.GONE
            binding.financeRangeSeekBar.visibility = View.VISIBLE
            binding.financeCombinedChart.visibility = View.VISIBLE
        }
    }

    companion object
}

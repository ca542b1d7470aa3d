/*
 * Draws an intraday price chart, either as a filled line or as candles, on a combined chart whose
 * left axis is hidden and whose custom time x axis and right price axis are built once in the
 * constructor. Callers push each snapshot through updateData, which rebuilds the data set, the
 * axis label candidates and the zoom state, then invalidates. On every draw pass refreshXLabels
 * thins the candidate x labels to fit the width. It is throttled by scale change and elapsed time
 * unless a change in point count forced a redraw. After drawing, the visible x range is reported
 * to drawFinishListener, and touches reach the chart only through handleTouch.
 */
package com.talvidor.commonmodule.ticker.minute.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.talvidor.commonmodule.ticker.minute.chart.renderer.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData
import com.talvidor.commonmodule.ticker.minute.chart.renderer.AxisEntry
import com.talvidor.commonmodule.ticker.minute.chart.renderer.CombinedRenderer
import com.talvidor.commonmodule.ticker.minute.chart.renderer.MinuteCandleDataSet
import com.talvidor.commonmodule.ticker.minute.chart.renderer.MinuteLineDataSet
import com.talvidor.commonmodule.ticker.minute.chart.renderer.MinuteTimeAxis
import com.talvidor.commonmodule.ticker.minute.chart.renderer.MinuteXAxisRenderer
import com.talvidor.commonmodule.ticker.minute.chart.renderer.RightYAxisRenderer
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.chart.time.TimeFormatter
import com.talvidor.financechats.uschart.calc.ChartCalc
import com.talvidor.financechats.uschart.axis.UsYAxis
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.resource.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

class MiniuteCombinedChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseMinuteCombinedChart(context, attrs) {

    /** 每次绘制后回调当前可见范围 (lowestVisibleX, highestVisibleX) */
    var drawFinishListener: ((Int, Int) -> Unit)? = null

    /**
     * Custom x axis that replaces the base mXAxis in applyZoom; refreshXLabels hands it the
     * thinned label entries through setDxEntries.
     */
    private lateinit var usXAxis: MinuteTimeAxis
    /**
     * Custom right axis that replaces mAxisRight; it gets emptyAxisValue when there are no points
     * and null otherwise.
     */
    private lateinit var usYAxis: UsYAxis

    // Renderer 引用（applyZoom 中设为自定义值，updateData 中需要用到）
    private lateinit var mainXRenderer: MinuteXAxisRenderer
    /**
     * Kept so restoreRenderers can reinstall the same right axis renderer on every update.
     */
    private lateinit var mainRightYRenderer: RightYAxisRenderer

    /**
     * Last snapshot passed to updateData; getRectWidth reads its maxLabelText and falls back to a
     * sample string while this is null.
     */
    private var portfolioData: MinuteChartData? = null
    /**
     * Set when the point count changes, so the next refreshXLabels runs even inside its throttle
     * window; it is cleared there.
     */
    private var pendingRedraw = false
    /**
     * Point count of the previous updateData call; it is compared to detect a size change.
     */
    private var lastDataSize = 0

    // refreshXLabels 缓存
    private var lastScaleX = 0f
    /**
     * Time of the last label refresh in milliseconds. Together with lastScaleX it skips
     * recomputation when the zoom barely changed or under 50 ms have passed.
     */
    private var lastUpdateTime = 0L
    /**
     * All axis label candidates from the current snapshot. refreshXLabels samples them at an even
     * step.
     */
    private var entries: MutableList<AxisEntry> = mutableListOf()
    /**
     * Candidates grouped by dayIndex, keyed from getDayCount() down to 1 in insertion order.
     * refreshXLabels places these before the evenly sampled ones.
     */
    private val entriesByGroup = mutableMapOf<Int, MutableList<AxisEntry>>()

    /**
     * Declared before the init block so the lazy delegate already exists when applyZoom, called
     * from init, reads it.
     */
    private val typeface by lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    }

    /**
     * Turns off double-tap zoom, vertical scaling, tap highlighting, the legend and the
     * description, and clears the base touch listener. Then applyZoom swaps in the custom axes and
     * renderers, so it must run last.
     */
    init {
        isDoubleTapToZoomEnabled = false
        isScaleYEnabled = false
        setDrawGridBackground(false)
        setNoDataText("")
        isAutoScaleMinMaxEnabled = true
        description.setEnabled(false)
        legend.setEnabled(false)
        mChartTouchListener = null
        setHighlightPerTapEnabled(false)
        setMinOffset(0f)
        extraBottomOffset = 8f

        // Builds the axes, renderers and combined renderer that every later update relies on.
        applyZoom()
    }

    /**
     * Replaces the base x axis and right axis with the custom axis types and hides the left axis
     * completely. It binds both axis renderers to the RIGHT transformer, which is why every data
     * set below depends on the RIGHT axis.
     */
    private fun applyZoom() {
        usXAxis = MinuteTimeAxis().apply {
            setDrawAxisLine(true)
            setDrawLabels(true)
            setDrawGridLines(true)
            setAvoidFirstLastClipping(true)
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
            setTextSize(10f)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            setGridLineWidth(Utils.convertPixelsToDp(1f))
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            setAxisLineWidth(Utils.convertPixelsToDp(1f))
            setSpaceMin(0.5f)
            setSpaceMax(0.5f)
            setYOffset(4f)
            setAvoidFirstLastClipping(true)
            setTypeface(this@MiniuteCombinedChart.typeface)
            resetAxisMinimum()
            enableGridDashedLine(Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f))
        }
        // Assigned before the renderers are created, so they are built against the new axis
        // objects.
        mXAxis = usXAxis

        mAxisLeft.setDrawGridLines(false)
        mAxisLeft.setDrawLabels(false)
        mAxisLeft.setDrawAxisLine(false)

        usYAxis = UsYAxis(YAxis.AxisDependency.RIGHT).apply {
            // Space top and bottom are percentages of the y range; 25 and 20 leave headroom above
            // and below the price line.
            setSpaceTop(25f)
            setSpaceBottom(20f)
            setDrawGridLines(true)
            setXOffset(6f)
            setDrawLabels(true)
            setDrawAxisLine(false)
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setTextSize(11f)
            // Forces exactly five evenly spaced price labels.
            setLabelCount(5, true)
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            setAxisLineWidth(Utils.convertPixelsToDp(1f))
            setTypeface(this@MiniuteCombinedChart.typeface)
            enableGridDashedLine(Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f))
        }
        mAxisRight = usYAxis

        mainXRenderer = MinuteXAxisRenderer(viewPortHandler, usXAxis, getTransformer(YAxis.AxisDependency.RIGHT))
        mainRightYRenderer = RightYAxisRenderer(viewPortHandler, usYAxis, getTransformer(YAxis.AxisDependency.RIGHT))
        setXAxisRenderer(mainXRenderer)
        setRendererRightYAxis(mainRightYRenderer)
        setRenderer(CombinedRenderer(this, animator, viewPortHandler))
    }

    /**
     * Synchronized on the chart instance so concurrent callers cannot interleave the shared
     * entries, groups and data.
     */
    @Synchronized
    fun updateData(portfolioData: MinuteChartData, symbol: String) {
        // Reinstalls the axes and renderers from applyZoom before any of them are configured
        // below.
        restoreRenderers()

        if (lastDataSize != portfolioData.points.size) {
            pendingRedraw = true
        }
        lastDataSize = portfolioData.points.size
        // The formatter captures this snapshot, so labels use its precision until the next update
        // replaces it.
        mAxisRight.setValueFormatter { value: Float, axis: AxisBase? ->
            formatAxisLabel(portfolioData, value, axis)
        }

        this.portfolioData = portfolioData

        entries.clear()
        entries.addAll(portfolioData.axisEntries)

        val showDates = portfolioData.isMultiDay
        if (showDates) {
            // Multi-day data keeps the existing renderer and shows month/day labels in the default
            // locale.
            mainXRenderer.setShowDateLabel(SimpleDateFormat("MM/dd", Locale.getDefault()))
        } else {
            // Single-day data gets a fresh renderer on which setShowDateLabel has not been called,
            // so no date format is carried over from a previous multi-day snapshot.
            mainXRenderer = MinuteXAxisRenderer(viewPortHandler, usXAxis, getTransformer(YAxis.AxisDependency.RIGHT))
            setXAxisRenderer(mainXRenderer)
        }

        entriesByGroup.clear()
        // Keys run from getDayCount() down to 1. Entries whose dayIndex falls outside that range
        // are left out of every group but stay in entries.
        for (i in TimeFormatter.getDayCount() downTo 1) {
            entriesByGroup[i] = mutableListOf()
        }
        for (entry in portfolioData.axisEntries) {
            val day = entry.dayIndex
            for (key in entriesByGroup.keys) {
                if (day == key) {
                    entriesByGroup[key]?.add(entry)
                    break
                }
            }
        }

        val combinedData = CombinedData()
        // With no points the chart shows an empty CombinedData and the y axis gets emptyAxisValue.
        // The x axis and zoom setup below are skipped.
        if (portfolioData.points.isEmpty()) {
            usYAxis.setPortfolioEntries(portfolioData.emptyAxisValue)
            data = combinedData
            invalidate()
            return
        }

        usXAxis.setFirstCenter(portfolioData.firstCenter)
        // The x axis count is the point count plus a fixed 1445, stored as a float.
        usXAxis.mXAxisCount = (portfolioData.points.size + 1445).toFloat()
        usXAxis.mXAxisType = ChartCalc.getXAxisType()
        // The year total comes from the first axis entry's xIndex, or 0 when there are no axis
        // entries.
        usXAxis.setYearTotal(portfolioData.axisEntries.firstOrNull()?.xIndex ?: 0)
        usYAxis.setPortfolioEntries(null)

        setZoom(
            portfolioData.points.size, portfolioData.totalCount.toFloat(), portfolioData.fullTotalCount.toFloat(),
            portfolioData.autoScroll, portfolioData.style == ChartStyle.CANDLE.style, symbol, portfolioData.isMultiDay
        )

        if (portfolioData.style == ChartStyle.LINE.style) {
            // Line mode plots each point's price at its xValue.
            val entries = portfolioData.points.map { Entry(it.xValue, it.price) }
            val dataSet = MinuteLineDataSet(entries, "").apply {
                setPreDayHigh(portfolioData.preDayHigh)
                applyFillDrawable(context, this, portfolioData.isUp, portfolioData.isCrypto)
                applyLineStyle(this, portfolioData)
            }
            combinedData.setData(LineData(dataSet))
        } else {
            // Candle mode attaches the whole point as the entry's data object alongside high, low,
            // open and close.
            val candleEntries = portfolioData.points.map {
                CandleEntry(it.xValue, it.high, it.low, it.open, it.close, it)
            }
            val dataSet = MinuteCandleDataSet(candleEntries, "").apply {
                setPreDayHigh(portfolioData.preDayHigh)
                applyCandleStyle(this)
            }
            combinedData.setData(CandleData(dataSet))
        }

        data = combinedData
        invalidate()
    }

    /**
     * Formats every right axis value with the snapshot's precision. The axis argument is not used.
     */
    private fun formatAxisLabel(portfolioData: MinuteChartData, value: Float, axis: AxisBase?): String {
        return NumberUtils.formatNumber(value, portfolioData.precision)
    }

    /**
     * 恢复 applyZoom 中设置的自定义 Renderer 和轴配置。
     */
    private fun restoreRenderers() {
        // Each reassignment puts back the instances built in applyZoom, whatever has been assigned
        // since, and repeats their grid and line settings.
        setXAxisRenderer(mainXRenderer)
        setRendererRightYAxis(mainRightYRenderer)
        mAxisRight = usYAxis
        mAxisRight.setDrawAxisLine(false)
        mAxisRight.setDrawGridLines(true)
        mXAxis = usXAxis
        mAxisLeft.setDrawGridLines(false)
        mAxisLeft.setDrawLabels(false)
        mAxisLeft.setDrawAxisLine(false)
        mAxisLeft.setGridLineWidth(Utils.convertPixelsToDp(1f))
    }

    /**
     * A plain 1 px-wide line with no circles, values or highlight; its colour follows the
     * snapshot's up or down sign.
     */
    private fun applyLineStyle(dataSet: MinuteLineDataSet, portfolioData: MinuteChartData) {
        dataSet.setDrawCircles(false)
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
        dataSet.setDrawIcons(false)
        dataSet.setLineWidth(1.0f)
        dataSet.setDrawValues(false)
        dataSet.setHighlightEnabled(false)

        dataSet.setColor(
            ColorUtils.getColorBySign(context, portfolioData.isUp, portfolioData.isCrypto)
        )
    }

    /**
     * Unchanged candles use the up colour because the neutral colour equals the increasing colour.
     * Both directions are drawn filled.
     */
    private fun applyCandleStyle(dataSet: CandleDataSet) {
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
        dataSet.setDrawValues(false)
        dataSet.setHighlightEnabled(false)

        val upColor = ColorUtils.getChangeColor(context, 1)
        val downColor = ColorUtils.getChangeColor(context, -1)

        dataSet.setDrawIcons(false)
        dataSet.setNeutralColor(upColor)
        dataSet.setIncreasingColor(upColor)
        dataSet.setDecreasingColor(downColor)
        dataSet.setIncreasingPaintStyle(Paint.Style.FILL)
        dataSet.setDecreasingPaintStyle(Paint.Style.FILL)
        dataSet.setShowCandleBar(true)
        dataSet.setShadowWidth(1f)
    }

    /**
     * Builds a two-layer fill for both up and down colours and installs only the one chosen by the
     * upColor flag. The darkMode argument is passed straight to getChangeColor.
     */
    private fun applyFillDrawable(
        context: Context,
        dataSet: LineDataSet,
        upColor: Boolean,
        darkMode: Boolean
    ) {
        // up color gradient
        val up = ColorUtils.getChangeColor(context, 1, darkMode)
        // Vertical layer: 20% alpha at the top fading to transparent at the bottom.
        val upStart = DensityUtils.applyAlpha(0.2f, up)
        val upEnd = DensityUtils.applyAlpha(0.0f, up)
        val upBottomStart = DensityUtils.applyAlpha(0.0f, up)
        // Horizontal layer: transparent at the left rising to 12% alpha at the right, drawn over
        // the vertical one.
        val upBottomEnd = DensityUtils.applyAlpha(0.12f, up)
        val upBottom = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(upStart, upEnd)
        )
        val upLeftRight = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(upBottomStart, upBottomEnd)
        )
        val layerDrawableUp = LayerDrawable(arrayOf<Drawable>(upBottom, upLeftRight))

        // down color gradient
        val down = ColorUtils.getChangeColor(context, -1, darkMode)
        val downStart = DensityUtils.applyAlpha(0.2f, down)
        val downEnd = DensityUtils.applyAlpha(0.0f, down)
        val downBottomStart = DensityUtils.applyAlpha(0.0f, down)
        val downBottomEnd = DensityUtils.applyAlpha(0.12f, down)
        val downBottom = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(downStart, downEnd)
        )
        val downLeftRight = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(downBottomStart, downBottomEnd)
        )
        val layerDrawableDown = LayerDrawable(arrayOf<Drawable>(downBottom, downLeftRight))

        dataSet.setDrawFilled(true)
        if (upColor) {
            dataSet.setFillDrawable(layerDrawableUp)
        } else {
            dataSet.setFillDrawable(layerDrawableDown)
        }
    }

    /**
     * The only route for gestures, since onTouchEvent below always returns false. It marks the
     * chart as touched and then runs the superclass handling.
     */
    fun handleTouch(event: MotionEvent): Boolean {
        setTouched(true)
        return super.onTouchEvent(event)
    }

    /**
     * 拦截基类默认手势处理。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    /**
     * Labels are thinned after the base preparation and before the base draws the axes.
     */
    override fun beforeDraw(canvas: Canvas) {
        super.beforeDraw(canvas)
        refreshXLabels()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reports the visible x range rounded to whole indices after each frame.
        drawFinishListener?.invoke(lowestVisibleX.roundToInt(), highestVisibleX.roundToInt())
    }

    /**
     * Recomputes only when the scale moved by more than 0.01 and over 50 ms passed, or when
     * pendingRedraw is set. Example: a chart width of 1080 and labelWidth of 120 give min(9.5, 6)
     * = 6 labels. A range of 390 then gives step 65 and offset 33.
     */
    private fun refreshXLabels() {
        val scaleX = scaleX
        if (abs(lastScaleX - scaleX) <= 0.01f || System.currentTimeMillis() - lastUpdateTime <= 50) {
            if (!pendingRedraw) return
        }
        pendingRedraw = false

        if (entries.isEmpty()) return
        // Visible x range at the current horizontal zoom. Zero means nothing can be spaced.
        val range = xRange / scaleX
        if (range == 0f) return

        lastScaleX = scaleX
        lastUpdateTime = System.currentTimeMillis()

        val screenWidth = mViewPortHandler.getChartWidth()
        // At most six labels, and fewer when the label width does not fit that many.
        val maxLabels = kotlin.math.min(screenWidth / mainXRenderer.labelWidth + 0.5f, 6f)
        var step = Math.round(range / maxLabels.toInt())
        if (step <= 1) step = 1

        val offset = (step / 2f).roundToInt()
        val valuesPerPixel = mViewPortHandler.contentWidth() / range
        // Minimum label spacing in x units. With a content width of 1040 over a range of 390, this
        // is 120 / 2.67, about 45.
        val minSpacePx = mainXRenderer.labelWidth / valuesPerPixel

        val newEntries = mutableListOf<AxisEntry>()

        // 遍历每个 group 的条目，跳过与已选标签过近的条目
        for (key in entriesByGroup.keys) {
            val entriesList = entriesByGroup[key] ?: continue
            entriesList.forEach { firstEntry ->
                val entryX = firstEntry.xIndex
                if (step == 1) {
                    newEntries.add(firstEntry)
                } else {
                    if (!hasNearbyEntry(newEntries, entryX.toFloat(), minSpacePx)) {
                        newEntries.add(firstEntry)
                    }
                }
            }
        }

        // Samples from the middle of each step window: with step 65 and offset 33, indices 32, 97
        // and so on. With step 1 the offset is 1, so indices 0 to size-2 are taken.
        for (i in step until entries.size step step) {
            val entry = entries[i - offset]
            val entryX = entry.xIndex
            if (step == 1) {
                newEntries.add(entry)
            } else {
                // An evenly sampled candidate is skipped when any already chosen label, including
                // the group entries, lies within minSpacePx.
                if (!hasNearbyEntry(newEntries, entryX.toFloat(), minSpacePx)) {
                    newEntries.add(entry)
                }
            }
        }

        usXAxis.setDxEntries(newEntries)
    }

    /**
     * Linear scan with an inclusive window: 100 is near 145 when minSpacePx is 45, but not near
     * 146.
     */
    private fun hasNearbyEntry(list: List<AxisEntry>, xValue: Float, minSpacePx: Float): Boolean {
        for (entry in list) {
            val entryX = entry.xIndex.toFloat()
            if (entryX - minSpacePx <= xValue && xValue <= entryX + minSpacePx) {
                return true
            }
        }
        return false
    }

    /**
     * Width of the right-side price label box: the measured label text plus the axis x offset plus
     * 2.5 dp.
     */
    fun getRectWidth(): Float {
        val param = portfolioData?.maxLabelText ?: "4302.11"
        // Measured text width plus the right axis x offset, then 2.5 dp more below.
        val fontWidth = rendererRightYAxis.getPaintAxisLabels().measureText(param) + axisRight.getXOffset()
        return fontWidth + ChartUtils.dpToPx(2.5f)
    }

    /**
     * Left edge of that label box, measured from the chart's left side.
     */
    fun getStartPixel(): Float {
        return viewPortHandler.getChartWidth() - getRectWidth()
    }
}

/*
 * Hosts the option-strategy chart: a CombinedChart that installs OptionStrategyChartRenderer,
 * refuses its own touches and takes gestures only through dispatchTouch. Before each draw it
 * compares the x-axis bounds with the previous pass. When they change, and on the first pass with
 * data, the touch matrix is reset and zoomed so the strategy's visible price range fills the
 * width; otherwise a one-shot force flag on the data may trigger an animated re-zoom when leg
 * labels fall outside the view. focusOnPrice and focusOnLegs pan the viewport so a leg label's
 * rectangle lies inside the content area, and matrix and pointBuffer are scratch buffers shared by
 * the zoom and pan code.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.utils.MPPointD
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.sdk.TouchGestureHelper
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.library.broker.talvidor.option.chart.OptionChartStyler
import com.talvidor.library.broker.talvidor.option.chart.data.BaseOptionLegDataEntry
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyCombinedData
import com.talvidor.networkapi.logging.Logger
import com.talvidor.resource.R
import kotlin.math.max
import kotlin.math.min

class OptionStrategyChartV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CombinedChart(context, attrs) {
    companion object {
    }

    /** X axis min during previous draw pass. */
    private var prevXMin = 0f
    /** X axis max during previous draw pass. */
    private var prevXMax = 0f
    /** Visible X range min. */
    private var visibleMinX = 0f
    /** Visible X range max. */
    private var visibleMaxX = 0f
    /** Callback invoked after [invalidate] and [postInvalidate]. */
    var invalidateListener: InvalidateListener? = null
    /** Reusable matrix. */
    private val matrix = Matrix()
    /** Reusable point buffer of size 2. */
    private var pointBuffer: FloatArray = FloatArray(2)
    /**
     * Starts true so the first draw with data applies the range zoom; trackXRange sets it and
     * updateOnDraw clears it. While data is null the flag stays set, so the zoom waits for the
     * first data.
     */
    private var rangeChanged = true
    /**
     * Used by dispatchTouch to build the event handed to the base chart's touch handling.
     */
    private val touchHelper = TouchGestureHelper(this)

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The custom renderer builds its own sub-renderers in createRenderers, so only line data
        // is drawn, with pattern fills.
        mRenderer = OptionStrategyChartRenderer(this, animator, viewPortHandler)
        OptionChartStyler.setupChart(this)

        val padLeft = ThemeUtils.resolveThemeDimenPixelSize(context, R.attr.page_margin)
        val extraPadding = resources.getDimensionPixelSize(R.dimen.dd01)

        // Extra offsets are given in dp, so the page-margin pixel size is converted back; the same
        // margin is used left and right, the dd01 dimension on top, and minOffset 0 drops the
        // default padding.
        val extraOffset = com.github.mikephil.charting.utils.Utils.convertPixelsToDp(padLeft.toFloat())

        minOffset = 0f
        setExtraLeftOffset(extraOffset)
        setExtraRightOffset(extraOffset)
        setExtraTopOffset(com.github.mikephil.charting.utils.Utils.convertPixelsToDp(extraPadding.toFloat()))
    }

    override fun setData(data: CombinedData?) {
        val isStrategyChartData = data is OptionStrategyCombinedData
        // 更新x轴标签
        if (isStrategyChartData) {
            // The data object itself formats the x-axis labels, and granularity 1 keeps labels on
            // whole x steps.
            xAxis.setValueFormatter(data)
            xAxis.setGranularity(1f)
        }
        super.setData(data)
        if (isStrategyChartData) {
            // Runs after super.setData because setVisibleXRangeMinimum divides the freshly
            // computed x-axis range by this minimum to cap the x zoom; e.g. an axis range of 50
            // with a minimum of 10 caps zoom at 5x.
            setVisibleXRangeMinimum(data.minVisibleXRange)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Adjusting the viewport before super.onDraw lets the new zoom take effect in the same
        // frame.
        updateOnDraw()
        super.onDraw(canvas)
    }

    override fun invalidate() {
        super.invalidate()
        invalidateListener?.onInvalidate()
    }

    override fun postInvalidate() {
        super.postInvalidate()
        invalidateListener?.onPostInvalidate()
    }

    /**
     * Each pass runs either the full zoom reset or the one-shot forced fit, never both; the forced
     * fit waits for a pass whose range is unchanged.
     */
    private fun updateOnDraw() {
        trackXRange()
        if (data != null) {
            if (rangeChanged) {
                rangeChanged = false
                applyXRangeZoom()
            } else {
                // 设置强制值显示
                if (data is OptionStrategyCombinedData) {
                    val realData = data as OptionStrategyCombinedData
                    Logger.info("OptionStrategyChartV2", "realData.isForceUpdateChartXVisible==>${realData.isForceUpdateChartXVisible}")
                   if (realData.isForceUpdateChartXVisible) {
                       // Cleared before fitting so the redraws caused by the animated zoom do not
                       // run the fit again.
                       realData.isForceUpdateChartXVisible = false
                       fitForceVisibleRange() // 重新设置强制值显示
                   }
                }
            }
        }
    }

    /**
     * 测试 X 轴值范围是否发生改变。
     */
    private fun trackXRange() {
        // A change is recorded only when none is pending, while the previous bounds are updated
        // every pass, so each new range is detected once.
        if (!rangeChanged
            && (
                    !ActivityUtils.floatEqual(prevXMax, xChartMax)
                    || !ActivityUtils.floatEqual(prevXMin, xChartMin)
                    )
        ) {
            rangeChanged = true
        }
        prevXMin = xChartMin
        prevXMax = xChartMax
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves direct touches unhandled; gestures reach the chart only via
        // dispatchTouch.
        return false
    }

    /**
     * 计算当前可视X轴位置范围
     */
    private fun computeVisibleRange() {
        val drawData = combinedData
        if (drawData is OptionStrategyCombinedData) {
            // With invalid leg data, the earlier visibleMinX and visibleMaxX stay in place.
            if (!drawData.legData.isValid) {
                Logger.debug("option_${OptionStrategyChartV2::class.java.simpleName}" , "drawData isValid")
                return
            }
            val range = drawData.visibleValueRange
            // visibleValueRange holds the low and high price, and both are mapped to x values.
            visibleMaxX = drawData.priceToX(range[1])
            visibleMinX = drawData.priceToX(range[0])
        }
    }

    private fun applyXRangeZoom() {
        computeVisibleRange()
        val t = mViewPortHandler.getMatrixTouch()
        // Clears any earlier user zoom or pan, so each range change starts from the unzoomed view.
        t.reset()
        matrix.reset()

        // 计算需要滚动的逻辑范围
        val visibleRange = visibleMaxX - visibleMinX
        // An empty or inverted range leaves the chart in the reset, unzoomed state.
        if (visibleRange <= 0f) return
        val xChartRange = xRange
        Logger.debug( "option_${OptionStrategyChartV2::class.java.simpleName}","xRange==>${xChartRange}")
        // E.g. an x range of 40 with visible x values 10..20 gives scale 4, so those 10 units span
        // the full content width.
        val scale = xChartRange / visibleRange
        with(viewPortHandler) {
            // zoom copies the current touch matrix into matrix and post-scales x only; refresh
            // installs it without requesting a redraw, because drawing is already under way.
            zoom(scale, 1f, matrix)
            refresh(matrix, this@OptionStrategyChartV2, false)
            val chartHeight = getScaleY()
            val valueRange = this@OptionStrategyChartV2.getAxis(YAxis.AxisDependency.LEFT).mAxisRange
            val leftAxisRangeCount = valueRange / chartHeight
            // The transformer matrices are rebuilt so the conversion below uses the new scale and
            // offsets.
            this@OptionStrategyChartV2.prepareValuePxMatrix()
            this@OptionStrategyChartV2.prepareOffsetMatrix()
            pointBuffer[0] = visibleMinX
            pointBuffer[1] = leftAxisRangeCount / 2f + 0f
            this@OptionStrategyChartV2.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pointBuffer)
            // translate subtracts the content offsets from this pixel point and shifts by the
            // negative, which moves visibleMinX to the left edge of the content area.
            translate(pointBuffer, matrix)
            refresh(matrix, this@OptionStrategyChartV2, false)
        }
    }

    /**
     * Fits the view to visibleValueRange only when some leg label's drawn rectangle extends past
     * the current visible edges.
     */
    private fun fitForceVisibleRange() {
        Logger.debug("option_${OptionStrategyChartV2::class.java.simpleName}" ,"handleForceUpdateChartXVisible")
        val drawData = data
        if (drawData is OptionStrategyCombinedData) {
            visibleMinX = lowestVisibleX
            visibleMaxX = highestVisibleX
            val group = drawData.legGroup ?: return
            val legDataSet = group.getDataSetByIndex(0)
            val count = legDataSet.getEntryCount()
            // These start values make the union empty: with no entries neither edge test can pass,
            // so no zoom happens.
            var minX = Int.MAX_VALUE.toFloat()
            var maxX = -Int.MAX_VALUE.toFloat()
            val left = getTransformer(YAxis.AxisDependency.LEFT)
            val leftValue = left.getPixelForValues(visibleMinX, 0f)
            // The coordinate is read before the point is recycled.
            val leftValueX = leftValue.x.toFloat()
            MPPointD.recycleInstance(leftValue)
            val rightValue = left.getPixelForValues(visibleMaxX, 0f)
            val rightValueX = rightValue.x.toFloat()
            MPPointD.recycleInstance(rightValue)
            for(i in 0 until count) {
                // Every entry of the first leg data set is cast to BaseOptionLegDataEntry, and any
                // other type throws ClassCastException.
                val entry = legDataSet.getEntryForIndex(i) as BaseOptionLegDataEntry
                val entryValue = left.getPixelForValues(drawData.priceToX(NumberUtils.parseFloat(entry.priceText)), 0f)
                // The label rectangle sits at the pixel point of the entry's price at y value 0;
                // minX and maxX collect the horizontal union of all rectangles.
                val rect = entry.getDrawRect(entryValue.x, entryValue.y)
                minX = min(rect.left, minX)
                maxX = max(rect.right, maxX)
                MPPointD.recycleInstance(entryValue)
            }
            // E.g. visible edges at 20 and 300 px with labels spanning 15..280 px: the left label
            // sticks out, so the chart zooms.
            if (leftValueX > minX || rightValueX < maxX) {
                val range = drawData.visibleValueRange
                val visibleRange = drawData.priceToX(range[1]) - drawData.priceToX(range[0])
                val xChartRange = xRange
                val scale = xChartRange / visibleRange
                val centerX = drawData.priceToX((range[0] + range[1]) / 2)
                // Animates over 300 ms to the same scale that applyXRangeZoom would use, centred
                // on the x value of the mid price of visibleValueRange, with y centre 0 on the
                // right axis.
                zoomAndCenterAnimated(scale, 1f, centerX, 0f, YAxis.AxisDependency.RIGHT, 300L)
            }
        }
    }
    /**
     * Entry point for gestures routed from another view v; the event is transformed and handed to
     * the base chart, because onTouchEvent itself refuses all touches.
     */
    fun dispatchTouch(v: View, event: MotionEvent) {
        super.onTouchEvent(touchHelper.transformEvent(v, event))
    }

    /**
     * Each non-null leg is focused in list order, and each call pans from the current position, so
     * later legs may pan away from earlier ones.
     */
    fun focusOnLegs(legs: List<OptionLeg?>?) {
        if (legs.isNullOrEmpty()) return
        legs.forEach {
            if (it == null) return@forEach
            focusOnPrice(it.getLegPriceText())
        }
    }

    fun focusOnPrice(price: String?) {
        val drawData = combinedData
        if (drawData is OptionStrategyCombinedData) {
            // The first leg entry only supplies the label rectangle's size; its position comes
            // from the given price.
            val drawSets = (drawData as OptionStrategyCombinedData).legData.legEntries
            if (drawSets.isEmpty()) {
                return
            }
            val realSet = drawSets[0]
            val transformer = getTransformer(YAxis.AxisDependency.LEFT)
            val x = drawData.priceToX(NumberUtils.parseFloat(price))
            val y = 0f
            val entryValue = transformer.getPixelForValues(x, y)
            val contentRect = contentRect
            val entryRect = realSet.getDrawRect(entryValue.x, entryValue.y)
            val viewHandler = viewPortHandler
            matrix.reset()
            pointBuffer[0] = 0f
            pointBuffer[1] = 0f
            var hasChange = false
            // Only one side is corrected, and the left side takes priority; a label already inside
            // the content area leaves the view unchanged.
            if (contentRect.left > entryRect.left) {
                // The distance is negative; e.g. content left 20 and label left 5 give -15, which
                // pans the content 15 px right so the label starts at 20.
                pointBuffer[0] = entryRect.left - contentRect.left
                pointBuffer[1] = 0f
                hasChange = true
            } else if (contentRect.right < entryRect.right) {
                // Adds half the label width as a margin; e.g. content right 300, label right 320
                // and width 40 give 40, so the label ends at 280.
                pointBuffer[0] = entryRect.right - contentRect.right + entryRect.width() / 2
                pointBuffer[1] = 0f
                hasChange = true
            }
            if (hasChange) {
                // translate subtracts offsetLeft and offsetTop again, so adding them here makes
                // the distance the exact shift applied to the current touch matrix.
                pointBuffer[0] += viewHandler.offsetLeft()
                pointBuffer[1] += viewHandler.offsetTop()
                viewHandler.translate(pointBuffer, matrix)
                // refresh clamps the pan to the chart's limits and requests no redraw.
                viewHandler.refresh(matrix, this@OptionStrategyChartV2, false)
            }
            MPPointD.recycleInstance(entryValue)
        }
    }

    /**
     * Notified after each invalidate or postInvalidate call on this chart.
     */
    interface InvalidateListener {
        fun onInvalidate()
        fun onPostInvalidate()
    }
}

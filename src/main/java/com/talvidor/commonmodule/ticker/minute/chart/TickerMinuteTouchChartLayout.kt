/*
 * Hosts a minute price chart and a volume chart with a crosshair overlay, and sorts single-finger
 * gestures into vertical page scrolling or chart touches. Chart touches go first to the crosshair
 * view; events it does not consume go to both charts, and the parent is kept from intercepting. A
 * long press drives the crosshair. Each move maps the finger to chart values, snaps to the nearest
 * data point, fills tooltip labels and reports changes of the highlighted index through the
 * listener. A circle marks the price under the crosshair. setChartData must run before the
 * crosshair can show, because chartData is read on every long-press step.
 */
package com.talvidor.commonmodule.ticker.minute.chart

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2
import com.talvidor.commonmodule.ticker.minute.chart.model.MinutePoint
import com.talvidor.financechats.listener.LongPressListener
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.uschart.view.UsCrossView
import com.talvidor.financechats.util.ChartValueParser
import com.talvidor.financechats.util.DateUtils2
import com.talvidor.financechats.util.ListUtils
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.views.FMCircleView
import com.talvidor.financechats.views.cross_view.CrossHelper
import com.talvidor.financechats.views.cross_view.TouchTrackingData
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

class TickerMinuteTouchChartLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // 手指点击图表
    private var chartTouching = false

    // 垂直方向滑动页面
    private var verticalScrolling = false
    /**
     * True from ACTION_DOWN until the gesture is classified, so early events still reach the
     * crosshair view and a long press can begin before any movement.
     */
    private var pressing = false

    /**
     * Position of the first finger at ACTION_DOWN; ACTION_MOVE measures drift from here to
     * classify the gesture.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * The system's scaled touch slop in pixels, set in init. A finger drift no larger than this
     * leaves the gesture unclassified.
     */
    private var touchSlop = 0f

    /**
     * Set by setChartData. While it is null, buildCrossViewData returns null and long-press moves
     * return the raw touch point.
     */
    private var chartData: MinuteChartData2? = null
    /**
     * Called with the new highlighted index, its tracking data and the data's time zone only when
     * the index changes. Int.MIN_VALUE with two nulls means the crosshair was cleared or left the
     * data.
     */
    var listener: ((dealIndex: Int?, TouchTrackingData<MinutePoint>?, timeZone: TimeZone?) -> Unit)? = null

    /**
     * Kept here rather than passed to the base View; only the gesture detector's confirmed single
     * tap invokes it.
     */
    private var clickListener: OnClickListener? = null


    private val crossView = UsCrossView(context)

    /**
     * onSingleTapConfirmed fires only after the double-tap timeout has passed, so a tap that
     * becomes a double tap produces no click.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickListener?.onClick(this@TickerMinuteTouchChartLayout)
            return true
        }
    }

    /**
     * The lazy views are resolved on first access and must not be read before the inflate call in
     * init.
     */
    private val llContent: FrameLayout by lazy {
        findViewById(R.id.llContent)
    }

    private val mainCombinedChart: TickerMinuiteMainLayout by lazy {
        findViewById(R.id.mainCombinedChart)
    }

    private val mainVolumeChart: TickerVolumeChart by lazy {
        findViewById(R.id.mainVolumeChart)
    }

    /**
     * Dot drawn at the price point of the crosshair. It is added after crossView, so the
     * FrameLayout draws it above the crosshair lines.
     */
    private var circleView: FMCircleView

    private var gestureDetector: GestureDetector

    init {
        inflate(context, R.layout.portfolio_touch_chart, this)
        llContent.addView(crossView)
        // Dash pattern for the crosshair lines: 3 dp drawn, then 3 dp gap.
        crossView.setLinePaintPatchEffect(DashPathEffect(floatArrayOf(Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f)), 0f))
        touchSlop = ViewConfiguration.get(this.context).scaledTouchSlop.toFloat()
        circleView = FMCircleView(context)

        val config = ChartSettings.getInstance().getGlobalColorConfig()

        // Starting colour only; updateCrosshair replaces it with the main or sub circle colour
        // each time a point is shown.
        circleView.setCircleColor(config.trendLineColor.value.toInt(), false)
        llContent.addView(circleView)
        initGestures()
        gestureDetector = GestureDetector(context, gestureListener)
    }

    /**
     * Does not call super, so the base View's own click path is never set up here; clicks come
     * only from the gesture detector.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.clickListener = l
    }

    /**
     * chartData updates at once, but binding into both charts is queued as a viewport job on the
     * main chart instead of running inline.
     */
    fun setChartData(data: MinuteChartData2) {
        chartData = data
        mainVolumeChart.setVisibility(View.VISIBLE)
        mainCombinedChart.chart.addViewportJob(Runnable {
            mainCombinedChart.bindData(data.minuteData, data.symbol) // 把数据写上
            mainVolumeChart.setChartData(data.volumeData)
        })
    }


    fun resetCharts() {
        mainCombinedChart.chart.resetState()
        mainVolumeChart.resetState()
    }


    private fun onChartTouch(isTouching: Boolean) {
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val actualPointerCount = event.pointerCount
        val pointerAction = event.action

        // Classification runs only while the crosshair is inactive and one pointer is down; any
        // other case is treated as a chart touch, with the highlight reset unless the crosshair
        // is active.
        if (crossView.isCrossActive.not() && actualPointerCount <= 1) {
            // A vertical-scroll or chart-touch decision persists until the next ACTION_DOWN resets
            // all three flags.
            when (pointerAction) {
                MotionEvent.ACTION_DOWN -> {
                    highLightIndex = -1
                    downX = event.x
                    downY = event.y
                    chartTouching = false
                    verticalScrolling = false
                    pressing = true
                }

                MotionEvent.ACTION_UP -> {
                    chartTouching = true
                    verticalScrolling = false
                    pressing = false
                }

                MotionEvent.ACTION_MOVE -> {
                    if (chartTouching || verticalScrolling) {
                        //已经在点击图表或者垂直滑动页面
                    } else {
                        val dx = abs(event.x - downX)
                        val dy = abs(event.y - downY)
                        // Example with touchSlop 8 and down at (100,100): a move to (103,112)
                        // gives dx 3 and dy 12, so the gesture becomes a vertical scroll. A move
                        // to (112,103) gives dx 12, so it becomes a chart touch.
                        if (dy > dx && dy > touchSlop) {
                            verticalScrolling = true
                            chartTouching = false
                            pressing = false
                        } else if (dx > touchSlop) {
                            verticalScrolling = false
                            chartTouching = true
                            pressing = false
                        }
                    }
                }

                // A cancelled stream is treated as a chart touch, so the rest of this method still
                // forwards it to the crosshair and the charts.
                MotionEvent.ACTION_CANCEL -> {
                    chartTouching = true
                    verticalScrolling = false
                    pressing = false
                }
            }
        } else {
            chartTouching = true
            verticalScrolling = false
            pressing = false
            if (crossView.isCrossActive.not()) {
                highLightIndex = -1
            }
        }

        // For a vertical scroll, the crosshair's tracking is cancelled and the parent is allowed
        // to intercept, so the page scrolls instead of the chart.
        if (verticalScrolling) {
            crossView.cancelTouch(event)
            parent.requestDisallowInterceptTouchEvent(false)
            return super.onTouchEvent(event)
        }
        // A down arriving while the crosshair is active is kept from the gesture detector, so it
        // cannot begin a tap that would fire the click listener.
        val isCrossDown = pointerAction == MotionEvent.ACTION_DOWN && crossView.isCrossActive

        if (chartTouching || pressing) {
            // When the crosshair view consumes the event, the charts never see it and the method
            // returns false.
            if (crossView.onTouchEvent(event)) {
                return false
            }
            mainCombinedChart.handleTouch(event)
            mainVolumeChart.handleTouch(event)
            // Keeps the parent from taking the rest of the gesture once the chart owns it.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        if (!isCrossDown) {
            gestureDetector.onTouchEvent(event)
        }
        // The method returns true on every other path, so this view keeps receiving the event
        // stream.
        super.onTouchEvent(event)
        return true
    }

    private fun initGestures() {
        crossView.setOnLongPressListener(object : LongPressListener {
            override fun onLongPressStart(e: MotionEvent): MPPointD {
                // The returned point goes back to the crosshair view. Its y is replaced by the
                // snapped crosshair y, or shifted by scrollY when no data matched.
                val point = MPPointD.getInstance(e.x.toDouble(), e.y.toDouble())

                val crossData = getCrossViewData(e)
                if (crossData != null) {
                    // Runs before setCrossData, so the listener hears of the new index before the
                    // crosshair redraws.
                    setMAEntries(e, crossData)
                    point.y = crossData.crossPoint.y.toDouble()
                } else {
                    point.y = point.y + scrollY
                }
                crossView.setCrossData(
                    crossData,
                    mainCombinedChart.chart.getStartPixel(),
                    mainCombinedChart.chart.getRectWidth(),
                    false,
                    0,
                    false
                )
                updateCrosshair(e, crossData)
                return point
            }

            override fun onLongPressEnd(e: MotionEvent?) {
                crossView.setCrossData(
                    null,
                    -1f,
                    -1f,
                    false,
                    0,
                    false
                )

                // Int.MIN_VALUE with nulls tells the listener the crosshair is gone, so the next
                // crosshair's first index reaches it again.
                listener?.invoke(Int.MIN_VALUE, null, null)
                highLightIndex = -1
                updateCrosshair(e, null)
            }

            override fun onLongPressMove(e: MotionEvent): MPPointD {
                val point = MPPointD.getInstance(e.x.toDouble(), e.y.toDouble())
                // Without data, the crosshair is left as it was and the raw point is returned.
                if (chartData == null) return point
                val crossData = getCrossViewData(e)
                if (crossData != null) {
                    setMAEntries(e, crossData)
                } else {
                    // Off the data, listeners are told the crosshair is cleared. Resetting
                    // highLightIndex lets re-entering the same index report it again.
                    listener?.invoke(Int.MIN_VALUE, null, null)
                    highLightIndex = -1
                }

                crossView.setCrossData(
                    crossData,
                    mainCombinedChart.chart.getStartPixel(),
                    mainCombinedChart.chart.getRectWidth(),
                    false,
                    0,
                    false
                )

                crossData?.crossPoint?.let {
                    point.y = it.y.toDouble()
                }

                updateCrosshair(e, crossData)
                return point
            }

            // The pooled MPPointF is recycled right after the conversion, so it must not be kept.
            fun getCrossViewData(event: MotionEvent): TouchTrackingData<MinutePoint>? {
                val p = MPPointF.getInstance(event.x, event.y)
                val point = buildCrossViewData(p, mainCombinedChart.chart, chartData)
                MPPointF.recycleInstance(p)
                return point
            }
        })

        crossView.setChartTouchListener { isTouching -> onChartTouch(isTouching) }
    }


    private var highLightIndex = -1
    /**
     * Turns the snapped crosshair pixel back into an x value and rounds it. For example, 12.4
     * becomes 12, and no callback fires if 12 is already highlighted. An index of -1 is never
     * reported.
     */
    private fun setMAEntries(e: MotionEvent, data: TouchTrackingData<MinutePoint>) {
        //高亮显示
        val crossPoint = data.crossPoint
        val touchIndex =
            mainCombinedChart.chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
                .getValuesByTouchPoint(crossPoint.x.toFloat(), crossPoint.y.toFloat()).x
        val tmpIndex = touchIndex.roundToInt()
        if (tmpIndex != -1 && tmpIndex != highLightIndex) {
            highLightIndex = tmpIndex
            this.listener?.invoke(highLightIndex, data, chartData?.minuteData?.timeZone)
        }

    }

    /**
     * Returns null when any input is null, the touch lies outside the content width, or the
     * converted value is not valid. Otherwise the crosshair x snaps to the matched data point's
     * pixel and the y stays at the finger.
     */
    private fun buildCrossViewData(
        p: MPPointF?, combinedChart: MiniuteCombinedChart?, data: MinuteChartData2?
    ): TouchTrackingData<MinutePoint>? {
        if (p == null || combinedChart == null || data == null) return null
        val point = TouchTrackingData<MinutePoint>()

        val handler = combinedChart.viewPortHandler
        if (handler.isInBoundsX(p.x).not()) return null

        val digits = data.minuteData.precision
        point.setYOffset(combinedChart.getRectWidth())

        val mainValue = combinedChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(p.x, p.y)
        if (ChartValueParser.isValid(mainValue.x).not() || ChartValueParser.isValid(mainValue.y).not()) return null
        var yLeft = NumberFormatUtils.formatDecimal(mainValue.y, digits)
        var yRight = NumberFormatUtils.formatDouble(mainValue.y, digits)
        point.setLeftLabel(yRight)
        point.setRightLabel(yLeft)
        point.isShowSub = false

        // Rounds the touched x value to the nearest index. For example, 12.6 becomes 13.
        val index = mainValue.x.roundToInt()
        // 十字线 x 吸附到对应数据点
        val validX = fillCrossViewData(point, index, data)
        if (validX != -1) {
            val newPointX  = combinedChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT).getPixelForValues(validX.toFloat(), 0f).x
            // Converts the data point's x back to a pixel, so the vertical line sits exactly on
            // the point while y follows the finger.
            point.crossPoint = Point(newPointX.roundToInt(), p.y.roundToInt())
        } else {
            point.crossPoint = Point(index, p.y.roundToInt())
        }
        return point
    }

    /**
     * Clamps the index into the price list and, separately, into the volume list. For example,
     * index 500 with 390 points reads point 389, and -3 reads point 0. It fills the tooltip and
     * labels from that point and returns the point's own x rounded. An empty price list returns
     * the index unchanged and fills nothing.
     */
    private fun fillCrossViewData(point: TouchTrackingData<MinutePoint>, index: Int, data: MinuteChartData2): Int {
        val list = data.minuteData.points
        if (ListUtils.isEmpty(list)) return index
        val tzone = data.minuteData.timeZone
        val currentIndex = index.coerceAtMost(list.size - 1).coerceAtLeast(0)
        val currentItem = list[currentIndex]
        // Share mode selects a different date format code. A missing date gives an empty x label.
        val x = currentItem.date?.let { DateUtils2.getInstance().formatByChartType(it, if (data.isShareMode) 201 else 101, tzone) } ?: ""

        val volumeList = data.volumeData.entries
        var currentVolumeItem: BarEntry? = null
        if (!ListUtils.isEmpty(volumeList)) {
            val currentVolumeIndex = index.coerceAtMost(volumeList.size - 1).coerceAtLeast(0)
            currentVolumeItem = volumeList[currentVolumeIndex]
        }
        // A null average and a missing volume entry both show as 0.0 in the tooltip.
        point.setMainTopLabels(
            CrossHelper.buildTooltipRows(x, currentItem.price, currentItem.average?.toDouble() ?: 0.0, currentVolumeItem?.getY()?.toDouble() ?: 0.0, data.minuteData.precision, 0.0, false, false, false)
        )
        point.xLabel = x
        // selectedIndex keeps the unclamped index, while the payload is the clamped point.
        point.selectedIndex = index
        point.setLeftLabel(data.minuteData.unit)
        point.setRightLabel(data.minuteData.unit)
        point.payload = currentItem

        // Without line data, pricePoint is left unset, so no circle position is set from this
        // data.
        val combinedData = mainCombinedChart.chart.lineData ?: return currentItem.x.roundToInt()
        // The first data set with an entry at this x sets pricePoint, which updateCrosshair later
        // uses to place the circle.
        for (set in combinedData.getDataSets()) {
            val entry = set.getEntriesForXValue(index.toFloat())
            if (entry != null && entry.isNotEmpty()) {
                val value = entry[0]
                point.pricePoint = mainCombinedChart.chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
                    .getPixelForValues(value.getX(), value.getY())
                break
            }
        }

        return currentItem.x.roundToInt()
    }

    private fun updateCrosshair(event: MotionEvent?, data: TouchTrackingData<*>?) {
        val config = ChartSettings.getInstance()
        // A null event (long-press end) or a finger lift hides the circle. It is shown only while
        // the crosshair is active with data.
        if (event == null || event.action == MotionEvent.ACTION_UP) {
            circleView.clearPoint()
        } else if (data != null && crossView.isCrossActive) {
            val pricePoint = data.pricePoint
            circleView.setCircleColor(
                if (data.isShowMain) config.getMainCircleColor(false) else config.getSubCircleColor(
                    false
                ), false
            )
            circleView.setPoint(pricePoint)
        } else {
            circleView.clearPoint()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears crosshair state when the view leaves the window, so no stale crosshair remains on
        // return.
        crossView.resetCross()
    }
}

/*
 * Displays an option-calculator line chart with a crosshair overlay, and lets taps and long
 * presses pick the data point nearest the touched x value. The selected index is stored in the
 * shared OptionCalcFragmentViewModel. Every dispatchDraw rebuilds the crosshair from that index,
 * so the selection survives redraws and changes made elsewhere. fillCrossData clamps the index to
 * the first line data set and builds the DrawItem with the expiry date, a remaining-days label and
 * the point's pixel position. showRemainDay places that label beside the point and hides it again
 * two seconds after the last call.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafeOrNull
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.MPPointD
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.financechats.common.TradeLabelBean
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.listener.LongPressListener
import com.talvidor.financechats.util.ChartValueParser
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.financechats.views.cross_view.DrawItem
import com.talvidor.library.broker.talvidor.option.calc.chart.data.OptionCalcEntry
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionCalcFragmentViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOptionCalcChartGroupBinding
import java.util.ArrayList
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

class OptionCalcChartGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LongPressListener {

    /**
     * Inflated with this view as parent, so the chart, the crosshair overlay and the remaining-day
     * label are children of this FrameLayout.
     */
    val binding: LayoutOptionCalcChartGroupBinding = LayoutOptionCalcChartGroupBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Each assignment is passed on to the chart view; reading returns the last value set here.
     */
    var optionClosePrice: String? = null
        set(value) {
            field = value
            binding.OptionCalcChartView.optionClosePrice = field
        }

    /**
     * Recorded on ACTION_DOWN only when needTouchMove is true, and used to judge the direction of
     * later moves.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * When false, onTouchEvent only forwards events to the children and never hands a gesture back
     * to the parent.
     */
    private var needTouchMove = false
    /**
     * Minimum vertical travel before a mostly vertical drag is released to the parent.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Expiry dates are parsed and formatted in this zone.
     */
    private val timeZone = TimeZone.getTimeZone("America/New_York")

    var data: CombinedData? = null
        set(value) {
            field = value
            binding.OptionCalcChartView.data = field
        }

    /**
     * Fed every event from dispatchTouchEvent. A single tap therefore selects the point under the
     * finger, shows the label and vibrates, even when the crosshair view or the chart also handles
     * the same events.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            selectCrossAt(e)
            showRemainDay()
            ViewEffectUtils.vibrateTap(context)
            return true
        }
    })

    /**
     * Created on first use; its selectedIndex is the single source for which point the crosshair
     * and label show.
     */
    private val optionCalcViewModel by lazy {
        OptionCalcFragmentViewModel.create(this, true, "create OptionCalcFragmentViewModel from OptionCalcChartCrossView")
    }

    init {
        // Long presses on the crosshair view are reported to onLongPressStart and onLongPressMove
        // below.
        binding.optionCalcChartCrossView.longClickListener = this
        binding.OptionCalcChartView.setNoDataText(getFormattedString(R.string.Options_Chart_Nodata_1001))
        binding.OptionCalcChartView.setNoDataTextColor(resolveColor(com.talvidor.resource.R.attr.zx002))
        binding.OptionCalcChartView.setNoDataTextTypeface(
            TypefaceCache.getCachedTypeface("OpenSansRegular.ttf"))
    }

    fun setNeedTouchMove(needTouchMove: Boolean) {
        this.needTouchMove = needTouchMove
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a lifecycle owner nothing is observed, and the selection only refreshes on this
        // view's own redraws.
        findLifecycleOwner()?.apply {
            optionCalcViewModel.refreshLiveData.observeSafeOrNull(this) { _, _ ->
                binding.optionCalcChartCrossView.data?.let {
                    // lineColor holds the index written by fillCrossData, so a redraw happens only
                    // when the view model's selection differs from what the crosshair currently
                    // shows.
                    if (it.lineColor != optionCalcViewModel.selectedIndex) {
                        this@OptionCalcChartGroupView.invalidate()
                        this@OptionCalcChartGroupView.invalidate()
                    }
                }
            }
        }
    }

    /**
     * With show true, the label text and position come from the view model's selectedIndex, not
     * from the touch point; with false, the label is hidden at once.
     */
    fun showRemainDay(show: Boolean = true) {
        if (show) {
            val crossData = DrawItem()
            val selectedIndex = optionCalcViewModel.selectedIndex
            fillCrossData(crossData, selectedIndex, binding.OptionCalcChartView, false)
            val selectLabel = crossData.tradeItems?.getOrNull(0)?.showLabelValue
            if (selectLabel != null) {
                binding.remainDayLayout.isVisible = true
                binding.tvRemainDay.text = selectLabel
            } else {
                binding.remainDayLayout.isGone = true
            }
            val selectPoint = crossData.points?.getOrNull(0)?.position
            selectPoint?.let { point ->

                val distanceToLeft = (point.x + 20.dpToFloat()).toInt()
                val distanceToRight = (binding.root.width - point.x + 20.dpToFloat()).toInt()
                // This is the width from the last measure pass.
                val textWidth = binding.remainDayLayout.measuredWidth
                val layoutParams = binding.remainDayLayout.layoutParams as? LayoutParams
                layoutParams?.let {
                    if (textWidth + distanceToLeft > binding.root.width) {
                        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = distanceToRight
                        binding.tvRemainDay.setBackgroundResource(choose(RemainDayLeftBg,
                            RemainDayLeftDarkBg, RemainDayLeftDarkBgAlt))
                    } else {
                        binding.tvRemainDay.setBackgroundResource(choose(RemainDayBg,
                            RemainDayDarkBg, RemainDayBlackBg))
                        layoutParams.gravity = Gravity.BOTTOM or Gravity.START
                        layoutParams.marginStart = distanceToLeft
                        layoutParams.marginEnd = 0
                    }
                    binding.remainDayLayout.layoutParams = layoutParams
                }
            }
            // Cancelling first means repeated calls push the two-second hide back instead of
            // stacking runnables.
            removeCallbacks(dismissRemainDayRunnable)
            postDelayed(dismissRemainDayRunnable, 2000L)
        } else {
            binding.remainDayLayout.isGone = true
        }
    }

    /**
     * The same Runnable instance is needed so removeCallbacks can find the one posted earlier.
     */
    private val dismissRemainDayRunnable by lazy { Runnable { showRemainDay(false) } }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // All touches are intercepted, so the children receive events only through the forwarding
        // in onTouchEvent.
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The gesture detector sees each event before normal dispatch, whatever the children later
        // do with it.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!needTouchMove) {
            // The crosshair view gets first chance; the chart sees the event only if the crosshair
            // view does not consume it.
            if (!binding.optionCalcChartCrossView.onTouchEvent(event)) {
                binding.OptionCalcChartView.onTouchEvent(event)
            }
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
        }

        var ret = true
        if (!binding.optionCalcChartCrossView.onTouchEvent(event)) {
            binding.OptionCalcChartView.onTouchEvent(event)
            ret = false
        }

        // The crosshair view consumed the event, so the gesture stays here without asking the
        // parent.
        if (ret) {
            return true
        }

        // Multi-touch, such as a pinch, is kept from the parent for its whole duration.
        if (event.pointerCount > 1) {
            parent.requestDisallowInterceptTouchEvent(true)
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - touchDownX
                val dy = event.y - touchDownY

                val absDx = abs(dx)
                val absDy = abs(dy)

                // Example: dx 10, dy 20 gives 12 < 20; if dy also exceeds touchSlop, the parent
                // may take over for vertical scrolling.
                if (absDx * 1.2 < absDy && absDy > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }


        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    override fun onLongPressStart(e: MotionEvent?): MPPointD? {
        val selectResult = selectCrossAt(e)
        // Vibration and the label happen only when the press landed on a data point.
        if (selectResult) {
            ViewEffectUtils.vibrateTap(context)
            showRemainDay()
        }
        return null
    }

    /**
     * Returns true when the touch maps to a data point. In that case it stores the new cross data
     * in the overlay and the index in the view model.
     */
    private fun selectCrossAt(e: MotionEvent?): Boolean {
        e?.apply {
            val crossData = findCrossDataAt(
                Point(x.toInt(), y.toInt()),
                binding.OptionCalcChartView,
                false
            )
            crossData?.apply {
                binding.optionCalcChartCrossView.data = this
                optionCalcViewModel.selectIndex(lineColor)
                return true
            }
        }
        return false
    }

    /**
     * Follows the finger while the long press lasts, updating selection and label without
     * vibrating.
     */
    override fun onLongPressMove(e: MotionEvent?): MPPointD? {
        e?.apply {
            val crossData = findCrossDataAt(
                Point(x.toInt(), y.toInt()),
                binding.OptionCalcChartView,
                false
            )
            crossData?.apply {
                binding.optionCalcChartCrossView.data = this
                optionCalcViewModel.selectIndex(lineColor)
                showRemainDay()
            }
        }
        return null
    }

    override fun onLongPressEnd(e: MotionEvent?) {
    }

    /**
     * The chart child is invalidated too, so it redraws together with the group.
     */
    override fun invalidate() {
        super.invalidate()
        binding.OptionCalcChartView.invalidate()
    }

    /**
     * On each draw, the crosshair bounds are copied from the chart's content rectangle, and the
     * cross data is rebuilt from selectedIndex. This replaces whatever cross data was set by touch
     * handling.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val viewPortHandler = binding.OptionCalcChartView.viewPortHandler
        viewPortHandler?.apply {
            binding.optionCalcChartCrossView.setCrossBounds(
                contentBottom(),
                contentLeft(),
                contentRight()
            )
            binding.optionCalcChartCrossView.contentTop = contentTop()
        }
        val crossData = DrawItem()
        val selectedIndex = optionCalcViewModel.selectedIndex
        fillCrossData(crossData, selectedIndex, binding.OptionCalcChartView, false)
        binding.optionCalcChartCrossView.data = crossData
    }

    /**
     * Returns null when a point or chart is missing, when the touch lies outside the chart content
     * area, or when the touch maps to invalid values.
     */
    private fun findCrossDataAt(
        pt: Point?, chart: BarLineChartBase<*>?,
        isZoom: Boolean
    ): DrawItem? {
        if (pt == null || chart == null) {
            return null
        }
        val crossData = DrawItem()
        val inBounds = chart.viewPortHandler.isInBounds(pt.x.toFloat(), pt.y.toFloat())
        if (!inBounds) {
            return null
        }
        val location = chart.getTransformer(YAxis.AxisDependency.RIGHT)
            .getValuesByTouchPoint(pt.x.toFloat(), pt.y.toFloat())
        if (!ChartValueParser.isValid(location.x) || !ChartValueParser.isValid(location.y)) {
            return null
        }
        // The touched x value is rounded to an index: 3.6 becomes 4, and -0.4 becomes 0.
        val index = fillCrossData(crossData, location.x.roundToInt(), chart, isZoom)
        if (index != -1) {
            // 十字线对齐到选中数据点的 x 坐标
            val crossX = chart.getTransformer(YAxis.AxisDependency.RIGHT)
                .getPixelForValues(index.toFloat(), 0f).x.toFloat()
            // The crosshair's vertical position follows the finger rather than the data point.
            crossData.position = PointF(crossX, pt.y.toFloat())
        }
        return crossData
    }

    /**
     * Returns the clamped index used, or -1 when there is no chart data, no data sets, no line
     * data, no entries or no entry at that index.
     */
    private fun fillCrossData(
            crossData: DrawItem, location: Int, chart: BarLineChartBase<*>,
            isZoom: Boolean
    ): Int {
        val crossDataList = ArrayList<DrawItem.CrossPoint>()
        val labelList = ArrayList<TradeLabelBean>()
        var curIndex = -1
        val colorPalette = ChartSettings.getInstance().colorPalette

        var data = if (chart.data != null) {
            chart.data
        } else {
            return curIndex
        }
        val dataSets = data.getDataSets()
        if (dataSets == null || dataSets.size == 0) {
            return curIndex
        }
        // The data-set emptiness check above runs on the combined data, before unwrapping to its
        // line data.
        if (data is CombinedData) {
            data = data.getLineData()
        }
        if (data == null) {
            return curIndex
        }
        // Only the first line data set is used for selection and labels.
        val dataSet = data.getDataSetByIndex(0)
        val valueCount = dataSet.getEntryCount()
        if (valueCount < 1) {
            return curIndex
        }
        // Clamping with 10 entries: location 12 gives 9, and location -3 gives 0.
        val index = if (valueCount <= location) valueCount - 1 else location
        curIndex = if (location < 0) 0 else index

        val entry = dataSet.getEntryForIndex(curIndex) ?: return -1
        val pixel = chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(entry.getX(), entry.getY())
        crossData.entry = entry

        crossData.label = getEntryDate(entry)?.let {
            DateUtils2.formatDate(DateUtils2.parseDate(it, "yyyy-MM-dd", timeZone.id), timeZone)
        }
        // With no expiry date the label stays null; only a blank formatted date becomes "--".
        if (crossData.label?.isBlank() == true) {
            crossData.label = "--"
        }
        val showType = TradeLabelBean()
        showType.showType = 4
        // The remaining count is the number of entries after the current one: with 10 entries,
        // index 9 gives 0 and index 0 gives 9.
        showType.showLabelValue = context.getString(R.string.Option_Clclt_Feature_1005).replace("{expireDay}", (valueCount - 1 - curIndex).toString())
        // A y value of exactly zero gets the negative color.
        val labelColor = if (entry.getY() > 0) {
            colorPalette.positiveColor.value as Int
        } else {
            colorPalette.negativeColor.value as Int
        }
        showType.labelColor = labelColor
        labelList.add(showType)

        crossData.tradeItems = labelList
        val crossPoint = DrawItem.CrossPoint()
        crossPoint.position = PointF(pixel.x.toFloat(), pixel.y.toFloat())
        crossPoint.value = entry.getY()
        crossDataList.add(crossPoint)
        crossData.points = crossDataList
        crossData.showDots = true
        crossData.color = 3
        // Stores the index here so onAttachedToWindow can compare it against the view model's
        // selection.
        crossData.lineColor = curIndex
        return curIndex
    }

    private fun getEntryDate(entry: Entry): String? {
        // Only OptionCalcEntry instances carry an expiry date.
        return if (entry is OptionCalcEntry) entry.expireDate else null
    }
}

/*
 * Hosts an option strategy chart and a leg chart that share one data set, plus expiration-date,
 * greek-selector and tips views, inside a FrameLayout that feeds its touches to the strategy
 * chart. Every touch passes through ChartTouchHelper and a GestureDetector before reaching the
 * strategy chart's dispatchTouch, and single taps are also sent to the leg chart. The view model
 * is found lazily through the view's ViewModelStoreOwner. observeViewModel must be called once a
 * lifecycle owner is reachable from the view tree, and chart data then flows from the view model
 * through setData into both charts. Opening the greek popup lays a mask over the top-most
 * ancestor.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.observeSafe
import com.github.mikephil.charting.components.XAxis
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvidor.commonmodule.option.OptionTracker
import com.talvidor.commonmodule.option.data.IndicatorItem
import com.talvidor.commonmodule.option.g.IndicatorPopupWindow
import com.talvidor.commonmodule.option.utils.OptionSettingsManager
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.financechats.sdk.touch.NestedTouchChart
import com.talvidor.financechats.v3.listener.EventDispatcher
import com.talvidor.library.broker.talvidor.option.chart.ChartTouchHelper
import com.talvidor.library.broker.talvidor.option.chart.OptionChartStyler
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyCombinedData
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionStrategyChartGroupViewModel
import com.talvidor.library.trade.databinding.LayoutOptionStrategyChartV2Binding
import com.talvidor.resource.R

class OptionStrategyChartGroupViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this FrameLayout.
     */
    val binding: LayoutOptionStrategyChartV2Binding =
        LayoutOptionStrategyChartV2Binding.inflate(LayoutInflater.from(context), this)

    /**
     * Sees every event in dispatchTouchEvent, and its shouldDisallowParentIntercept answer decides
     * on each move whether the parent may take the gesture.
     */
    private val touchHelper = ChartTouchHelper(this)
    private val gestureDetector = GestureDetector(context, ChartGestureListener())

    private var indicatorVisibilityListener: IndicatorPopupWindow.IndicatorVisibleListener? = null
    private var maskView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Makes the ancestor search for a SmartRefreshLayout run at most once, so a missing one is not
     * searched for again on every touch.
     */
    private var refreshLayoutSearched = false
    /**
     * Kotlin's lazy caches its first result, including null, so a first access before the view is
     * attached to a ViewModelStoreOwner leaves the view model null for this view's lifetime.
     */
    private val viewModel by lazy {
        getViewModelStoreOwner()?.let {
            ViewModelProvider(it).get(OptionStrategyChartGroupViewModel::class.java)
        }
    }

    /**
     * Runs after the property initializers above, so binding, touchHelper and gestureDetector
     * already exist when these set up listeners and charts.
     */
    init {
        initErrorLayoutClick()
        initGreekLayoutClick()
        initTopChart()
        initLegChart()
        initIndicatorListener()
        setTipsVisible(true)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        touchHelper.onTouchEvent(event)
        val action = event.actionMasked
        // The final ACTION_UP of a multi-finger gesture also has a pointer count of one, so the
        // reset still happens when the last finger lifts.
        if (event.pointerCount == 1) {
            if (action == MotionEvent.ACTION_UP) {
                // Clears the nested-touch ignore flag and re-enables pull-to-refresh once the
                // gesture ends.
                setNestedTouchIgnored(false)
            } else if (action == MotionEvent.ACTION_CANCEL) {
                setNestedTouchIgnored(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Claims the gesture from the parent on down, and onTouchEvent later re-decides this on
        // each move.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Always returns true so the rest of the gesture keeps coming here, and both pointer-count
     * branches hand the event to the chart in the same way.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val chart = binding.chartOptionStrategy
        gestureDetector.onTouchEvent(event)

        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            parent.requestDisallowInterceptTouchEvent(touchHelper.shouldDisallowParentIntercept())
        }
        if (event.pointerCount == 1) {
            chart.dispatchTouch(this, event)
        } else if (event.pointerCount > 1) {
            chart.dispatchTouch(this, event)
        }
        return true
    }

    private fun initErrorLayoutClick() {
        // Empty listener: the error layout only consumes clicks
        binding.rlErrorLayout.setOnClickNotDoubleListener { }
    }

    private fun initGreekLayoutClick() {
        binding.currentGreekLayout.setOnClickNotDoubleListener { showGreekSelector(it) }
    }

    private fun showGreekSelector(anchor: View) {
        // Shows nothing if the view model, the LiveData value or its inner value is null.
        val expirationData = viewModel?.expirationTip?.value?.value ?: return
        IndicatorPopupWindow(
            context, expirationData, OptionSettingsManager.getInstance().items
        ) { onGreekSelected(it) }.apply {
            setOnDismissListener { onGreekSelectorDismiss() }
            // Places the popup 20dp left of the anchor and just below it; for an anchor at (300,
            // 800) with visible height 40 on a density-3 screen, x = 300 - 60 = 240 and y = 840.
            AnchorLocator(anchor).run {
                refresh()
                val rect = getGlobalVisibleRect()
                val location = getLocation()
                var x = location[0]
                val y = location[1]
                x -= DensityUtils.dpToPx(context, 20f)
                showAtLocation(this@OptionStrategyChartGroupViewV2, Gravity.NO_GRAVITY, x, y + rect.height())
            }
            // The listener set in initIndicatorListener adds the mask, and the dismiss listener
            // removes it again.
            indicatorVisibilityListener?.onOptionIndicatorPopupWindowVisibleChange(true)
        }
    }

    private fun onGreekSelected(item: IndicatorItem?) {
        item?.let {
            OptionTracker.track("Greeks", ReportParams.from(
                "Greeks", it.value))
        }
        // A null item is still passed on, and only the tracking call is skipped.
        viewModel?.setExpirationTip(item)
    }

    private fun onGreekSelectorDismiss() {
        indicatorVisibilityListener?.onOptionIndicatorPopupWindowVisibleChange(false)
    }

    private fun initTopChart() {
        OptionChartStyler.setupChart(binding.chartOptionStrategy)
        binding.chartOptionStrategy.xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTH_SIDED)
            setGranularity(1f)
        }
    }

    private fun initLegChart() {
        OptionChartStyler.hideBackground(binding.chartOptionLeg)
        binding.chartOptionLeg.setUpChart(binding.chartOptionStrategy)
    }

    private fun initIndicatorListener() {
        indicatorVisibilityListener = IndicatorPopupWindow.IndicatorVisibleListener { visibility -> updateMaskView(visibility) }
    }

    /**
     * Walks up to the ancestor whose own parent is not a ViewGroup, removes the mask from wherever
     * it sits so it is never added twice, and re-adds the same reused mask only when visibility is
     * true.
     */
    private fun updateMaskView(visibility: Boolean) {
        // The mask is attached to the top-most ViewGroup ancestor
        var parent = parent
        while (parent?.parent is ViewGroup) {
            parent = parent.parent
        }
        val oldParent = maskView?.parent
        if (oldParent is ViewGroup) {
            oldParent.removeView(maskView)
        }
        if (visibility) {
            val context = context
            if (maskView == null) {
                maskView = View(context).apply {
                    setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.ticker_bg_tran))
                }
            }
            // If this view has no parent, the walk ends at null and no mask is added.
            if (parent is ViewGroup) {
                parent.addView(maskView)
            }
        }
    }

    private fun setTipsVisible(visible: Boolean) {
        binding.optionStrategyChartTipsLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the tips layout and has the plain profit/loss view start observing the view model,
     * without changing that view's visibility.
     */
    fun hideProfitLossView() {
        setTipsVisible(false)
        binding.optionStrategyChartPlView.observeViewModel()
    }

    /**
     * Swaps the plain profit/loss view for the in-position one before refreshing it and starting
     * its observation.
     */
    fun showProfitLossView() {
        setTipsVisible(true)
        binding.optionStrategyChartPlView.visibility = View.GONE
        binding.optionStrategyChartPlViewInPosition.visibility = View.VISIBLE
        binding.optionStrategyChartPlViewInPosition.refreshMaxProfitLoss(false)
        binding.optionStrategyChartPlViewInPosition.observeViewModel()
    }

    /**
     * Applies the flag to every NestedTouchChart child found by EventDispatcher, then sets
     * pull-to-refresh to the opposite state, so refresh is off while the flag is true.
     */
    private fun setNestedTouchIgnored(ignored: Boolean) {
        val list = EventDispatcher.findChildViews(this, NestedTouchChart::class.java)
        list?.forEach {
            it?.setIgnoreTouchWhenUserTouchNestedView(ignored)
        }
        if (refreshLayout == null && !refreshLayoutSearched) {
            refreshLayoutSearched = true
            var parent = parent
            while (parent != null) {
                if (parent is SmartRefreshLayout) {
                    refreshLayout = parent
                    break
                }
                parent = parent.parent
            }
        }
        refreshLayout?.setEnableRefresh(!ignored)
    }

    fun observeViewModel() {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        val model = viewModel ?: return

        // Without chart data the headers and chart frame become INVISIBLE; otherwise their
        // visibility is read from the current values of the other LiveDatas, since those observers
        // may not have fired yet.
        model.chartDataPackage.observeSafe(lifecycleOwner) { packageData ->
            if (!model.hasChartData) {
                binding.expireDateLayout.visibility = View.INVISIBLE
                binding.currentGreekLayout.visibility = View.INVISIBLE
                binding.optionStrategyChartFrameLayout.visibility = View.INVISIBLE
                binding.noChartTipsText.visibility = View.VISIBLE
            } else {
                binding.noChartTipsText.visibility = View.GONE
                binding.expireDateLayout.visibility =
                    if (model.expireDateLayoutData.value?.isFlag != true) View.INVISIBLE else View.VISIBLE
                binding.currentGreekLayout.visibility = if (model.chartVisible.value != true) View.INVISIBLE else View.VISIBLE
                binding.optionStrategyChartFrameLayout.visibility = View.VISIBLE
                setData(packageData)
            }
        }
        // A null tip leaves the current text unchanged.
        model.expirationTip.observeSafe(lifecycleOwner) { tips ->
            tips?.let { binding.optionCurrentGreek.setText(it.nameResId) }
        }

        // Unlike the data observer above, this one hides the greek layout with GONE, so which one
        // ran last sets the layout space.
        model.chartVisible.observeSafe(lifecycleOwner) { willBeVisible ->
            if (willBeVisible) {
                binding.currentGreekLayout.visibility = View.VISIBLE
            } else {
                binding.currentGreekLayout.visibility = View.GONE
            }
        }
        model.expireDateLayoutData.observeSafe(lifecycleOwner) { expireData ->
            if (expireData.isFlag) {
                binding.expireDateLayout.visibility = View.VISIBLE
                binding.expireDate1Icon.setColor(expireData.colorA)
                binding.expireDate1Text.text = expireData.dateA
                binding.expireDate2Icon.setColor(expireData.colorB)
                binding.expireDate2Text.text = expireData.dateB
            } else {
                binding.expireDateLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The loading layout is hidden only for non-null data, while null clears both charts and
     * leaves loading as it was.
     */
    fun setData(data: OptionStrategyCombinedData?) {
        if (data != null) {
            binding.loadingLayout.visibility = View.GONE
        }
        binding.chartOptionStrategy.data = data
        binding.chartOptionLeg.data = data
        // Only the strategy chart is invalidated here.
        binding.chartOptionStrategy.invalidate()
    }

    /**
     * Forwards single taps to the leg chart with this view as the reference, and returns the
     * default result so other handling is unchanged.
     */
    inner class ChartGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            binding.chartOptionLeg.handleSingleTapUp(this@OptionStrategyChartGroupViewV2, e)
            return super.onSingleTapUp(e)
        }
    }
}

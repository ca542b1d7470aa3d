/*
 * Shows a bubble chart inside a vertical LinearLayout. The chart is configured once at
 * construction and takes its data from a view model found through the view tree. The view model is
 * looked up lazily from the nearest ViewModelStoreOwner. Observation starts on attach or when a
 * view model is assigned, and the observing flag keeps it to one subscription per view model. Each
 * update signal pushes the view model's chartData into the chart. The first signal also sets the
 * visibility of this view and of the optional top divider, and it delays the draw by 500 ms.
 * X-axis labels are read back from the view model's xLabels by rounded index.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BubbleData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.ticker.databinding.ViewFinanceEpsBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.GridBubbleRenderer
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.RightAxisRenderer
import kotlin.math.roundToInt

class FinanceEPSView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * An outside view whose visibility follows this one. When it is assigned, it copies this
     * view's current visibility, and any state other than VISIBLE becomes GONE.
     */
    var topDivider: View? = null
        set(value) {
            field = value
            value?.visibility = if (visibility == VISIBLE) VISIBLE else GONE
        }
    val binding = ViewFinanceEpsBinding.inflate(LayoutInflater.from(context), this, true)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var labelWidth = 0
    /**
     * Stays true until the first update signal is handled, and selects the delayed first-draw path
     * in observeData.
     */
    private var dataPending = true

    init {
        orientation = VERTICAL
        setupChart()
    }

    /**
     * The getter looks up the view model on first read and caches it. It returns null, and tries
     * again on the next read, while no ViewModelStoreOwner is found. The setter clears observing
     * so that observeData subscribes to the new instance.
     */
    private var viewModel: FinanceEPSViewModel? = null
        get() {
            if (field == null) {
                field = getViewModelStoreOwner()?.getViewModel(FinanceEPSViewModel::class.java)
            }
            return field
        }
        set(value) {
            field = value
            observing = false
            observeData()
        }

    /**
     * Prevents a second subscription to the same view model. Only the viewModel setter clears it.
     */
    private var observing = false

    private fun setupChart() {
        binding.bubbleChart.apply {
            setExtraTopOffset(10f)
            setExtraBottomOffset(10f)
            description.isEnabled = false
            setDrawGridBackground(false)
            setTouchEnabled(false)
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            legend.isEnabled = false
            // The left axis is drawn by RightAxisRenderer, and the right axis is disabled further
            // down.
            rendererLeftYAxis = RightAxisRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT))
        }
        binding.bubbleChart.axisLeft.apply {
            typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
            setSpaceTop(15f)
            setSpaceBottom(15f)
            setDrawZeroLine(false)
            setZeroLineColor(ThemeUtils.resolveThemeColorAlpha(context, com.talvidor.resource.R.attr.nc313, 32))
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // The true flag forces exactly four evenly spaced labels across the axis range.
            setLabelCount(4, true)
            setTextSize(11f)
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
            setValueFormatter { value, _ -> NumberUtils.formatNumber(value) }
        }
        binding.bubbleChart.axisRight.isEnabled = false
        binding.bubbleChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setTextColor(com.talvidor.resource.R.attr.zx002.resolveColor())
            setGranularityEnabled(true)
            setTextSize(11f)
            // The range from -0.5 to 4.5 centres the five slots 0 to 4, leaving half a slot of
            // padding on each side. This matches the five xLabels slots.
            setAxisMaximum(4.5f)
            setAxisMinimum(-0.5f)
            setLabelCount(5)
            typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
            setValueFormatter { value, _ ->
                try {
                    // For example, 2.0 rounds to index 2 and shows xLabels[2]. An index outside
                    // the list shows an empty label through getOrNull.
                    val index = value.roundToInt()
                    viewModel?.xLabels?.getOrNull(index).orElse("")
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeData returns early while the lifecycle owner or the view model can't be found, so
        // attaching gives it another chance.
        observeData()
    }

    fun observeData() {
        // observing is set only after both owner checks pass, so a failed attempt can be retried
        // later.
        if (observing) return
        val owner = this.findViewTreeLifecycleOwner() ?: return
        val vm = this.viewModel ?: return
        observing = true
        vm.updateSignal.observeSafeOrNull(owner) {
            if (dataPending) {
                // First result: show or hide the view now, draw the chart after a short delay
                dataPending = false
                visibility = if (viewModel?.chartData == null) GONE else VISIBLE
                topDivider?.visibility = if (viewModel?.chartData == null) GONE else VISIBLE
                // The delayed block reads chartData when it runs, not when it is posted.
                postDelayed({
                    setData(viewModel?.chartData)
                }, 500)
            } else {
                // Later signals redraw right away and don't change this view's visibility here.
                setData(viewModel?.chartData)
            }
        }
    }

    /**
     * Each call replaces the chart data and installs a new GridBubbleRenderer, then animates the Y
     * axis over 800 ms. Passing null clears the chart's data.
     */
    fun setData(data: BubbleData?) {
        val xAxis = binding.bubbleChart.xAxis
        xAxis.setLabelCount(5)
        labelWidth = paint.measureText("${this.viewModel?.maxValue}" + "").toInt()
        binding.bubbleChart.apply {
            this.data = data
            val chartRender = GridBubbleRenderer(this, animator, viewPortHandler)
            chartRender.setHighlighted(true)
            renderer = chartRender
            invalidate()
            // Drawing always shows the chart; the divider follows this view's visibility.
            visibility = VISIBLE
            // Inside apply, plain visibility refers to the chart, so the qualified this is needed
            // to read the outer view.
            topDivider?.visibility = if (this@FinanceEPSView.visibility == VISIBLE) VISIBLE else GONE
            animateY(800)
        }
    }
}

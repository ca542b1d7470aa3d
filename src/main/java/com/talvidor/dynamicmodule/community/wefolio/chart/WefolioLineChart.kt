/*
 * Shows one data series as a non-interactive line chart whose line and fill are colored by sign
 * around zero. The init block hides the legend and description and sets a dashed grid on the X and
 * right axes. It also installs a FinanceXAxisRenderer, a WefolioGridRenderer for the right axis
 * and a FilledLineRenderer for the series. setChartData wraps the entries through createLineData
 * into a ColorLineDataSet on the right axis, hands them to the ProfitXAxisValueFormatter and sets
 * the label count before assigning the data. setFillEnabled switches the labels, the zero line and
 * the renderer's linear drawing on or off together.
 */
package com.talvidor.dynamicmodule.community.wefolio.chart

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.resource.R
import kotlin.math.abs

class WefolioLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LineChart(context, attrs, defStyle) {

    /**
     * Loaded on first use, which is the right axis setup in init.
     */
    private val fontLazy: Lazy<Typeface> = lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    }
    private fun getNormalFont(): Typeface = fontLazy.value

    init {
        ChartUtils.setupChart(this)
        legend.setEnabled(false)
        description.setEnabled(false)
        setHighlightPerTapEnabled(false)
        // Touch and tap highlighting are off, so the chart only displays data.
        setTouchEnabled(false)
        // An empty no-data text leaves the view blank until data arrives.
        setNoDataText("")

        // With minOffset 0 the content reaches the view edges, apart from the 2 extra bottom
        // units.
        minOffset = 0f
        setExtraBottomOffset(2.0f)

        // The y range follows the entries that are currently visible.
        isAutoScaleMinMaxEnabled = true

        // X轴初始化
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        mXAxis.setYOffset(3.5f)
        mXAxis.setAvoidFirstLastClipping(true)
        mXAxis.setDrawGridLines(true)
        // Dashes of 2 dp with gaps of 2 dp.
        mXAxis.setGridDashedLine(DashPathEffect(floatArrayOf(Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f)), Utils.convertDpToPixel(2f)))
        mXAxis.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        mXAxis.setDrawAxisLine(true)
        mXAxis.setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
        mXAxis.setGridLineWidth(0.5f)
        mXAxis.setTextSize(10f)
        mXAxis.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        // X labels start hidden; setFillEnabled shows them.
        mXAxis.setDrawLabels(false)
        mXAxis.setLabelCount(3, false)
        mXAxis.setAvoidFirstLastClipping(true)
        // Labels stay at least one x unit apart.
        mXAxis.setGranularity(1.0f)
        mXAxis.setGranularityEnabled(true)
        mXAxis.setValueFormatter(ProfitXAxisValueFormatter())

        // X轴渲染器
        var financeXAxisRenderer = FinanceXAxisRenderer(
            mViewPortHandler,
            mXAxis,
            mLeftAxisTransformer
        )
        financeXAxisRenderer.setLabelOffset(Utils.convertDpToPixel(11f))
        this.setXAxisRenderer(financeXAxisRenderer)

        // 右轴初始化
        ChartUtils.setupAxis(mAxisRight)
        mAxisRight.setDrawLabels(true)
        // Leaves 40 percent space above and 15 percent below the data range; the left axis uses
        // the same values.
        mAxisRight.setSpaceTop(40f)
        mAxisRight.setSpaceBottom(15f)
        mAxisRight.setLabelCount(4)
        mAxisRight.setXOffset(11f)
        mAxisRight.setYOffset(54f)
        mAxisRight.setZeroLineWidth(1f)
        mAxisRight.setZeroLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
        mAxisRight.setDrawGridLines(true)
        mAxisRight.setDrawLabels(false)
        mAxisRight.setGridDashedLine(
            DashPathEffect(
                floatArrayOf(Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f)),
                Utils.convertDpToPixel(2f)
            )
        )//虚线
        mAxisRight.setPosition(com.github.mikephil.charting.components.YAxis.YAxisLabelPosition.INSIDE_CHART)
        mAxisRight.setTextSize(11f)
        mAxisRight.setTypeface(getNormalFont())
        mAxisRight.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
        mAxisRight.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        mAxisRight.setDrawZeroLine(true)
        mAxisRight.setDrawGridLines(true)
        mAxisRight.setDrawAxisLine(false)
        // Right axis labels are formatted by NumberUtils.formatNumber.
        mAxisRight.setValueFormatter { value, _ -> NumberUtils.formatNumber(value) }
        mAxisRight.setLabelCount(4, false)

        // 纵轴的初始化
        mAxisLeft.setDrawGridLines(false)
        mAxisLeft.setDrawAxisLine(false)
        mAxisLeft.setDrawLabels(false)
        mAxisLeft.setSpaceTop(40f)
        mAxisLeft.setSpaceBottom(15f)

        // Replaces the right axis renderer, using the RIGHT transformer, which is the axis the
        // data set depends on.
        this.mAxisRendererRight = WefolioGridRenderer(
            viewPortHandler,
            this.mAxisRight,
            this.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
        )

        // Replaces the default renderer so the line and fill are split at zero.
        this.renderer = FilledLineRenderer(this, this.animator, viewPortHandler)
    }

    /**
     * Passing true shows the zero line and the X and right labels and lets FilledLineRenderer
     * draw. Passing false hides them and forces exactly four right-axis labels. Grid lines, the X
     * axis line and the X axis stay on either way, and the renderer flag is read only by
     * drawLinear.
     */
    fun setFillEnabled(enabled: Boolean) {
        mAxisRight.setDrawZeroLine(enabled)
        mAxisRight.setDrawLabels(enabled)
        mAxisRight.setDrawGridLines(true)
        mAxisRight.setLabelCount(4, !enabled)
        val _renderer = renderer
        if (_renderer is FilledLineRenderer) {
            (renderer as FilledLineRenderer).setDrawEnabled(enabled)
        }
        mAxisRight.setDrawLabels(enabled)
        mXAxis.setDrawLabels(enabled)
        mXAxis.setDrawAxisLine(true)
        mXAxis.setEnabled(true)
    }

    /**
     * A null list returns at once and leaves the chart as it is. With highResolution, up to 5
     * entries get one label each, up to 30 get 6 and more get 7, so 12 entries give 6. Otherwise
     * up to 3 entries get one label each, and longer series get 3 forced labels.
     */
    fun setChartData(data: List<Entry>?, highResolution: Boolean) {
        if (data == null) return
        val lineData = createLineData(data)
        val xAxisValueCount = lineData.getEntryCount()
        //将数据点更新到X轴的格式化类
        if (mXAxis.getValueFormatter() is ProfitXAxisValueFormatter) {
            val xAxisFormat = mXAxis.getValueFormatter() as ProfitXAxisValueFormatter
            xAxisFormat.setEntries(data)
        }
        if (highResolution) {
            // The maximum zoom is five times the x span, so x from 0 to 20 allows a scale of 100.
            val sizeRange = abs(lineData.getXMax() - lineData.getXMin()) / 1f
            mViewPortHandler.setMaximumScaleX(sizeRange * 5)
            val axis = this.xAxis
            axis.resetAxisMaximum()
            // Resets any zoom so the new data starts fully visible.
            this.fitScreen()
            when {
                xAxisValueCount <= 5 -> {
                    axis.setLabelCount(xAxisValueCount)
                }

                xAxisValueCount <= 30 -> {
                    axis.setLabelCount(6)
                }

                else -> {
                    axis.setLabelCount(7)
                }
            }
        } else {
            if (data.size <= 3) {
                mXAxis.setLabelCount(data.size, false)
            } else {
                mXAxis.setLabelCount(3, true)
            }
        }
        // Exceptions from setting the data or invalidating are printed, not rethrown.
        try {
            this.data = lineData
            invalidate()
        } catch (er: Exception) {
            er.printStackTrace()
        }
    }

    /**
     * Builds a LineData with one set. Only ColorLineDataSet carries positiveColor and
     * negativeColor, which FilledLineRenderer uses for line runs and fill gradients.
     */
    private fun createLineData(data: List<Entry>): com.github.mikephil.charting.data.LineData {
        val chartSettings = ChartSettings.getInstance()
        // Colors for sign 1 and sign -1 come from ColorUtils.getChangeColor.
        val p = ColorUtils.getChangeColor(context, 1)
        val n = ColorUtils.getChangeColor(context, -1)
        // 构建图表数据
        val dataSets = ArrayList<ILineDataSet>()
        val d = ColorLineDataSet(data, "ProfitV6")
        // The right axis dependency selects the transformer the renderers use.
        d.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
        d.setDrawCircles(false)
        // Only the cubic stroke uses this color; drawLinear takes the per-side colors instead.
        d.setColor(chartSettings.getDefaultLineColor())
        // Turning fill on makes drawLinear call drawLinearFill.
        d.setDrawFilled(true)
        d.setLineWidth(2f)
        d.setFillAlpha(255)
        d.setDrawValues(false)
        d.setDrawHighlightIndicators(false)

        d.positiveColor = p
        d.negativeColor = n

        dataSets.add(d)
        return com.github.mikephil.charting.data.LineData(dataSets)
    }

}

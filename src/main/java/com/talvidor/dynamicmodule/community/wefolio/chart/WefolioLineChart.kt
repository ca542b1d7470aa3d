package com.talvidor.dynamicmodule.community.wefolio.chart

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.h
import com.github.mikephil.charting.d.b.f
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.h.i
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter
import com.talvidor.financechats.utils.ChartUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.resource.R
import kotlin.math.abs

/**
 * Line chart for one series that is split at the zero value into positive- and negative-colored
 * parts. Touch and per-tap highlight are turned off, so it only displays data.
 */
class WefolioLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LineChart(context, attrs, defStyle) {

    /**
     * This is first read during init, through p_2.a(getNormalFont()), so the font file is loaded
     * once when each chart is constructed.
     */
    private val fontLazy: Lazy<Typeface> = lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    }
    private fun getNormalFont(): Typeface = fontLazy.value

    init {
        ChartUtils.setupChartView(this)
        legend.f(false)
        description.f(false)
        setHighlightPerTapEnabled(false)
        setTouchEnabled(false)
        setNoDataText("")

        minOffset = 0f
        setExtraBottomOffset(i.a(2.0f))

        isAutoScaleMinMaxEnabled = true

        // X轴初始化
        H.a(h.a_2.BOTTOM)
        H.i(3.5f)
        H.i(true)
        H.a(true)
        H.a(DashPathEffect(floatArrayOf(i.a(2f), i.a(2f)), i.a(2f)))
        H.a(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        H.b(true)
        H.b(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
        H.a(0.5f)
        H.j(10f)
        H.e(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        H.c(false)
        H.a(3, false)
        H.i(true)
        H.c(1.0f)
        H.d(true)
        H.a(ProfitXAxisValueFormatter())

        // X轴渲染器
        var financeXAxisRenderer = FinanceXAxisRenderer(
            Q,
            H,
            s
        )
        financeXAxisRenderer.setLabelOffset(i.a(11f))
        this.setXAxisRenderer(financeXAxisRenderer)

        // 右轴初始化
        ChartUtils.setupYAxis(p_2)
        p_2.c(true)
        p_2.k(40f)
        p_2.l(15f)
        p_2.c(4)
        p_2.h(11f)
        p_2.i(54f)
        p_2.m(1f)
        p_2.f(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
        p_2.a(true)
        p_2.c(false)
        p_2.a(
            DashPathEffect(
                floatArrayOf(i.a(2f), i.a(2f)),
                i.a(2f)
            )
        )//虚线
        p_2.a(com.github.mikephil.charting.components.i.b_2.INSIDE_CHART)
        p_2.j(11f)
        p_2.a(getNormalFont())
        p_2.e(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
        p_2.a(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        p_2.k(true)
        p_2.a(true)
        p_2.b(false)
        p_2.a { value, _ -> NumberUtils.formatNumber(value) }
        p_2.a(4, false)

        // 纵轴的初始化
        o_2.a(false)
        o_2.b(false)
        o_2.c(false)
        o_2.k(40f)
        o_2.l(15f)

        this.r_2 = WefolioGridRenderer(
            viewPortHandler,
            this.p_2,
            this.a(com.github.mikephil.charting.components.i.a_2.RIGHT)
        )

        this.renderer = FilledLineRenderer(this, this.animator, viewPortHandler)
    }

    fun setFillEnabled(enabled: Boolean) {
        p_2.k(enabled)
        p_2.c(enabled)
        p_2.a(true)
        p_2.a(4, !enabled)
        val _renderer = renderer
        // The fill flag only reaches the renderer when it is a FilledLineRenderer, which init
        // installs.
        if (_renderer is FilledLineRenderer) {
            (renderer as FilledLineRenderer).setDrawEnabled(enabled)
        }
        p_2.c(enabled)
        H.c(enabled)
        H.b(true)
        H.f(true)
    }

    fun setChartData(data: List<Entry>?, highResolution: Boolean) {
        // A null list leaves the current data and the formatter entries unchanged.
        if (data == null) return
        val lineData = createLineData(data)
        val xAxisValueCount = lineData.m()
        //将数据点更新到X轴的格式化类
        if (H.q() is ProfitXAxisValueFormatter) {
            val xAxisFormat = H.q() as ProfitXAxisValueFormatter
            xAxisFormat.setEntries(data)
        }
        if (highResolution) {
            // This is the absolute difference of lineData.i() and lineData.h(). For example, 40
            // and 10 give 30, so Q.b receives 150.
            val sizeRange = abs(lineData.i() - lineData.h()) / 1f
            Q.b(sizeRange * 5)
            val axis = this.xAxis
            axis.w()
            this.l()
            // Sets the label count. With 5 points or fewer there is one label per point. Up to 30
            // points gives 6 labels, and more gives 7. For example, 12 points give 6 labels.
            when {
                xAxisValueCount <= 5 -> {
                    axis.c(xAxisValueCount)
                }

                xAxisValueCount <= 30 -> {
                    axis.c(6)
                }

                else -> {
                    axis.c(7)
                }
            }
        } else {
            // Up to 3 points pass their own count with false. Larger sets pass 3 with true.
            if (data.size <= 3) {
                H.a(data.size, false)
            } else {
                H.a(3, true)
            }
        }
        // An exception from assigning data or invalidating is printed and not rethrown.
        try {
            this.data = lineData
            invalidate()
        } catch (er: Exception) {
            er.printStackTrace()
        }
    }

    private fun createLineData(data: List<Entry>): com.github.mikephil.charting.data.n {
        val chartSettings = ChartSettings.getInstance()
        val p = ColorUtils.getChangeColor(context, 1)
        val n = ColorUtils.getChangeColor(context, -1)
        // 构建图表数据
        val dataSets = ArrayList<f>()
        val d = ColorLineDataSet(data, "ProfitV6")
        d.a(com.github.mikephil.charting.components.i.a_2.RIGHT)
        d.e(false)
        d.f(chartSettings.getDataSetFlag())
        d.g(true)
        d.f(2f)
        d.k(255)
        d.b(false)
        d.l(false)

        // FilledLineRenderer picks these by side of zero: 1 for at or above zero, -1 for below.
        d.setPositiveColor(p)
        d.setNegativeColor(n)

        dataSets.add(d)
        return com.github.mikephil.charting.data.n(dataSets)
    }

}

package com.talvidor.library.broker.talvidor.option.calc.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.MPPointF
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.dimen.dp
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.chart.OptionChartStyler
import com.talvidor.resource.R

class OptionCalcChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CombinedChart(context, attrs) {

    var optionClosePrice: String? = null

    override fun getCenter(): MPPointF {
        val center = if (C == null) {
            val left = width / 2f
            val top = (height + 50.dp()) / 2f
            MPPointF.getInstance(left, top)
        } else {
            super.getCenter()
        }
        return center
    }

    init {
        setAutoScaleMinMaxEnabled(true)
        OptionChartStyler.applyBaseStyle(this)
        val xAxis = xAxis
        with(xAxis) {
            i(0f)
            c(false)
            this@with.a(false)
            b(false)
            b(ThemeUtils.resolveThemeColor(context, R.attr.nc312))
            e(ThemeUtils.resolveThemeColor(context, R.attr.nc301))
            j(10f)
        }
        val rightAxis = axisRight
        with(rightAxis) {
            c(true)
            a(resolveColor(R.attr.zx005))
            a(true)
            a(4f, 4f, 0f)
            a(3, true)
            j(true)
            a(YAxis.YAxisLabelPosition.INSIDE_CHART)
            a { value, axis -> NumberUtils.formatByDigits(value, NumberUtils.getDecimalDigits(optionClosePrice)) }
            e(resolveColor(R.attr.zx002))
            k(10f)
            l(10f)
            i(-10f)
        }

        renderer = OptionCalcCombinedRenderer(this, animator, viewPortHandler)
        rendererRightYAxis = OptionCalcAxisRenderer(viewPortHandler, axisRight,
            a(YAxis.AxisDependency.RIGHT))
    }
}

package com.talvidor.dynamicmodule.community.wefolio.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.github.mikephil.charting.data.Entry

/**
 * Holds a wefolio's yield line. The chart itself takes no touches, so a tap on it reaches this
 * view's click listener.
 */
class WefolioChartGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val chart = WefolioLineChart(context)

    init {
        addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setSingleClickListener(listener: (View) -> Unit) {
        setOnClickListener { listener(it) }
    }

    /**
     * With clear, the old line is removed before new data comes.
     */
    fun resetChart(clear: Boolean) {
        if (clear) {
            chart.clear()
        }
    }

    /**
     * A null list leaves the chart as it is.
     */
    fun setData(data: List<Entry>?) {
        chart.setChartData(data, false)
        chart.invalidate()
    }
}

/*
 * A small, non-interactive line chart for a ticker's community rank, drawn with the gradient
 * renderer and with no axes, legend, grid or offsets. Callers assign a list of entries to
 * dataSets. The setter posts the work to the UI thread, stores the list and calls updateData,
 * which either swaps the values into the existing data set or builds the single styled data set
 * the first time.
 */
package com.talvidor.financechats.views.community

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

class TickerCommunityRankChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LineChart(context, attrs, defStyleAttr) {

    var dataSets: List<Entry> = ArrayList()
        set(value) {
            // The emptiness check runs before field = value, so it sees the previous list: animateX(2000)
            // fires only when the old list was empty.
            post {
                // animate only when the first data arrives
                if (dataSets.isEmpty()) animateX(2000)
                // The field is only assigned inside the posted runnable, so reading dataSets right
                // after assigning it still returns the previous list until the runnable runs.
                field = value
                // This runs after the assignment, so updateData sees the new list.
                updateData()
            }


        }

    /**
     * Zero viewport offsets let the line use the full view, and with touch disabled the chart is
     * display-only.
     */
    init {
        // chart view
        setViewPortOffsets(0f, 0f, 0f, 0f)
        setBackgroundColor(Color.TRANSPARENT)
        // touching & dragging
        description.isEnabled = false
        setTouchEnabled(false)
        isDragEnabled = false
        setScaleEnabled(false)
        setPinchZoom(false)
        setDrawGridBackground(false)
        xAxis.isEnabled = false
        axisLeft.isEnabled = false
        axisRight.isEnabled = false
        legend.isEnabled = false
    }

    /**
     * super.init() sets up the default renderer. Replacing it afterwards makes the gradient
     * renderer the one used for drawing.
     */
    override fun init() {
        super.init()
        mRenderer = GradientLineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    fun updateData() {
        // INVISIBLE rather than GONE keeps the view's space in the layout while there is no data.
        visibility = if (dataSets.isEmpty()) View.INVISIBLE else View.VISIBLE
        // The elvis operator binds tighter than >, so this reads (count ?: 0) > 0. Null data or
        // zero data sets take the build branch.
        if (data?.getDataSetCount() ?: 0 > 0) {
            (data.getDataSetByIndex(0) as? LineDataSet)?.values = dataSets
            // Data-level notify recomputes the data's min/max, then the chart-level notify
            // recalculates the chart from it.
            data.notifyDataChanged()
            notifyDataSetChanged()
        } else {
            // line style
            val lineDataSet = LineDataSet(dataSets, "rank")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.setCubicIntensity(0.2f)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawHorizontalHighlightIndicator(false)
            lineDataSet.setLineWidth(1.5f)
            val lineData = LineData(lineDataSet)
            lineData.setDrawValues(false)
            // Assigning data for the first time is what attaches the single "rank" data set to the
            // chart.
            data = lineData
        }
    }

}

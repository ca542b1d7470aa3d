/*
 * Shows a dialog with two horizontal lists, one for intervals and one for date ranges. Each list
 * is an IntervalValueAdapter built from the constructor's list, its selected index and its
 * disabled index. A selection in either list dismisses the dialog and passes the position and the
 * adapter's boolean to onItemClick. setupChildView creates the adapters that initViews later wires
 * up.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.ticker.R

/**
 * All arguments have defaults: empty lists, -1 indices and no callback.
 */
class TimeIntervalDialogFragment(
    private val dateRangeList: ArrayList<String> = arrayListOf(),
    private val dateRangeIndex: Int = -1,
    private val disableRangeIndex: Int = -1,
    private val intervalList: ArrayList<String> = arrayListOf(),
    private val intervalIndex: Int = -1,
    private val disableIntervalIndex: Int = -1,
    val onItemClick: ((index: Int, isDateRange: Boolean) -> Unit)? = null
) : BaseChartDialogFragment() {

    /**
     * Both are lateinit, set in setupChildView and read in initViews; reading them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dateRangeAdapter: IntervalValueAdapter
    private lateinit var intervalAdapter: IntervalValueAdapter
    override fun getLayoutId() = R.layout.time_interval_dialog_layout

    override fun getHorizontalPadding() = 0

    override fun setupChildView(childView: View) {
        val rvInterval = childView.findViewById<RecyclerView>(R.id.rvInterval)
        val rvDateRange = childView.findViewById<RecyclerView>(R.id.rvDateRange)
        rvInterval.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Only the interval adapter gets the extra true argument; the date-range adapter uses its
        // default.
        intervalAdapter =
            IntervalValueAdapter(
                childView.context,
                intervalList,
                intervalIndex,
                disableIntervalIndex,
                true
            )
        rvInterval.adapter = intervalAdapter
        rvDateRange.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        dateRangeAdapter =
            IntervalValueAdapter(
                childView.context,
                dateRangeList,
                dateRangeIndex,
                disableRangeIndex
            )
        rvDateRange.adapter = dateRangeAdapter
    }

    override fun initViews() {
        // Both listeners pass the adapter's boolean straight through, so the caller tells the two
        // lists apart only by what each adapter reports.
        intervalAdapter.setOnSelectListener { position, isChecked ->
            dismiss()
            onItemClick?.invoke(position, isChecked)
        }
        dateRangeAdapter.setOnSelectListener { position, isChecked ->
            dismiss()
            onItemClick?.invoke(position, isChecked)
        }
    }


}

/*
 * Bottom dialog that shows date range labels from its arguments in a four-column grid and hands
 * the tapped index back through rangeSelectedListener. The arguments are read in onCreate, the
 * adapter is built in setupChildView, and initViews wires the adapter's select listener. initViews
 * must therefore run after setupChildView, or the lateinit adapter throws.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.R

class TimeRangeDialogFragment : BaseChartDialogFragment() {
    private lateinit var dateRangeAdapter: TimeRangeValueAdapter
    private var dateRangeList: ArrayList<String> = ArrayList()
    private var dateRangeIndex = -1
    private var disableRangeIndex = -1

    var rangeSelectedListener: ((rangeIndex: Int, isPre: Boolean) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.time_range_dialog_layout

    override fun getStyleResId(): Int = com.talvidor.commonmodule.R.style.BottonNoFloatStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These reads throw if the fragment was created without arguments; a missing int key gives
        // 0 from Bundle.getInt, not null.
        dateRangeList = arguments?.getStringArrayList("dateRangeList")!!
        dateRangeIndex = arguments?.getInt("dateRangeIndex")!!
        disableRangeIndex = arguments?.getInt("disableRangeIndex")!!
    }

    override fun setupChildView(childView: View) {
        val rvDateRange = childView.findViewById<RecyclerView>(R.id.rvDateRange)
        dateRangeAdapter = TimeRangeValueAdapter(
            childView.context, dateRangeList, dateRangeIndex, disableRangeIndex
        )
        // The span count 4 is repeated in the spacing decoration, so both values must change
        // together.
        rvDateRange.layoutManager = GridLayoutManager(rvDateRange.context, 4)
        val space = 10.dpToPx()
        rvDateRange.addItemDecoration(TimeRangeValueAdapter.GridSpacingItemDecoration(space, 4))
        rvDateRange.adapter = dateRangeAdapter
    }

    override fun initViews() {
        dateRangeAdapter.setOnSelectListener { index, isPre ->
            dismiss()
            rangeSelectedListener?.invoke(index, isPre)
        }
    }

    override fun getHorizontalPadding(): Int {
        return 0
    }
}

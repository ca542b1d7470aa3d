/*
 * A bottom dialog that lists chart styles in a three-column grid and highlights the style index
 * passed in as "mStyle". Tapping a style closes the dialog and passes the chosen index to
 * styleSelectListener.
 */
package com.talvidor.ticker.detailsub.view.chartdialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.utils.DensityUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.fullschart.presenter.UsChartBottomPresenter

class LineStyleDialogFragment : BaseChartDialogFragment() {
    private var recyclerView: RecyclerView? = null

    private val chartStyles: Array<UsChartBottomPresenter.ChartStyle> by lazy { UsChartBottomPresenter.getChartStyles() }
    private var selectedStyle: Int = -1
    var styleSelectListener: ((style: Int) -> Unit)? = null

    override fun getLayoutId(): Int = com.talvidor.commonmodule.R.layout.dialog_single_line_style

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if no arguments bundle was set. If the bundle lacks "mStyle", getInt
        // returns 0.
        selectedStyle = arguments?.getInt("mStyle")!!
    }

    override fun setupChildView(childView: View) {
        recyclerView = childView.findViewById(R.id.rvChartStyle)
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        // Adds 12dp spacing, converted to pixels for the current screen, in both directions
        // between grid cells.
        recyclerView?.addItemDecoration(GridSpacingDecoration(DensityUtils.dpToPx(context, 12F),
            DensityUtils.dpToPx(context, 12F),
            0))

        childView.findViewById<TextView>(R.id.tvTitle).text = (context?.getText(R.string.GGXQ_Chart_311_2032))
    }

    override fun getStyleResId(): Int = com.talvidor.commonmodule.R.style.BottonNoFloatStyle

    override fun initViews() {
        // The adapter is attached only if setupChildView found the recycler view; otherwise the
        // safe call skips it.
        val adapter = MiniChartStyleAdapter(chartStyles, selectedStyle)
        recyclerView?.adapter = adapter
        // The dialog is dismissed before the listener runs, so the listener sees the dialog
        // already closing.
        adapter.setOnStyleSelectedListener { index ->
            dismiss()
            styleSelectListener?.invoke(index)
        }
    }
}

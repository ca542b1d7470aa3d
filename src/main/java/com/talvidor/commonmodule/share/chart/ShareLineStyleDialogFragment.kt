/*
 * Shows the chart style choices from ShareChartBottomPresenter in a three-column grid dialog, with
 * mStyle highlighted. After closing, it reports the tapped style through styleListener.
 */
package com.talvidor.commonmodule.share.chart

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.DensityUtils

/**
 * description: K线风格
 */
class ShareLineStyleDialogFragment(
    private val mContext: Context = BaseApplication.instance.themeContext,
    private val mStyle: Int = -1
) : BaseChartDialogFragment() {
    private val chartStyles by lazy { ShareChartBottomPresenter.getChartStyles() }

    var styleListener: ((style: Int) -> Unit)? = null


    override fun getLayoutId() = R.layout.dialog_single_line_style

    private var recyclerView: RecyclerView? = null
    override fun setupChildView(childView: View) {
        recyclerView = childView.findViewById(R.id.rvChartStyle)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        // Items are spaced 12dp apart in both directions, converted to pixels for the current
        // screen density.
        recyclerView?.addItemDecoration(GridSpacingDecoration(
            DensityUtils.dpToPx(mContext, 12.0f),
            DensityUtils.dpToPx(mContext, 12.0f),
            0
        ))

        childView.findViewById<TextView>(R.id.tvTitle).text = mContext.getText(R.string.GGXQ_Chart_311_2032)
    }

    /**
     * Uses the recyclerView found in setupChildView; if that has not run yet, the safe call leaves
     * the grid without an adapter.
     */
    override fun initViews() {
        val adapter = ChartStyleAdapter(chartStyles, mStyle)
        recyclerView?.adapter = adapter
        adapter.setClickListener {
            // The dialog is dismissed before the listener runs, so with no styleListener set a tap
            // only closes it.
            dismiss()
            this.styleListener?.invoke(it)
        }
    }

}

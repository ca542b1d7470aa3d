/*
 * Shows a bottom chart dialog with a three-column grid of time-range options built by
 * ChartDialogItems, with the chosen chart type marked as selected. setupChildView hides the title,
 * settings and second list that the shared layout also holds, and attaches the adapter. initViews
 * then loads the options and sends taps to the caller before closing the dialog.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils

class OneDayDialogFragment(
    context: Context = BaseApplication.instance.themeContext,
    private val onItemClickListener: ((Int) -> Boolean)? = null,
    private val selectChartType: Int = -1
) : BaseChartDialogFragment() {

    /**
     * The list is built on first access, which happens in initViews, using the context passed to
     * the constructor.
     */
    private val mainIndicatorLazy = lazy { ChartDialogItems.getSyChartOptions(context) }

    private val mainIndicatorList by mainIndicatorLazy

    private val adapter: IndicatorAdapter = IndicatorAdapter()

    override fun getLayoutId(): Int {
        return R.layout.dialog_indicator_style_layout
    }

    override fun setupChildView(childView: View) {
        val tvTitle =
            childView.findViewById<TalvidorTextView>(R.id.tvTitle)
        val llSettings = childView.findViewById<LinearLayout>(R.id.llSettings)
        val tvMainTitle = childView.findViewById<TalvidorTextView>(R.id.tvMainTitle)
        val rvMainChart =
            childView.findViewById<RecyclerView>(R.id.rvMainChart)
        rvMainChart.layoutManager = GridLayoutManager(context, 3)

        val tvSubTitle = childView.findViewById<TalvidorTextView>(R.id.tvSubTitle)
        val rvSubChart =
            childView.findViewById<RecyclerView>(R.id.rvSubChart)
        rvSubChart.visibility = View.GONE

        // 副图和其下面的设置
        llSettings.visibility = View.GONE
        tvMainTitle.visibility = View.GONE
        tvSubTitle.visibility = View.GONE

        tvTitle.text = childView.context.getText(R.string.Android_chart_time_quant)

        with(rvMainChart) {
            val params = layoutParams as LinearLayout.LayoutParams
            // These margins are given in dp and converted to pixels: 12 above the grid and 40
            // below it. The layout params are assigned back so the view picks up the change.
            params.topMargin = 12.dpToPx()
            params.bottomMargin = 40.dpToPx()
            layoutParams = params
            addItemDecoration(
                GridSpacingDecoration(
                    DensityUtils.dpToPx(this@OneDayDialogFragment.context, 8f),
                    DensityUtils.dpToPx(this@OneDayDialogFragment.context, 12f),
                    0
                )
            )
        }

        rvMainChart.adapter = adapter
    }

    override fun initViews() {
        // The single-element list carries selectChartType as the selection. With the default of
        // -1, that value is passed on unchanged.
        adapter.setData(mainIndicatorList, listOf(selectChartType))
        adapter.setOnItemClick {
            // The dialog closes whether or not a listener is set. The listener's result, or null
            // when there is no listener, is returned to the adapter.
            val handled = onItemClickListener?.invoke(it)
            dismiss()
            handled
        }
    }
}

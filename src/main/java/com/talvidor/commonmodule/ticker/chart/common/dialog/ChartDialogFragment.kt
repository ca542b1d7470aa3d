/*
 * Shows a bottom-sheet grid of main-chart menu entries for a ticker and reports the tapped
 * position to itemSelectListener. The menu list is built in onCreate from the serialized tickerKey
 * argument. The grid and title are set in setupChildView, and the adapter is attached in
 * initViews, which the base class calls after setupChildView.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.ticker.chart.common.color.ChartIntervalUtil
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.DensityUtils

/**
 * Desc: K线图样式弹窗
 */
class ChartDialogFragment: BaseChartDialogFragment() {
    private var tickerKey: TickerKey? = null
    private lateinit var moreTools: List<ChartMenuItem>

    var itemSelectListener: ((Int) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_single_line_style

    override fun getStyleResId(): Int = R.style.BottonNoFloatStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // tickerKey is null when the arguments or the key are absent, and buildMainChartMenu
        // receives it as is. moreTools is lateinit and is read in initViews, which runs after
        // onCreate.
        tickerKey = arguments?.getSerializable("tickerKey") as TickerKey?
        moreTools = ChartIntervalUtil.buildMainChartMenu(tickerKey, context)
    }

    override fun setupChildView(childView: View) {
        val rvChartStyle = childView.findViewById<RecyclerView>(R.id.rvChartStyle)
        rvChartStyle.layoutManager = GridLayoutManager(context,3)
        // Three columns with 12dp spacing for the first two arguments and 0 for the third. The
        // spacing is converted with the application's current context rather than the fragment's.
        rvChartStyle.addItemDecoration(GridSpacingDecoration(DensityUtils.dpToPx(BaseApplication.instance.currentContext, 12.0f), DensityUtils.dpToPx(
            BaseApplication.instance.currentContext, 12.0f), 0))
        val chartTitle = childView.findViewById<TextView>(R.id.tvTitle)
        chartTitle.text = BaseApplication.instance.currentContext.getText(R.string.GGXQ_Chart_311_2051)
    }

    override fun initViews() {
        // requireView returns the root view here because the base class calls initViews from
        // onViewCreated.
        val rvChartStyle = requireView().findViewById<RecyclerView>(R.id.rvChartStyle)
        val chartStyleAdapter = MiniChartAdapter(moreTools)
        rvChartStyle.adapter = chartStyleAdapter
        // The dialog is dismissed before the listener runs, so the listener acts on a closing
        // dialog. Position 18 also stores 1 under the key_tc_event_new_flag preference.
        chartStyleAdapter.setOnItemClickListener {
            dismiss()
            itemSelectListener?.invoke(it)
            if(it == 18) {
                "key_tc_event_new_flag".put(1)
            }
        }

    }
}

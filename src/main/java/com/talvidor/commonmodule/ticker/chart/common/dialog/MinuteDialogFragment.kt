/*
 * Shows a single grid of time-interval options, reusing the indicator dialog layout with its
 * second grid, settings row and section titles hidden. The options come from ChartDialogItems,
 * using the constructor's context, isClassicalChart and isOption. The given chartType is passed as
 * the only selected value. Any click is forwarded to the listener and then closes the dialog.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.ticker.BaseChartDialogFragment
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils

class MinuteDialogFragment(
    context: Context = BaseApplication.instance.currentContext,
    onItemClickListener: ((Int) -> Boolean?)? = null,
    selectChartType: Int = 0,
    isClassicalChart: Boolean = false,
    isOption: Boolean = false,
) : BaseChartDialogFragment() {

    /**
     * Constructor arguments are held in fields here rather than read from an arguments bundle.
     */
    private val clickListener = onItemClickListener
    private val chartType = selectChartType
    val isClassicalChart = isClassicalChart
    val isOption = isOption

    /**
     * Built once, on first access in initViews, with the context passed to the constructor. That
     * context defaults to BaseApplication's currentContext at the moment of construction.
     */
    private val minuteListLazy = lazy {
        ChartDialogItems.getTimeIntervalOptions(
            context,
            isClassicalChart,
            isOption
        )
    }
    private val adapter = IndicatorAdapter()

    override fun getLayoutId(): Int {
        return R.layout.dialog_indicator_style_layout
    }

    override fun setupChildView(childView: View) {
        val tvTitle = childView.findViewById<TalvidorTextView>(R.id.tvTitle)
        val settingsBtn = childView.findViewById<LinearLayout>(R.id.llSettings)
        val tvMainTitle = childView.findViewById<TalvidorTextView>(R.id.tvMainTitle)
        val rvMainChart = childView.findViewById<RecyclerView>(R.id.rvMainChart)
        val tvSubTitle = childView.findViewById<TalvidorTextView>(R.id.tvSubTitle)
        val rvSubChart = childView.findViewById<RecyclerView>(R.id.rvSubChart)
        rvMainChart.layoutManager = GridLayoutManager(context, 4)
        rvSubChart.isVisible = false
        settingsBtn.isVisible = false
        tvMainTitle.isVisible = false
        tvSubTitle.isVisible = false
        tvTitle.text = childView.context.getText(R.string.Stock_Chart_Indct_1196)
        // The cast requires the grid's parent to be a LinearLayout. The added 12dp top margin sits
        // where tvMainTitle is now hidden.
        val layoutParams = rvMainChart.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = (12).dpToPx()
        rvMainChart.layoutParams = layoutParams
        // Uses spacing values of 8dp and 12dp, compared with 8dp and 8dp in
        // IndicatorDialogFragment.
        rvMainChart?.addItemDecoration(
            GridSpacingDecoration(
                DensityUtils.dpToPx(
                    context, 8f
                ), DensityUtils.dpToPx(
                    context, 12f
                ), 0
            )
        )
        rvMainChart.adapter = adapter
    }

    override fun initViews() {
        val list = minuteListLazy.value
        // chartType is the sole entry, so exactly one value is passed as selected.
        val selectIndicate = listOf(chartType)
        adapter.setData(list, selectIndicate)
        adapter.setOnItemClick { indicatorType ->
            val intercept = clickListener?.invoke(indicatorType)
            // The dialog closes on every click, whatever the listener returns and even when no
            // listener is set. The result is still passed back to the adapter.
            dismiss()
            intercept
        }
    }
}

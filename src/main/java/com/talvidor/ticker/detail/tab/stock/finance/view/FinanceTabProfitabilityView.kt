/*
 * Shows the profitability section: an EPS chart block, an ROE chart block and an optional analysis
 * text. Both blocks are FinanceTabBlockWithChartView instances looked up in init. The ROE chart
 * also gets a right-axis formatter that renders values through NumberUtils.formatValue. bindData
 * shows each block only when its chart data exists and passes isValid. It also sets the ROE
 * block's top margin from whether the EPS block is shown.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import com.github.mikephil.charting.formatter.IAxisValueFormatter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.AxisBase
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.finance.a.HighlightTextFormatter

class FinanceTabProfitabilityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var epsCardView: FinanceTabBlockWithChartView? = null
    private var roeCardView: FinanceTabBlockWithChartView? = null
    private var dataAnalysisText: TextView? = null

    init {
        inflate(context, R.layout.item_finance_tab_profitability_view, this)
        orientation = VERTICAL

        bindViews()
    }

    fun bindViews() {
        epsCardView = findViewById(R.id.eps_card_view)
        roeCardView = findViewById(R.id.roe_card_view)
        dataAnalysisText = findViewById(R.id.data_analysis)
        // Only the ROE chart gets this formatter here; the EPS chart is not given one.
        roeCardView?.cardChart?.rightAxisValueFormatter = IAxisValueFormatter { value, axisBase ->
            formatAxisValue(value, axisBase)
        }

        val helpIcon: View = findViewById(R.id.help_icon)
        FinanceHelpIcons.helper.bindHelpIcon(helpIcon)
    }

    private fun formatAxisValue(value: Float, axis: AxisBase?): String {
        return NumberUtils.formatValue(value)
    }

    fun bindData(data: FinanceTabProfitabilityData?) {
        // With null data, neither block is touched, so both keep their last visibility and
        // content; only the analysis text is hidden.
        if (data != null) {
            epsCardView?.let {
                val epsData = data.epsChart
                if (epsData != null) {
                    // A visible EPS block gives the ROE block a 40dp top margin, and a hidden one
                    // gives it 14dp. The cast expects the ROE block's layout params to be
                    // LinearLayout.LayoutParams.
                    if (epsData.chartData?.isValid() == true) {
                        it.visibility = VISIBLE
                        (roeCardView?.layoutParams as LayoutParams).topMargin =
                            DensityUtils.dpToPx(it.context, 40f)
                        it.bindData(epsData)
                    } else {
                        it.visibility = GONE
                        (roeCardView?.layoutParams as LayoutParams).topMargin =
                            DensityUtils.dpToPx(it.context, 14f)
                    }
                } else {
                    it.visibility = GONE
                    (roeCardView?.layoutParams as LayoutParams).topMargin =
                        DensityUtils.dpToPx(it.context, 14f)
                }
            }

            roeCardView?.let {
                val roeData = data.roeChart
                // ROE is shown only when its data is non-null and valid, so one condition covers
                // both the null and the invalid case.
                if (roeData != null && roeData.chartData?.isValid() == true) {
                    it.visibility = VISIBLE
                    it.bindData(roeData)
                } else {
                    it.visibility = GONE
                }
            }
        }

        data?.interpretation?.let {
            dataAnalysisText?.visibility = VISIBLE
            dataAnalysisText?.text =
                HighlightTextFormatter.format(
                    context,
                    it,
                    FinanceTabBusinessView.TAG_STRONG
                )
        } ?: run {
            dataAnalysisText?.visibility = GONE
        }
    }
}

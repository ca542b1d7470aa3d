/*
 * Operation capability section of the finance tab, with one chart card and an analysis paragraph,
 * inflated and looked up at construction. bindData shows the chart only for valid chartData and
 * shows the text only when it is non-empty, with <strong> phrases highlighted. It hides the whole
 * section when both parts are hidden.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.finance.a.HighlightTextFormatter

class FinanceOperationCapabilityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var mAtrChartView: FinanceTabBlockWithChartView
    private var analysisText: TextView? = null

    init {
        inflate(context, R.layout.item_finance_tab_operation_capability_view, this)
        orientation = VERTICAL
        initViews()
    }

    fun initViews() {
        mAtrChartView = findViewById(R.id.atr_card_view)
        analysisText = findViewById(R.id.data_analysis)
        FinanceHelpIcons.helper.bindHelpIcon(findViewById(R.id.help_icon))
    }

    fun bindData(data: FinanceOperationCapabilityData?) {
        data?.chart?.takeIf { it.chartData?.isValid() == true }?.let {
            mAtrChartView.isVisible = true
            mAtrChartView.bindData(it)
        } ?: kotlin.run {
            mAtrChartView.isVisible = false
        }

        data?.interpretation?.takeIf { it.isNotEmpty() }?.let {
            analysisText?.isVisible = true
            analysisText?.text = HighlightTextFormatter.format(context, it, "strong")
        } ?: kotlin.run {
            analysisText?.isVisible = false
        }

        // Reads back the visibility set just above, so a null data argument hides the section.
        isVisible = mAtrChartView.isVisible || analysisText?.isVisible == true

    }
}

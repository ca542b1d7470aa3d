/*
 * Shows a business summary block: two metric cards, a bar chart of the chart data's bars and an
 * optional highlighted analysis text. bindData is the single entry point. It hides the whole block
 * when the chart data is missing or fails isValid. Otherwise it fills the cards, copies the bars
 * into entries and calls updateChart. updateChart always draws bars, and it first inserts
 * placeholder items at the front when the list is shorter than ChartThresholds.decimalPlaces.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.financechats.finance.view.FinanceCombinedChartViewV2
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.finance.a.HighlightTextFormatter
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem
import com.talvidor.ticker.detail.tab.stock.reportv2.chart.ChartThresholds
import com.talvidor.ticker.detail.tab.stock.reportv2.chart.ChartValueFormatter

class FinanceTabBusinessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private lateinit var cardView1: FinanceCardView
    private lateinit var cardView2: FinanceCardView
    private var cardChart: FinanceCombinedChartViewV2? = null
    private var dataAnalysisText: TextView? = null

    private var entries: MutableList<ChartBarItem> = mutableListOf()

    init {
        inflate(context, R.layout.item_finance_tab_business_data, this)
        orientation = VERTICAL

        bindViews()
    }

    fun bindViews() {
        cardView1 = FinanceCardView(findViewById(R.id.card1))
        cardView2 = FinanceCardView(findViewById(R.id.card2))
        dataAnalysisText = findViewById(R.id.data_analysis)
        cardChart = findViewById(R.id.card_chart)

        // The help icon is wired once here, not on each bind.
        val helpIcon: View = findViewById(R.id.help_icon)
        FinanceHelpIcons.helper.bindHelpIcon(helpIcon)
    }

    fun bindData(data: BusinessViewData?) {
        val item = data?.chartData
        // Hiding returns before entries are cleared, so the previous list stays until valid data
        // arrives.
        if (data == null || item == null || !item.isValid()) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }

        entries.clear()

        // Null cards are skipped, so a card keeps whatever it showed from the last bind.
        data.totalRevenueCard?.let { cardView1.bindData(it) }
        data.netIncomeCard?.let { cardView2.bindData(it) }

        item.barList?.let { entries.addAll(it) }

        data.interpretation?.let {
            dataAnalysisText?.visibility = VISIBLE
            // The interpretation is formatted with TAG_STRONG as the tag name. A null
            // interpretation hides the text view instead.
            dataAnalysisText?.text =
                HighlightTextFormatter.format(context, it, TAG_STRONG)
        } ?: run {
            dataAnalysisText?.visibility = GONE
        }
        updateChart()
    }

    fun updateChart() {
        val finalChart = cardChart ?: return
        finalChart.setLeftAxisEnabel(false)
        finalChart.valueFormatter = ChartValueFormatter()
        val chartData =
            if (entries.size < ChartThresholds.decimalPlaces) {
                this.padEntries()
                ChartDataBuilder.buildBarData(finalChart.context, entries)
            } else {
                ChartDataBuilder.buildBarData(finalChart.context, entries)
            }
        finalChart.applyChartData(chartData, true)
        finalChart.animateChart()
    }

    // Fills the front of the list with empty items up to the minimum item count.
    private fun padEntries() {
        // For example, with 3 entries and a threshold of 5, two placeholders are inserted at index
        // 0. The real bars then stay at the end, in their original order.
        val length = entries.size
        (0 until ChartThresholds.decimalPlaces - length).forEach { _ ->
            entries.add(
                0,
                ChartBarItem(
                    ChartThresholds.floatThreshold,
                    ChartThresholds.floatThreshold,
                    0F,
                    ""
                )
            )
        }
    }

    companion object {
        /**
         * Shared with FinanceTabProfitabilityView, which passes the same tag name to
         * HighlightTextFormatter.
         */
        const val TAG_STRONG = "strong"
    }
}

/*
 * Shows three stat cards above a combined chart and fills them all from one FinanceChartData. The
 * layout is inflated and its children are looked up once in init. Each later bindData call gives
 * the value, year-over-year and rank items to the cards, replaces the chart entries and redraws
 * the chart. updateChart draws a line chart for short lists, or when expanded is set, and a bar
 * chart otherwise. Short lists are padded at the front before they are drawn.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talvidor.financechats.finance.view.FinanceCombinedChartViewV2
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem
import com.talvidor.ticker.detail.tab.stock.reportv2.chart.ChartThresholds
import com.talvidor.ticker.detail.tab.stock.reportv2.chart.ChartValueFormatter

class FinanceTabBlockWithChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var cardView1: FinanceTabBlockCardView? = null
    private var cardView2: FinanceTabBlockCardView? = null
    private var cardView3: FinanceTabBlockCardView? = null
    /**
     * Public so an enclosing view can set chart options, such as an axis formatter, before any
     * data is bound.
     */
    var cardChart: FinanceCombinedChartViewV2? = null

    private var expanded: Boolean = false
    /**
     * This view owns the list and bindData rebuilds it each time. padEntries inserts into it, so
     * after a short list is drawn it also holds the placeholder items.
     */
    private var entries: MutableList<ChartBarItem> = mutableListOf()

    init {
        inflate(context, R.layout.item_finance_tab_profitability_card_view, this)
        orientation = VERTICAL

        bindViews()
    }

    fun bindViews() {
        cardView1 = findViewById(R.id.child_card_1)
        cardView2 = findViewById(R.id.child_card_2)
        cardView3 = findViewById(R.id.child_card_3)
        cardChart = findViewById(R.id.card_chart)
    }

    fun bindData(data: FinanceChartData?) {
        cardView1?.bindData(data?.valueItem)
        cardView2?.bindData(data?.yoyItem)
        cardView3?.bindData(data?.rankItem)
        entries.clear()
        // If data or barList is null, the list stays empty and the cards receive null items.
        data?.chartData?.barList?.let { entries.addAll(it) }
        updateChart()
    }

    fun updateChart() {
        val finalChart = cardChart ?: return
        finalChart.setLeftAxisEnabel(false)
        finalChart.valueFormatter = ChartValueFormatter()
        val chartData =
            if (entries.size < ChartThresholds.decimalPlaces || expanded) {
                this.padEntries()
                ChartDataBuilder.buildLineData(finalChart.context, entries)
            } else {
                ChartDataBuilder.buildBarData(finalChart.context, entries)
            }
        finalChart.applyChartData(chartData, true)
        finalChart.animateChart()
    }

    // Fills the front of the list with empty items up to the minimum item count.
    private fun padEntries() {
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
}

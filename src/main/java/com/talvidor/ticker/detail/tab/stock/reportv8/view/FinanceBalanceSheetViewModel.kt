/*
 * Turns the balance-sheet statement in a tab response into a menu list and chart rows.
 * updateStatement resets state, picks the statement with type 2, builds one menu per non-null
 * label, rebuilds the chart, fills the currency if the statement gave none, and then posts true to
 * statusLiveData. buildChartData creates the chart builder once and afterwards reuses it, clearing
 * its rows. Each statement row becomes a FinanceEntry2 that holds its position, asset, liability
 * and rate values, and four text labels.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800SimpleStatement
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800TabResponse
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.ChartLabel
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCardBaseViewModel

class FinanceBalanceSheetViewModel : FinanceCardBaseViewModel() {
    /**
     * Created by the first buildChartData call that has rows, then kept and reused for every later
     * statement.
     */
    var chartData: FinanceChartDataBuilder? = null
        private set
    /**
     * Stays 0 within this class, so refreshChart only checks that menus is non-empty.
     */
    private var selectedIndex: Int = 0

    private var simpleStatement: Finance800SimpleStatement? = null
    private var tabResponse: Finance800TabResponse? = null

    private var quarterly: Boolean = false
    var expanded: Boolean = true

    val menus = mutableListOf<MainIndicatorMenu>()
    val statusLiveData = ObservableData<Boolean>()

    private var title: String? = null
    var currency: String = ""
        private set

    fun updateStatement(tabResponse: Finance800TabResponse?, quarterly: Boolean) {
        this.quarterly = quarterly
        simpleStatement = null
        this.tabResponse = tabResponse

        menus.clear()
        chartData?.entries?.clear()

        var idx = 0
        // firstOrNull skips null elements. If no type-2 statement exists, simpleStatement stays
        // null, menus stay empty, and refreshChart returns at once, leaving the currency value
        // unchanged.
        this.simpleStatement = tabResponse?.simpleStatement?.firstOrNull { it?.statementType == 2 }
        simpleStatement?.let { statement ->
            currency = statement.currencyName.orEmpty()
            this.title = statement.title

            statement.labels?.forEach { item ->
                if (item == null) return@forEach
                val menu = MainIndicatorMenu()
                // Ids count only non-null labels, so labels [A, null, B] get ids "0" and "1".
                menu.id = idx.toString()
                menu.name = item.name
                menu.key = item.key
                menus.add(menu)

                idx++
            }
        }
        refreshChart(true)

        // Runs after the statement pass so that the statement's own currency name wins. This only
        // fills a blank value.
        updateCurrency(tabResponse)

        // Posted last, so observers see the menus, chart and currency already updated.
        statusLiveData.postValue(true)
    }

    private fun updateCurrency(tabResponse: Finance800TabResponse?) {
        if (currency.isNotBlank()) {
            return
        }

        // orElse chooses between the symbol looked up from currencyId and the plain currency name
        // from the response.
        currency = orElse(tabResponse?.currency?.currencyId?.let { CurrencyUtils.getCurrencySymbol(it) }, tabResponse?.currency?.currencyName.orEmpty())
    }

    fun refreshChart(resetData: Boolean) {
        menus.getOrNull(selectedIndex) ?: return
        buildChartData(resetData)
    }

    // Returns null when the statement has no rows to chart.
    fun buildChartData(reset: Boolean): FinanceChartDataBuilder? {
        if (reset) {
            chartData?.entries?.clear()
        }
        var result: FinanceChartDataBuilder? = null
        simpleStatement?.list?.let { list ->
            if (list.isNotEmpty()) {
                // The scale and the row margins are set only here. A later change of quarterly
                // does not alter the margins of the reused builder.
                if (chartData == null) {
                    chartData = FinanceChartDataBuilder()
                    chartData?.scale = 99.toFloat()
                    if (quarterly) {
                        chartData?.updateCompactRowMargins(4)
                    } else {
                        chartData?.updateRowMargins(4)
                    }

                    // These three color attributes are the same ones the row labels use, so each
                    // label matches its cell.
                    chartData?.putCellWidth(1, resolveColor(R.attr.cg006))
                        ?.putCellWidth(2, resolveColor(R.attr.fz013))
                        ?.putCellWidth(3, resolveColor(R.attr.fz008))
                } else {
                    // Clears the reused builder so that rows are not appended a second time when
                    // reset is false.
                    chartData?.entries?.clear()
                }
            }
            // For an empty list the loop never runs, so result stays null while chartData keeps
            // its cleared state.
            list.forEachIndexed { index, item ->
                result = chartData
                val ce = toChartEntry(item)
                // The position in the statement list becomes the x value, so the third row gets
                // 2f.
                ce.xIndex = index.toFloat()
                (item["totalAsset"] as Map<String, Any>?)?.let { map ->
                    ce.high = map["value"]?.toString()?.toFloatOrNull()
                    ce.yoy = map["value"]?.toString()?.toFloatOrNull()
                }
                (item["totalLiability"] as Map<String, Any>?)?.let { map ->
                    ce.low = map["value"]?.toString()?.toFloatOrNull()
                }
                (item["liabilityRate"] as Map<String, Any?>?)?.let { map ->
                    ce.value = map["value"]?.toString()?.toFloatOrNull()
                }
                ce.labels[1] = ChartLabel(NumberUtils.scaleTo(ce.yoy, 2, 100000.0)).withColor(resolveColor(R.attr.cg006))
                ce.labels[2] = ChartLabel(NumberUtils.scaleTo(ce.low, 2, 100000.0)).withColor(resolveColor(R.attr.fz013))
                ce.labels[3] = ChartLabel(NumberUtils.formatDecimal(ce.value, 2)).withColor(resolveColor(R.attr.fz008))

                // A negative asset or liability in any row marks the whole builder. Nothing here
                // sets the flag back to false, so it stays set on the reused builder.
                if ((ce.yoy ?: 0f) < 0) {
                    result?.highlighted = true
                }
                if ((ce.low ?: 0f) < 0) {
                    result?.highlighted = true
                }
                result?.entries?.add(ce)
            }
        }
        return result
    }

    private fun toChartEntry(item: Map<String, Any>): FinanceEntry2 {
        val ce = FinanceEntry2()
        // A missing reportEndDate gives an empty label, and slot 0 shows this date text.
        val label = orElse(item["reportEndDate"], "").toString()
        ce.label = label
        ce.labels[0] = ChartLabel(orElse(label, ""))

        return ce
    }
}

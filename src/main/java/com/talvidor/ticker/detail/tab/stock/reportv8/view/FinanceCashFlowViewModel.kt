/*
 * Picks the statement with type 3 from a tab response, turns its labels into a menu list and
 * builds one chart builder per menu key from the statement's per-period rows. updateFromResponse
 * must run first: it resets the menus, sets the currency label, rebuilds the charts through
 * updateCashFlowSelection and then posts loadedState. setSelectedIndex later moves the selection
 * and posts loadedState again, and selectedChart reads the cached builder for the menu at
 * selectedIndex.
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

class FinanceCashFlowViewModel :
    FinanceCardBaseViewModel() {
    /**
     * Set on every updateFromResponse; it decides whether each new builder gets barCount or
     * labelCount set to 3.
     */
    private var descending = false
    /**
     * Taken from the statement's currencyName; updateCurrencyLabel fills it from the response
     * currency only while it is still blank.
     */
    private var currencyLabel: String = ""
    
    private var title: String? = null
    val loadedState = ObservableData<Boolean>()
    var visible: Boolean = true
    
    val menus = mutableListOf<MainIndicatorMenu>()
    var selectedKey: String? = null
        private set
    
    var displayName: String? = null
        private set
    
    private var statement: Finance800SimpleStatement? = null
    /**
     * Cache of chart builders keyed by menu key; buildChartData clears it and refills it for all
     * menus at once.
     */
    private val chartDataByKey = HashMap<String, FinanceChartDataBuilder>()
    /**
     * Not reset by updateFromResponse; an index past the new menu list makes
     * updateCashFlowSelection return without changing selectedKey or displayName.
     */
    private var selectedIndex = 0
    val selectedChart: FinanceChartDataBuilder?
        get() {
            // Null when the index is out of range or that menu's key is null, because the elvis
            // returns from the getter early.
            return chartDataByKey[menus.getOrNull(selectedIndex)?.key?: return null]
        }
    
    fun updateFromResponse(response: Finance800TabResponse?, descending: Boolean) {
        this.descending = descending
        menus.clear()
        // With no statement of type 3, menus stay empty, so selectedChart returns null.
        statement = response?.simpleStatement?.firstOrNull { it?.statementType == 3 }
        statement?.let { cf ->
            title = cf.title
            currencyLabel = cf.currencyName ?: ""
            // Ids run "0", "1", … in label order; a null label still adds a menu, with a null name
            // and key.
            var menuIndex = 0
            cf.labels?.forEach {
                menus += MainIndicatorMenu().apply {
                    this.id = menuIndex++.toString()
                    this.name = it?.name
                    this.key = it?.key
                }
            }
        }
        // Runs before updateCurrencyLabel, so displayName here uses only the statement's currency;
        // the response-level fallback reaches displayName on the next selection.
        updateCashFlowSelection(keepType = true)
        updateCurrencyLabel(response)
        loadedState.postValue(true)
    }
    
    private fun updateCurrencyLabel(response: Finance800TabResponse?) {
        if (currencyLabel.isNotBlank()) return
        // Prefers the symbol for currencyId, then currencyName, then an empty string.
        currencyLabel = response?.currency?.currencyId?.let { CurrencyUtils.getCurrencySymbol(it) }
            .orElse(response?.currency?.currencyName ?: "")
    }
    
    fun updateCashFlowSelection(keepType: Boolean = false) {
        val menu = menus.getOrNull(selectedIndex) ?: return
        selectedKey = menu.key
        // For example, name "Operating" with label "$" gives "Operating ($)"; a blank label gives
        // just "Operating".
        displayName = currencyLabel.takeIf { it.isNotBlank() }?.let { "${menu.name} ($it)" } ?: menu.name
        buildChartData(menu.key, keepType)
    }
    
    /**
     * Returns the cached builder when keepType is false and the key is cached; otherwise rebuilds
     * builders for every menu key, with each statement row adding one entry per key, and returns
     * the builder for key, or null.
     */
    fun buildChartData(key: String?, keepType: Boolean): FinanceChartDataBuilder? {
        if (key == null) return null
        if (!keepType && chartDataByKey.containsKey (key)) {
            return chartDataByKey[key]
        }
        if (keepType) {
            chartDataByKey.clear()
        }
        chartDataByKey.clear()
        statement?.list?.forEachIndexed { index: Int, stat: Map<String, Any?> ->
            menus.forEach {
                val itemKey = it.key
                // The first row creates the builder for a key and later rows append to it; two
                // menus with the same key share one builder and add two entries per row.
                chartDataByKey.getOrPut (itemKey) {
                    FinanceChartDataBuilder().apply {
                        title = itemKey
                        if (descending) barCount = 3 else labelCount = 3
                        putCellWidth(1, resolveColor(R.attr.cg006))
                            .putCellWidth(2, resolveColor(R.attr.fz008))
                    }
                }.apply {
                    // The entry is added even when the row has no map for this key; it then has
                    // only its period fields and no value or xIndex.
                    val item = stat.toChartEntry()
                    (stat[itemKey] as Map<*, *>?)?.let {
                        item.xIndex = index.toFloat()
                        item.yoy = it[""]?.toString()?.toFloatOrNull()
                        item.value = it["value"]?.toString()?.toFloatOrNull()
                        
                        // Slot 1 holds the formatted value and slot 2 the percent with a trend
                        // colour; the view's floating labels read these slots.
                        item.labels[1] = ChartLabel (NumberUtils.formatNumber(item.value, 2, 10*1000.0))
                        item.labels[2] = ChartLabel(NumberUtils.formatPercent(item.yoy))
                            .withColor(ChartLabel.getTrendColor(item.yoy))
                        
                        // One negative value marks the whole builder highlighted; a null value
                        // counts as 0.
                        if ((item.value ?: 0f) < 0) {
                            highlighted = true
                        }
                    }
                    entries?.add(item)
                }
            }
        }
        return chartDataByKey[key]
    }
    
    private fun Map<String, Any?>.toChartEntry(): FinanceEntry2 {
        // Missing fields become empty strings before they are parsed.
        val fiscalYear = get("fiscalYear").orElse("").toString()
        val fiscalPeriod = get("fiscalPeriod").orElse("").toString()
        val type = get("type").orElse("").toString()
        val reportEndDate = get("reportEndDate").orElse("").toString()
        return FinanceEntry2().apply {
            this.fiscalYear = NumberUtils.parseNumber(fiscalYear).toInt()
            this.fiscalPeriod = NumberUtils.parseNumber(fiscalPeriod).toInt()
            this.type = NumberUtils.parseNumber(type).toInt()
            
            label = (reportEndDate)
            labels[0] = ChartLabel(reportEndDate.orElse(""))
        }
    }
    
    fun setSelectedIndex (index: Int) {
        selectedIndex = index
        updateCashFlowSelection()
        // Posting loadedState makes the view's observer redraw the chart, the menus and the texts.
        loadedState.postValue(true)
    }
    
}

/*
 * Turns a key-indicator tab response into a menu of indicators and builds one chart builder per
 * indicator key, caching them by key. updateIndicators rebuilds menus and menuMap, then calls
 * updateDisplayName with refresh on, which clears the cache and builds the chart for the selected
 * menu. Setting selectedIndex reruns updateDisplayName without refresh, so a chart that is already
 * cached is reused. A menu's isPercent flag is set only inside getChartForKey, and
 * updateDisplayName calls that before it reads the flag. Each update posts true to refreshLiveData
 * so observers redraw.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800KeyIndicatorItem
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800TabResponse
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCardBaseViewModel

class FinanceKeyIndicatorsViewModel : FinanceCardBaseViewModel() {
    private val placeholderKey = ""

    private var keyIndicators: Map<String, List<Finance800KeyIndicatorItem>>? = null

    var isVisible = true

    private val emptyText = ""
    /**
     * The setter has no bounds check. An out-of-range index leaves selectedKey and displayName
     * unchanged but still posts a refresh.
     */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            updateDisplayName()
            refreshLiveData.postValue(true)
        }
    var selectedKey: String? = null
        private set
    var displayName: String? = null
        private set
    private val chartCache = hashMapOf<String, FinanceChartDataBuilder>()

    private var tabResponse: Finance800TabResponse? = null
    private var currencySuffix: String? = null
    private var showCurrency: Boolean = false
    private val extraItems = mutableListOf<ChartBarItem>()

    val menus = mutableListOf<MainIndicatorMenu>()
    private val menuMap = mutableMapOf<String, MainIndicatorMenu>()
    val refreshLiveData: MutableLiveData<Boolean> = ObservableData()

    /**
     * @param tabResponse 核心指标Response，key：指标key；value：指标数据
     */
    fun updateIndicators(tabResponse: Finance800TabResponse?, showCurrency: Boolean) {
        this.showCurrency = showCurrency
        this.tabResponse = tabResponse
        menus.clear()
        menuMap.clear()
        if (tabResponse != null) {
            keyIndicators = tabResponse.keyIndicators
            tabResponse.keyIndicators?.forEach { item ->
                val menu = MainIndicatorMenu()
                // The id is the menu's position in menus. Keys with empty lists are skipped before
                // being added, so ids stay contiguous.
                menu.id = menus.size.toString()
                // A key whose list is empty gets no menu, though keyIndicators still holds it.
                val first = item.value.getOrNull(0) ?: return@forEach
                menu.name = first.name ?: "--"
                menu.key = item.key
                menus.add(menu)
                menuMap[item.key] = menu
            }
        }
        // A refresh drops every chart cached from the previous response.
        updateDisplayName(true)
        refreshLiveData.postValue(true)
    }


    fun updateDisplayName(isRefresh: Boolean = false) {
        // If menus is empty, this returns without touching selectedKey or displayName.
        val menu = menus.getOrNull(selectedIndex) ?: return
        selectedKey = menu.key
        getChartForKey(menu.key, isRefresh)
        displayName = if (menu.isPercent) {
            "${menu.name} (%)"
        } else {
            currencySuffix = tabResponse?.currency?.currencyId?.toInt()?.let {
                CurrencyUtils.getCurrencySymbol(it)
            }.orElse(tabResponse?.currency?.currencyName ?: "")
            // A blank suffix yields the bare name. A name Revenue with suffix $ yields "Revenue
            // ($)".
            currencySuffix?.ifBlank { null }?.let { "${menu.name} ($it)" } ?: menu.name
        }
    }


    /**
     * 根据key获取对应的图表数据
     */
    fun getChartForKey(key: String?, isRefresh: Boolean): FinanceChartDataBuilder? {
        if (key == null) return null
        // A cache hit skips the rebuild. The menu keeps the isPercent it was given when the chart
        // was first built.
        if (!isRefresh && chartCache.containsKey(key)) {
            return chartCache[key]
        }
        // The whole cache is cleared, but only this key's chart is rebuilt here.
        if (isRefresh) {
            chartCache.clear()
        }
        val data = keyIndicators?.get(key) ?: return null
        val percentKeys = listOf(
            "roe",
            "debtToAsset",
            "netMargin",
            "roa",
            "netProfitRatio",
            "debtAssetsRatio"
        )
        // Matching ignores case, so "ROE" and "roe" both count as percent.
        val isPercent = key.lowercase() in percentKeys.map { it.lowercase() }
        //标记当前tab是否是百分比
        menuMap[key]?.isPercent = isPercent
        val chart = buildChart(data, isPercent, showCurrency)
        chart ?: return null
        chart.title = key
        chartCache[key] = chart
        return chart
    }

    /**
     * Returns only a cached chart, or null if none has been built for the selected key.
     */
    fun getSelectedChart(): FinanceChartDataBuilder? {
        val menu = menus.getOrNull(selectedIndex) ?: return null
        return chartCache[menu.key]
    }


    private fun buildChart(
        data: List<Finance800KeyIndicatorItem>?,
        isRatio: Boolean,
        showCurrency: Boolean
    ): FinanceChartDataBuilder? {
        val chart = FinanceChartDataBuilder()
        if (showCurrency) {
            chart.updateCompactRowMargins(3)
        } else {
            chart.updateRowMargins(3)
        }
        chart.putCellWidth(1, R.attr.cg006.resolveColor())
            .putCellWidth(2, R.attr.fz008.resolveColor())
        // Items with a missing or non-positive fiscalYear are dropped and the rest reversed before
        // indexing. For input A,B,C, C gets x=0. Any negative value marks the chart highlighted,
        // while an unparseable value counts as 0, not as negative.
        data?.let { list ->
            list.filter { it.fiscalYear.orElse(0) > 0 }.reversed().forEachIndexed { index, item ->
                if ((item.value?.toFloatOrNull()
                        ?: 0f) < 0f
                ) chart.highlighted = true
                chart.entries.add(FinanceChartDataBuilder.createEntry(index.toFloat(), item, isRatio))
            }
        }
        return chart
    }

}

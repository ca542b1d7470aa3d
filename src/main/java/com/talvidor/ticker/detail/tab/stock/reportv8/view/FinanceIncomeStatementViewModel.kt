/*
 * Holds the income-statement data for one card. applyResponse picks the statement whose
 * statementType is 1, turns its labels into menu items and builds one FinanceChartDataBuilder per
 * menu key from the statement's periods. The builders live in chartCache, keyed by menu key, and
 * selectedIndex chooses which menu item, and so which cached builder, getSelectedChart returns.
 * setSelectedIndex rebuilds the charts and recomputes the selected key and display name.
 * applyResponse and setSelectedIndex both end by posting true on refreshSignal so an observing
 * view can redraw.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800SimpleStatement
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800TabResponse
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.ChartLabel
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2

class FinanceIncomeStatementViewModel : AppViewModel<Int>() {

    // 数据相关
    private var title: String? = null
    /**
     * The statement taken from the response; when none has statementType 1 it is null, the menu
     * stays empty and no charts are built.
     */
    private var statement: Finance800SimpleStatement? = null
    private val menuItems: MutableList<MainIndicatorMenu> = mutableListOf()
    /**
     * Builders keyed by menu key; one build pass fills the builders for every menu key at once,
     * not only the requested key.
     */
    private val chartCache: HashMap<String, FinanceChartDataBuilder> = hashMapOf()
    /**
     * Currency text appended to the selected name; taken from the statement's currencyName first,
     * and only filled from the response currency while still blank.
     */
    private var currencyLabel: String? = ""

    // 状态相关
    private var selectedIndex: Int = 0
    /**
     * Decides whether newly created builders get barCount 3 or labelCount 3.
     */
    private var isSecondaryStyle: Boolean = false
    /**
     * Starts true; the view switches it to false the first time it initialises the chart.
     */
    private var enabled: Boolean = true

    private var selectedKey: String? = null
    private var selectedName: String? = null
    /**
     * 设置ViewModel是否启用
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 获取viewModel是否启用
     */
    fun getEnabled(): Boolean = enabled

    /**
     * 获取当前选中的类型Key
     */
    fun getSelectedKey(): String? {
        return selectedKey
    }

    /**
     * 获取当前选中的tab名称
     */
    fun getSelectedName(): String? {
        return selectedName
    }

    /**
     * 获取菜单项列表
     */
    fun getMenuItems(): List<MainIndicatorMenu> = menuItems

    // IncomeStatement专有的UI事件
    val refreshSignal = ObservableData<Boolean>()

    /**
     *   对外提供公共方法，设置数据和初始化图表数据
     */
    fun applyResponse(response: Finance800TabResponse?, isSecondaryStyle: Boolean) {
        this.isSecondaryStyle = isSecondaryStyle
        // Cleared before refilling so labels from an earlier response do not linger; selectedIndex
        // is kept, so a shorter new menu makes updateSelectedMenu return early.
        menuItems.clear()

        this.statement = response?.simpleStatement?.firstOrNull { it?.statementType == 1 }
        statement?.let {
            currencyLabel = it.currencyName ?: ""
            title = it.title
            it.labels?.forEachIndexed { i, list ->
                val menu = MainIndicatorMenu().apply {
                    // The id is the label's position as text, e.g. the third label gets "2".
                    id = i.toString()
                    name = list?.name
                    key = list?.key
                }
                menuItems.add(menu)
            }
            // Forced so every builder is rebuilt against the new statement instead of a cached one
            // from old data.
            updateSelectedMenu(true)
        }
        // Runs after the statement is read so a statement currency wins; it only fills the label
        // while it is still blank.
        updateCurrencyLabel(response)
        refreshSignal.postValue(true)
    }

    private fun updateCurrencyLabel(response: Finance800TabResponse?) {
        if (!currencyLabel.isNullOrBlank()) return
        currencyLabel = orElse(
            response?.currency?.currencyId?.let { CurrencyUtils.getCurrencySymbol(it.toInt()) },
            response?.currency?.currencyName ?: ""
        )
    }

    private fun updateSelectedMenu(force: Boolean) {
        // An index outside the menu leaves the selected key, the name and the charts unchanged.
        val menu = menuItems.getOrNull(selectedIndex) ?: return
        selectedKey = menu.key

        val currencyTag = currencyLabel.takeIf { !it.isNullOrBlank() }
        // E.g. name "Revenue" with label "USD" gives "Revenue (USD)"; a blank label gives plain
        // "Revenue".
        selectedName = currencyTag?.let { "${menu.name} ($it)" } ?: menu.name

        buildChartData(menu.key, force)
    }

    /**
     * 构建图标数据
     */
    fun buildChartData(key: String?, forceRefresh: Boolean): FinanceChartDataBuilder? {
        // A null key returns null without touching the cache.
        key ?: return null
        // On a cache hit without force, the stored builder is returned without rebuilding.
        if (!forceRefresh && chartCache.containsKey(key)) {
            return chartCache[key]
        }
        if (forceRefresh) {
            chartCache.clear()
        }
        chartCache.clear()
        // Outer loop over periods, inner over menu items, so each builder ends with one entry per
        // period in period order and xIndex equals the period's position.
        statement?.list?.forEachIndexed { i, item ->
            // 每一期每一个栏目生成一个chartEntry
            menuItems.forEach { menuItem ->
                val menuKey = menuItem.key
                // A builder is created at the first period for its key and reused for later
                // periods.
                val builder = chartCache[menuKey] ?: FinanceChartDataBuilder().also { builder ->
                    builder.title = menuKey
                    if (isSecondaryStyle) {
                        builder.barCount = 3
                    } else {
                        builder.labelCount = 3
                    }
                    // Slots 1 and 2 match the value and year-on-year labels set below.
                    builder.putCellWidth(1, R.attr.cg006.resolveColor())
                    builder.putCellWidth(2, R.attr.fz008.resolveColor())
                }
                val entry = buildChartEntry(item)
                // A null value for the key leaves the entry with only its date label; a value that
                // is not a map throws ClassCastException.
                val currentMonth = item.get(menuKey) as Map<String, Any>?
                if (currentMonth != null) {
                    entry.xIndex = i.toFloat()
                    entry.value = currentMonth[""]?.toString()?.toFloatOrNull()
                    // Unparseable or missing text gives null, which formatPercent and the trend
                    // color then receive.
                    entry.yoy = currentMonth["value"]?.toString()?.toFloatOrNull()
                    entry.labels[1] = ChartLabel(
                        NumberUtils.formatNumber(
                            entry.value,
                            2,
                            10000.0
                        )
                    )
                    entry.labels.put(
                        2,
                        ChartLabel(NumberUtils.formatPercent(entry.yoy))
                            .withColor(ChartLabel.getTrendColor(entry.yoy))
                    )
                }
                // Any negative value in any period flags the whole builder as highlighted; a null
                // value counts as 0 and does not.
                if ((entry.value ?: 0.0f) < 0.0f) {
                    builder.highlighted = true
                }
                builder.entries.add(entry)
                chartCache[menuKey] = builder
            }

        }
        // Null when the key is not a menu key or the statement has no periods.
        return chartCache[key]
    }

    /**
     * Reads the period metadata; missing fields become an empty string before parsing, and label 0
     * carries the report end date shown as the time label.
     */
    private fun buildChartEntry(item: Map<String, Any>): FinanceEntry2 {
        val entry = FinanceEntry2()
        val fiscalYear = orElse(item["fiscalYear"], "").toString()
        val fiscalPeriod = orElse(item["fiscalPeriod"], "").toString()
        val type = orElse(item["type"], "").toString()
        val reportEndDate = orElse(item["reportEndDate"], "").toString()
        entry.fiscalPeriod = NumberUtils.parseNumber(fiscalPeriod).toInt()
        entry.fiscalYear = NumberUtils.parseNumber(fiscalYear).toInt()
        entry.type = NumberUtils.parseNumber(type).toInt()
        entry.label = reportEndDate
        entry.labels[0] = ChartLabel(orElse(reportEndDate, ""))
        return entry
    }

    /**
     * 获取选中的图表数据
     */
    fun getSelectedChart(): FinanceChartDataBuilder? {
        // Reads the cache only; charts are built only by updateSelectedMenu or buildChartData.
        val menu = menuItems.getOrNull(selectedIndex) ?: return null
        return chartCache[menu.key]
    }

    fun setSelectedIndex(index: Int) {
        // No bounds check here; an out-of-range index still posts a refresh while the selection
        // stays as before.
        selectedIndex = index
        updateSelectedMenu(true)
        refreshSignal.postValue(true)
    }
}

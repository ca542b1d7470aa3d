/*
 * Turns a finance tab response into view models for four sections (business, profitability,
 * operation capability and debt-paying capability), and turns a report-types response into three
 * selectable period tabs. updateFinanceTabViewData runs the three private section builders and
 * then builds profitability inline. Each builder pads its series toward five periods with
 * padMissingPeriods, writes the padded lists back into the response's values, builds metric cards
 * and chart data, and sets its section to null when nothing usable remains. Interpretations are
 * attached last, and only to sections that are still present. updateFinanceReportTypesData builds
 * the annual, quarterly and accumulative tabs so that at most one starts selected, and
 * selectReportType moves the selection later. All state lives in the five nullable properties,
 * which each update reuses or replaces.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.FinanceTextTool
import com.talvidor.commonmodule.networkinterface.securitiesapi.IFinanceTabViewData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypeItemData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypeItemDataItem
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypesData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabValueItemData
import com.talvidor.commonmodule.utils.ChartScaleUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.finance.view.BusinessViewData
import com.talvidor.ticker.detail.tab.stock.finance.view.DebtPayingCapabilityViewData
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceChartData
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceChartData2
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceMetricItemData
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceOperationCapabilityData
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceSummaryCardData
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceTabProfitabilityData
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem

/**
 * Holds the mutable view state for the finance tab, where a null section means nothing is shown
 * for it. The update methods either clear and refill an existing section object or create a new
 * one.
 */
data class FinanceTabViewData(
    var businessViewData: BusinessViewData? = null,
    var profitabilityViewData: FinanceTabProfitabilityData? = null,
    var operationCapabilityViewData: FinanceOperationCapabilityData? = null,
    var debtPayingCapabilityViewData: DebtPayingCapabilityViewData? = null,
    var reportTypesViewData: FinanceReportTypesViewData? = null
) : IFinanceTabViewData {

    /**
     * Returns true when each of the four chart sections is null or reports isEmpty; the
     * report-type tabs are not considered. The first section that is present and not empty ends
     * the check with false.
     */
    fun isAllViewsEmpty(): Boolean {
        if (businessViewData?.isEmpty() == false) {
            return false
        }
        if (profitabilityViewData?.isEmpty() == false) {
            return false
        }
        if (operationCapabilityViewData?.isEmpty() == false) {
            return false
        }
        if (debtPayingCapabilityViewData?.isEmpty() == false) {
            return false
        }
        return true
    }

    /**
     * A missing report-types model counts as empty, so this is true until
     * updateFinanceReportTypesData has run with a non-null response.
     */
    fun isReportTypesEmpty(): Boolean {
        return reportTypesViewData?.isEmpty() ?: true
    }

    /**
     * Rebuilds the revenue and net income cards and the paired bar chart. A null response or null
     * values leaves the current businessViewData untouched. Otherwise the existing object is
     * cleared first, so stale cards never survive, and the section becomes null when nothing
     * usable was built.
     */
    private fun updateBusinessViewData(responseData: FinanceTabData?) {
        // Assignments to totalRevenue and netIncome inside this block write to
        // responseData.values, so the response carries the padded lists afterwards.
        responseData?.values?.apply {
            if (businessViewData == null) {
                businessViewData = BusinessViewData()
            } else {
                //清空所有非法
                businessViewData?.apply {
                    chartData = null
                    interpretation = null
                    netIncomeCard = null
                    totalRevenueCard = null
                }
            }
            var mTotalRevenueCardBean: FinanceSummaryCardData? = null
            // The revenue card needs data that passes isDataValid, while net income below only
            // needs a non-empty list.
            if (isDataValid(totalRevenue)) {
                totalRevenue = padMissingPeriods(totalRevenue, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                mTotalRevenueCardBean = FinanceSummaryCardData().apply {
                    iconRes = R.drawable.icon_finance_total_revenue
                    iconColor = Color.parseColor("#6043E7")
                    // The title joins the requested fiscal year and period with the metric name,
                    // then adds the currency symbol: full-width brackets for Chinese locales,
                    // ASCII brackets with a leading space otherwise.
                    title = FinanceTextTool.getFinanceDateCardTitleStr(responseData.requestFiscalYear.toString(), responseData.requestFiscalPeriod) + " " + getFormattedString(R.string.Android_finance_total_revenue)
                    title = if (DeviceUtils.isChinese()) title + "（${CurrencyUtils.getCurrencySymbol(responseData.currencyId)}）" else {
                        title + " (${CurrencyUtils.getCurrencySymbol(responseData.currencyId)})"
                    }
                    totalRevenue?.let { revenueList ->
                        if (revenueList.isEmpty()) {
                            value = "--"
                        } else {
                            // The card shows the first entry of the padded list, which is an
                            // original entry, because padding appends generated periods after the
                            // originals.
                            val numberItem = revenueList[0]
                            this.value = NumberUtils.formatNumber(numberItem.value, "--", 1)
                            val yoyValue = numberItem.yoy
                            // yoy is a fraction turned into a percent string, so "0.5" becomes
                            // "50.0"; a missing or unparsable yoy leaves percent null.
                            percent = if (yoyValue == null || yoyValue.toFloatOrNull() == null) null else (yoyValue.toFloat() * 100).toString()
                            subtitle = getFormattedString(R.string.Trade_Analysis_Gain_1014)
                        }
                    }
                }
            }

            var mNetIncomeCardBean: FinanceSummaryCardData? = null
            if (!netIncome.isNullOrEmpty()) {
                netIncome = padMissingPeriods(netIncome, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                mNetIncomeCardBean = FinanceSummaryCardData().apply {
                    iconRes = R.drawable.icon_finance_net_income
                    iconColor = Color.parseColor("#6043E7")
                    title = FinanceTextTool.getFinanceDateCardTitleStr(responseData.requestFiscalYear.toString(), responseData.requestFiscalPeriod) + " " + getFormattedString(R.string.Android_net_income)
                    title = if (DeviceUtils.isChinese()) title + "（${CurrencyUtils.getCurrencySymbol(responseData.currencyId)}）" else {
                        title + " (${CurrencyUtils.getCurrencySymbol(responseData.currencyId)})"
                    }
                    netIncome?.let { incomeList ->
                        if (incomeList.isEmpty()) {
                            value = "--"
                        } else {
                            val numberItem = incomeList[0]
                            this.value = NumberUtils.formatNumber(numberItem.value, "--", 1)
                            val yoyValue = numberItem.yoy
                            percent = if (yoyValue == null || yoyValue.toFloatOrNull() == null) null else (yoyValue.toFloat() * 100).toString()
                            subtitle = getFormattedString(R.string.Trade_Analysis_Gain_1014)
                        }
                    }
                }
            }
            // Both cards are assigned even when null, and the chart is rebuilt from the padded
            // lists; isEmpty then decides whether the whole section is dropped.
            businessViewData?.apply {
                totalRevenueCard = mTotalRevenueCardBean
                netIncomeCard = mNetIncomeCardBean
                val chartDataBean = FinanceChartData2()
                // totalRevenue fills the first bar of each period and netIncome the second,
                // matched by period key.
                fillDualBarChart(chartDataBean, totalRevenue, netIncome)
                chartData = chartDataBean
                if (this.isEmpty()) {
                    businessViewData = null
                }
            }
        }
    }

    /**
     * Builds the asset-turnover line chart. Invalid assetsTurnover removes the whole section at
     * once, and no isEmpty check follows, so a valid series always leaves the section present.
     */
    private fun updateOperationCapabilityData(context: Context?, responseData: FinanceTabData?) {
        responseData?.values?.apply {
            if (operationCapabilityViewData == null) {
                operationCapabilityViewData = FinanceOperationCapabilityData()
            } else {
                operationCapabilityViewData?.chart = null
                operationCapabilityViewData?.interpretation = null
            }

            var mChartBean: FinanceChartData? = null
            if (isDataValid(assetsTurnover)) {
                assetsTurnover = padMissingPeriods(assetsTurnover, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                // The card takes value, yoy and rank from the first padded entry and then gets its
                // title.
                mChartBean = FinanceChartData().apply {
                    if (assetsTurnover == null) {
                        fillMetricCard(context, this, null)
                    } else {
                        fillMetricCard(context, this, assetsTurnover!![0])
                    }
                    valueItem?.title = context?.getString(R.string.GGXQ_GS_Financials_1006)
                    chartData = FinanceChartData2()
                    chartData?.apply {
                        fillLineChart(this, assetsTurnover)
                    }
                }
            } else {
                operationCapabilityViewData = null
            }
            operationCapabilityViewData?.let {
                // Any exception thrown while assigning the chart is swallowed, which leaves the
                // section without a chart.
                runCatching {
                    it.chart = mChartBean
                }
            }
        }
    }

    /**
     * Builds the debt-to-asset and current-ratio cards, each with a line chart and each only when
     * its own series passes isDataValid. The section is dropped when isEmpty reports true after
     * both charts are assigned.
     */
    private fun updateDebtPayingData(context: Context?, responseData: FinanceTabData?) {
        responseData?.values?.apply {
            if (debtPayingCapabilityViewData == null) {
                debtPayingCapabilityViewData = DebtPayingCapabilityViewData()
            } else {
                //清空所有非法
                debtPayingCapabilityViewData?.apply {
                    debtToAssetChart = null
                    interpretation = null
                    currentRatioChart = null
                }
            }
            var mDebtToAssetChartBean: FinanceChartData? = null
            var mCurrentRatioChartBean: FinanceChartData? = null
            if (isDataValid(debtToAsset)) {
                debtToAsset = padMissingPeriods(debtToAsset, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                mDebtToAssetChartBean = FinanceChartData().apply {
                    debtToAsset?.let {
                        fillMetricCard(context, this, it[0])
                    }
                    valueItem?.title = context?.getString(R.string.GGXQ_GS_Financials_1008)
                    // formatRatio reformats the raw value that fillMetricCard stored, so only the
                    // main figure shows as a ratio while yoy and rank keep fillMetricCard's
                    // output.
                    valueItem?.value = NumberUtils.formatRatio(valueItem?.value)
                    chartData = FinanceChartData2()
                    chartData?.apply {
                        fillLineChart(this, debtToAsset)
                    }
                }
            }
            if (isDataValid(currentRatio)) {
                currentRatio = padMissingPeriods(currentRatio, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                mCurrentRatioChartBean = FinanceChartData().apply {
                    currentRatio?.let {
                        fillMetricCard(context, this, it[0])
                    }
                    valueItem?.title = context?.getString(R.string.GGXQ_GS_Financials_1009)
                    // The current ratio keeps its raw text, and a blank value is shown as "--".
                    valueItem?.value = valueItem?.value.run {
                        if (this.isNullOrBlank()) {
                            "--"
                        } else {
                            this
                        }
                    }
                    chartData = FinanceChartData2()
                    chartData?.apply {
                        fillLineChart(this, currentRatio)
                    }
                }
            }
            // The elvis branch runs only when the receiver is null, since the run block otherwise
            // yields Unit rather than null.
            debtPayingCapabilityViewData?.run {
                debtToAssetChart = mDebtToAssetChartBean
                currentRatioChart = mCurrentRatioChartBean
                if (this.isEmpty()) {
                    debtPayingCapabilityViewData = null
                }
            } ?: run {
                debtPayingCapabilityViewData = null
            }
        }
    }

    /**
     * Entry point for a finance tab response. Interpretations are assigned after all four sections
     * are rebuilt, so a section dropped to null receives none. Each builder that ran on non-null
     * values has already cleared its old interpretation, so a response without indexInterprets
     * leaves them null.
     */
    override fun updateFinanceTabViewData(context: Context?, responseData: FinanceTabData?) {
        updateBusinessViewData(responseData)
        updateOperationCapabilityData(context, responseData)
        updateDebtPayingData(context, responseData)
        // Profitability is built inline: EPS becomes a bar chart with a currency-tagged title, and
        // ROE becomes a bar chart whose value is shown as a ratio.
        responseData?.values?.apply {
            if (profitabilityViewData == null) {
                profitabilityViewData = FinanceTabProfitabilityData()
            } else {
                //清空所有非法
                profitabilityViewData?.apply {
                    interpretation = null
                    epsChart = null
                    roeChart = null
                }
            }
            var mEpsChartBean: FinanceChartData? = null
            // EPS needs isDataValid, while ROE below only needs a non-empty list, matching the
            // split between revenue and net income.
            if (isDataValid(epsData)) {
                epsData = padMissingPeriods(epsData, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                mEpsChartBean = FinanceChartData().apply {
                    if (epsData != null) {
                        fillMetricCard(context, this, epsData?.get(0))
                        valueItem?.title = context?.getString(R.string.GGXQ_GS_Financials_1007)
                        valueItem?.title = if (DeviceUtils.isChinese()) valueItem?.title + "（${CurrencyUtils.getCurrencySymbol(responseData.currencyId)}）" else {
                            valueItem?.title + " (${CurrencyUtils.getCurrencySymbol(responseData.currencyId)})"
                        }
                        // The metric value is replaced by the first entry formatted with
                        // formatNumber, overriding the raw text that fillMetricCard stored.
                        valueItem?.value = NumberUtils.formatNumber(epsData!![0].value, "--", 1)
                    }
                    chartData = FinanceChartData2()
                    chartData?.apply {
                        fillBarChart(this, epsData)
                    }
                }
            }

            var mRoeChartBean: FinanceChartData? = null
            if (!roe.isNullOrEmpty()) {
                roe = padMissingPeriods(roe, responseData.requestType, responseData.requestFiscalYear, responseData.requestFiscalPeriod)
                mRoeChartBean = FinanceChartData().apply {
                    roe?.let {
                        fillMetricCard(context, this, it[0])
                    }
                    valueItem?.title = context?.getString(R.string.GGXQ_GS_Financials_1005)
                    valueItem?.value = NumberUtils.formatRatio(valueItem?.value)
                    chartData = FinanceChartData2()
                    chartData?.apply {
                        fillBarChart(this, roe)
                    }
                }
            }

            // Both charts are assigned even when null, and the section becomes null if isEmpty
            // then holds.
            profitabilityViewData?.apply {
                epsChart = mEpsChartBean
                roeChart = mRoeChartBean
                if (this.isEmpty()) {
                    profitabilityViewData = null
                }
            }
        }
        // The labeled receiver lets the nested apply blocks read the interpretation texts while
        // their own receiver is the section.
        responseData?.indexInterprets?.apply interprets@{
            businessViewData?.apply {
                this.interpretation = this@interprets.business
            }
            profitabilityViewData?.apply {
                this.interpretation = this@interprets.profitability
            }
            operationCapabilityViewData?.apply {
                this.interpretation = this@interprets.operation
            }
            debtPayingCapabilityViewData?.apply {
                this.interpretation = this@interprets.debtPaying
            }
        }
    }

    /**
     * Builds the annual, quarterly and accumulative tabs. A null response changes nothing.
     * Otherwise isOtc is copied, and an empty response keeps the previous tabs. Each tab is
     * rebuilt as a new object, so a selection made through selectReportType is replaced on every
     * update by the one derived from isLatest.
     */
    override fun updateFinanceReportTypesData(context: Context?, responseData: FinanceReportTypesData?) {
        if (responseData == null) {
            return
        }

        if (reportTypesViewData == null) {
            reportTypesViewData = FinanceReportTypesViewData()
        }

        reportTypesViewData?.apply {
            this.isOtc = responseData.isOtc
            if (responseData.isDataEmpty()) {
                return@apply
            }
            // Annual is passed false, so it becomes selected whenever its isLatest is true.
            val cacheAnnual = buildReportTypeData(responseData.annual, false)?.apply {
                this.title = context?.getString(R.string.Trade_Earnings_Anls_1010)
            }
            annual = cacheAnnual

            // Quarterly may only be selected when annual is not, and accumulative below only when
            // neither is, so at most one tab starts selected.
            val cacheQuarterly = buildReportTypeData(responseData.quarterly, annual?.selected)?.apply {
                this.title = context?.getString(R.string.Android_quarterly)
            }
            quarterly = cacheQuarterly

            // 年度或季度已有选中项
            val hasSelected = annual?.selected == true || quarterly?.selected == true
            val cacheAccumulative = buildReportTypeData(responseData.accumulative, hasSelected)?.apply {
                this.title = context?.getString(R.string.Trade_Earnings_Anls_1014)
            }
            accumulative = cacheAccumulative

            // Stops when some tab is selected, or when isEmpty reports the model empty, so the
            // fallback below never runs with nothing to select.
            if (hasSelected || accumulative?.selected == true || isEmpty()) {
                return@apply
            }

            // 没有选中项时，把第一个有数据的类型标记为最新后重新构建
            if (responseData.annual?.items?.isNullOrEmpty() == false) {
                responseData.annual?.isLatest = true
                updateFinanceReportTypesData(context, responseData)
            } else if (responseData.quarterly?.items?.isNullOrEmpty() == false) {
                if (responseData.quarterly?.items?.isNullOrEmpty() == false) {
                    responseData.quarterly?.isLatest = true
                    updateFinanceReportTypesData(context, responseData)
                }
            } else if (responseData.accumulative?.items?.isNullOrEmpty() == false) {
                responseData.accumulative?.isLatest = true
                updateFinanceReportTypesData(context, responseData)
            }
        }
    }

    /**
     * 构建报告类型数据，前面的类型已有选中项时不再选中当前类型
     */
    private fun buildReportTypeData(
        reportTypeData: FinanceReportTypeItemData?,
        selectedAnnual: Boolean?,
    ): FinanceReportTypesViewItemData? {
        // A missing type yields no tab at all.
        if (reportTypeData == null) {
            return null
        }

        val resultViewItemData = FinanceReportTypesViewItemData().apply {
            type = reportTypeData.type
            val items = reportTypeData.items
            // Null items still produce a tab that carries only its type, with no list, and that is
            // never selected. An empty list returns null from the whole function, which removes
            // the tab.
            if (items == null) {
                return@apply
            }
            if (items.isEmpty()) {
                return null
            }
            dataList = arrayListOf<FinanceReportTypeItemDataItem>().apply {
                items.forEach {
                    // showText is set on the response's own item objects, and those same objects
                    // are added to the tab's list.
                    it.showText = FinanceTextTool.getFinanceDateStr(it.fiscalYear, it.fiscalPeriod)
                    add(it)
                }
            }
            // A null isLatest leaves the tab unselected. Otherwise the tab is selected only when
            // isLatest is true and no earlier tab was selected.
            val isLatestReportItem = reportTypeData.isLatest ?: return@apply
            if (selectedAnnual != true && isLatestReportItem) {
                selected = true
            }
        }
        return resultViewItemData
    }

    /**
     * Fills the three metric rows of a card from one data point: the raw value or "--", the
     * year-over-year change through formatYoy, and the rank with a "/count" suffix. For example,
     * rank 3 with count 120 shows "3" and "/120". A null data point gives "--" for value and rank
     * and no suffix.
     */
    private fun fillMetricCard(context: Context?, bean: FinanceChartData, data: FinanceTabValueItemData?) {
        bean.valueItem = FinanceMetricItemData().apply {
            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            value = data?.value ?: "--"
        }
        bean.yoyItem = FinanceMetricItemData().apply {
            color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008)
            title = context?.getString(R.string.GGXQ_GS_Financials_1012)
            value = NumberUtils.formatYoy(data?.yoy)
        }
        bean.rankItem = FinanceMetricItemData().apply {
            title = context?.getString(R.string.GGXQ_GS_Financials_1013)
            value = data?.rank?.toString() ?: "--"
            suffix = data?.count?.let {
                "/$it"
            }
        }
    }

    /**
     * Builds one bar per data point in list order, with the value as the bar and yoy as the line.
     * Both pass through ChartScaleUtils.scaleText before conversion to floats, and hasYoy becomes
     * true if any point has a non-blank yoy.
     */
    private fun fillBarChart(bean: FinanceChartData2, data: List<FinanceTabValueItemData>?) {
        bean.hasYoy = false
        if (bean.barList == null) {
            bean.barList = arrayListOf()
        } else {
            bean.barList?.clear()
        }
        // maxValue starts at 0.0 and only parsed values raise it, so values "12.5" and "30" give
        // 30.0, while an all-negative or unparsable series scales from 0.0.
        var maxValue = 0.0
        data?.apply {
            if (isNotEmpty()) {
                // Indices count down from 4, so five points get 4 to 0 with the first point at 4,
                // and a sixth point would get -1.
                var barIndex = 4
                var mVal: Float? = null
                var lineVal: Float? = null
                forEach {
                    if (!it.yoy.isNullOrBlank()) {
                        bean.hasYoy = true
                    }
                    mVal = it.value?.let {
                        StringUtils.toFloat(ChartScaleUtils.scaleText(it))
                    }
                    lineVal = it.yoy?.let {
                        StringUtils.toFloat(ChartScaleUtils.scaleText(it))
                    }
                    val finalText = FinanceTextTool.getBarLabelStr(it)
                    if (it.value != null) {
                        maxValue = Math.max(maxValue, it.value?.toDoubleOrNull() ?: 0.0)
                    }
                    val chartBarItem = ChartBarItem(mVal, null, lineVal, finalText).apply {
                        index = barIndex
                        setFlag(true, false, true, false)
                    }
                    bean.barList?.add(chartBarItem)
                    Log.i("----test", "${bean.barList?.size.toString()}-$mVal-null-$lineVal-$lineVal")
                    barIndex--
                }
            }
        }
        Log.i("----test", "${bean.barList?.size.toString()}")
        val barMaxVal = maxValue
        bean.scale = ChartScaleUtils.formatScaled(barMaxVal)
    }

    /**
     * Orders by the text "year_period", not by number, so "2023_10" sorts before "2023_9".
     */
    class FiscalPeriodComparator : Comparator<FinanceTabValueItemData> {
        override fun compare(o1: FinanceTabValueItemData, o2: FinanceTabValueItemData): Int {
            return compareValues("${o1.fiscalYear}_${o1.fiscalPeriod}", "${o2.fiscalYear}_${o2.fiscalPeriod}")
        }
    }

    /**
     * @Description 对不够5个的数据进行填充
     * @params  list 原始数据
     */
    private fun padMissingPeriods(
        list: List<FinanceTabValueItemData>?,
        requestType: Int,
        requestFiscalYear: Int,
        requestFiscalPeriod: Int,
    ): List<FinanceTabValueItemData> {
        // Pads a series toward five periods by stepping back from the last element's fiscal year
        // and period according to requestType. Type 1 steps one year at a time with the period
        // unchanged, type 2 steps through quarters 4 to 1, and type 4 uses periods 6 and 5. A null
        // list gives an empty list, five or more items come back as a copy, and any other
        // requestType adds no entries.
        val resultList = arrayListOf<FinanceTabValueItemData>()
        if (list == null) {
            return resultList
        }
        if (list.isNotEmpty() && list.size >= 5) {
            return list.toMutableList()
        }
        // 排序结果未被使用，补全从原始列表的最后一条开始
        list.sortedWith(FiscalPeriodComparator())
        // 辅助结构用于快速检查已存在的财政年份和季度
        val map = hashMapOf<String, FinanceTabValueItemData>()
        val keyTemp = arrayListOf<String>()
        // When padding runs, only items with a mapKey are kept, so an item whose mapKey is null is
        // left out of the returned list.
        list.forEach {
            val key = it.mapKey ?: return@forEach
            keyTemp.add(key)
            map[key] = it
        }

        // Stepping starts from the last element as given, and the list must hold at least one
        // element to reach this read.
        val latest = list[list.size - 1]
        var latestYear = latest.fiscalYear
        var latestQuarter = latest.fiscalPeriod
        // 需要补全的条目数量
        val missingCount = 5 - list.size

        when (requestType) {
            1 -> {
                // 0..missingCount runs missingCount + 1 times, and the first pass uses the latest
                // item's own year and period. Example: three items ending at 2023 period 4 give
                // missingCount 2 and passes for 2023_4, 2022_4 and 2021_4, and each is added only
                // if its key is absent.
                for (i in 0..missingCount) {
                    val key = "${latestYear}_$latestQuarter"
                    if (!keyTemp.contains(key)) {
                        keyTemp.add(key)
                    }
                    if (!map.containsKey(key)) {
                        // An original already stored under the key is never replaced by a
                        // placeholder.
                        map[key] = FinanceTabValueItemData(requestType, latestYear, latestQuarter)
                    }
                    // 更新到上一年
                    latestYear--
                }
            }

            2 -> {
                //这里使用年 + Q1-Q4这种格式
                for (i in 0..missingCount) {

                    // Quarters wrap from 1 back to 4 of the previous year before the key is built,
                    // so a start at 2024 quarter 2 gives 2024_2, 2024_1 and 2023_4.
                    if (latestQuarter < 1) {
                        latestYear--
                        latestQuarter = 4
                    }
                    val key = "${latestYear}_$latestQuarter"
                    if (!keyTemp.contains(key)) {
                        keyTemp.add(key)
                    }
                    if (!map.containsKey(key)) {
                        map[key] = FinanceTabValueItemData(requestType, latestYear, latestQuarter)
                    }
                    // 更新到上一个季度
                    latestQuarter--
                }
            }

            4 -> {
                for (i in 0..missingCount) {
                    // Only periods 5 and 6 are produced. A start at Y period 6 gives Y_6, Y_5 and
                    // then (Y-1)_6, while a start below period 5 moves to the previous year's
                    // period 6 on the first pass.
                    if (latestQuarter < 5) {
                        latestYear--
                        latestQuarter = 6
                    }
                    val key = "${latestYear}_$latestQuarter"
                    if (!keyTemp.contains(key)) {
                        keyTemp.add(key)
                    }
                    if (!map.containsKey(key)) {
                        map[key] = FinanceTabValueItemData(requestType, latestYear, latestQuarter)
                    }
                    latestQuarter--
                }
            }
        }
        // keyTemp fixes the output order: originals first in their given order, then generated
        // keys in the order they were stepped back.
        keyTemp.forEach { key ->
            //原始数据有值则直接取原始数据，否则用占位置
            val obj = map[key]
            if (obj != null) {
                resultList.add(obj)
            }
        }
        return resultList
    }

    /**
     * Merges two series into paired bars keyed by mapKey: data fills the first bar and data2 the
     * second, and a period found in only one series gets a bar with the other side unset. data2 is
     * read first, so its label wins, and data supplies a label only for periods data2 lacks. Items
     * without a mapKey are skipped.
     */
    private fun fillDualBarChart(bean: FinanceChartData2, data: List<FinanceTabValueItemData>?, data2: List<FinanceTabValueItemData>?) {
        bean.hasYoy = false
        if (bean.barList == null) {
            bean.barList = arrayListOf()
        } else {
            bean.barList?.clear()
        }
        val barDataTempMap = hashMapOf<String, ChartBarItem>()
        data2?.apply {
            if (isNotEmpty()) {
                forEach {
                    val key = it.mapKey ?: return@forEach
                    if (barDataTempMap[key] == null) {
                        barDataTempMap[key] = ChartBarItem().apply {
                            setFlag(true, true, false, false)
                        }
                    }
                    val barChartData = barDataTempMap[key]
                    barChartData?.apply {
                        mBarDataTwo = StringUtils.toFloat(ChartScaleUtils.scaleText(it.value))
                        mLabel = FinanceTextTool.getBarLabelStr(it)
                    }
                }
            }
        }
        data?.apply {
            if (isNotEmpty()) {
                forEach {
                    val key = it.mapKey ?: return@forEach
                    if (barDataTempMap[key] == null) {
                        barDataTempMap[key] = ChartBarItem().apply {
                            setFlag(true, true, false, false)
                        }
                    }
                    val barChartData = barDataTempMap[key]
                    barChartData?.apply {
                        mBarDataOne = StringUtils.toFloat(ChartScaleUtils.scaleText(it.value))
                        if (mLabel == null) {
                            mLabel = FinanceTextTool.getBarLabelStr(it)
                        }
                    }
                }
            }
        }

        bean.barList?.apply {
            val keyTemp = arrayListOf<String>().apply {
                addAll(barDataTempMap.keys)
            }
            // Keys are sorted in descending text order through compareMapKeys, and indices count
            // down from 4, so the greatest key gets index 4; the number of bars is not limited to
            // five.
            val keyTempSorted = keyTemp.sortedWith { o1, o2 ->
                compareMapKeys(o1, o2)
            }
            var barIndex = 4
            keyTempSorted.forEach {
                val sdata = barDataTempMap[it]
                if (sdata != null) {
                    sdata.index = barIndex
                    add(sdata)
                    barIndex--
                }
            }
        }
        // The scale is formatted from 0.0 here, unlike fillBarChart, which uses the series
        // maximum.
        bean.scale = ChartScaleUtils.formatScaled(0.0)

    }

    /**
     * @Description 按照自定义规则比较两个字符串的先后顺序
     */
    private fun compareMapKeys(next: String?, previous: String?): Int {
        // Sorts in reverse natural string order and places a null first argument first. Comparing
        // "2023_4" with "2024_1" returns a positive number, so "2024_1" comes first.
        if (next == null) return -1
        if (previous == null) return 1
        // 比较“后面”字符串和“前面”字符串的大小
        return previous.compareTo(next)
    }

    /**
     * Builds line points in list order, with value as the first line and yoy as the second, and
     * indices counting down from 4. Text that does not parse as a float becomes 0f, while a null
     * value or yoy leaves that line's default. No scaleText step is applied here, and hasYoy stays
     * false.
     */
    private fun fillLineChart(bean: FinanceChartData2, data: List<FinanceTabValueItemData>?) {
        bean.hasYoy = false
        if (bean.barList == null) {
            bean.barList = arrayListOf()
        } else {
            bean.barList?.clear()
        }
        data?.apply {
            if (isNotEmpty()) {
                var barIndex = 4
                forEach {
                    val chartBarItem = ChartBarItem().apply {
                        setFlag(false, false, true, true)
                        index = barIndex
                        it.value?.let { value ->
                            mLineData = value.toFloatOrNull().orElse(0f)
                        }
                        it.yoy?.let { yoy ->
                            mLineDataTwo = yoy.toFloatOrNull().orElse(0f)
                        }
                        mLabel = FinanceTextTool.getBarLabelStr(it)
                    }
                    bean.barList?.add(chartBarItem)
                    barIndex--
                }
            }
        }
        bean.scale = ChartScaleUtils.formatScaled(0.0)
    }


    /**
     * Moves the selection to the tab that matches tag, comparing with equals against quarterly,
     * annual and accumulative in that order, and the match becomes the only selected tab. A null
     * model, a null tag or no match changes nothing.
     */
    fun selectReportType(tag: FinanceReportTypesViewItemData?) {
        val data = reportTypesViewData ?: return
        val tagData = tag ?: return
        when (tagData) {
            data.quarterly -> {
                data.quarterly?.selected = true
                data.annual?.selected = false
                data.accumulative?.selected = false
            }

            data.annual -> {
                data.quarterly?.selected = false
                data.annual?.selected = true
                data.accumulative?.selected = false
            }

            data.accumulative -> {
                data.annual?.selected = false
                data.quarterly?.selected = false
                data.accumulative?.selected = true
            }

            else -> {}
        }
    }
}

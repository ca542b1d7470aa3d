/*
 * Loads and assembles a stock's financial statement pages, optionally side by side with a second
 * comparison ticker, and exposes the result through LiveData flags. Each load creates a pair of
 * network models per statement (one for the comparison ticker, one for the main ticker), registers
 * this view model as their listener and keeps them in per-statement lists where only the newest
 * pair counts. onLoadFinish passes every finished model to all handlers, and a handler builds a
 * ReportPageData once both halves of its newest pair are loaded (or no comparison is set), storing
 * it in reportItems under "type_periodId". The custom report (type 3) also waits for the
 * custom-selection model and for all three statements, then merges the user's selected rows from
 * them into one page. initialize must run first so the ticker, report type and fiscal period are
 * set; without a period every load returns early.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.finance.fiscal.getFiscalPeriod
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.ReportPageData
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceBalanceSheetNetModel
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceCashFlowNetModel
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceCustomDataEditNetModel
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceIncomeStatementNetModel
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceKeyIndicatorNetModel
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListServerData

class FinanceDetailListViewModel: AppViewModel<Int>(), BaseModel.ModelListener {
    /**
     * Main ticker, loaded by the second model of each pair; its id is passed as the primary id
     * when pages are built.
     */
    var ticker: TickerKey? = null
        private set

    /**
     * Optional comparison ticker. When set, each statement also loads its tickerKey and pages wait
     * for that reply too; when null, the comparison side counts as loaded.
     */
    private var tickerRequest: TickerData? = null

    /**
     * 0 is income statement, 1 balance sheet, 2 cash flow; any other value takes the custom load
     * path, which onKeyIndicatorLoaded only handles when the value is exactly 3.
     */
    private var reportType: Int = 0

    private var visibleRect: Rect? = null

    /**
     * Selected fiscal period. Its id is part of every page key, and while it is null the loaders
     * and page builders return without doing anything.
     */
    private var financeShowType: FiscalPeriod? = null

    /**
     * Display order flag only; flipping it posts sortChangedFlag and reloads no data.
     */
    private var reverseOrder: Boolean = false

    private var searchKeyword: String? = null

    val refreshFlag: MutableLiveData<Boolean> = ObservableData()

    val emptyStateFlag: MutableLiveData<Boolean> = ObservableData()

    /**
     * Periods offered by the server, copied from the first non-null server data in buildReportItem
     * and not refilled while it has entries.
     */
    val financeTypeList: MutableList<FiscalPeriod> by lazy { mutableListOf() }

    val dataUpdateFlag: MutableLiveData<Boolean> = ObservableData()

    val loadState: MutableLiveData<LoadState> = ObservableData()

    /**
     * Built pages keyed by buildCacheKey; for example, the income statement for a period with id 4
     * is "0_4". The custom page merges rows out of the other entries with the same period.
     */
    private val reportItems: MutableMap<String, ReportPageData> = mutableMapOf()

    val sortChangedFlag: MutableLiveData<Boolean> = ObservableData()

    /**
     * Last non-null server data per page key, reused by setTickerRequest to rebuild without
     * comparison data when the comparison ticker is cleared.
     */
    private val serverDataCache: MutableMap<String, FinanceDetailListServerData> = mutableMapOf()

    /**
     * Page key to loaded flag. The custom page is composed only when the keys for types 0 to 3 of
     * the current period are all true, and a custom load clears the map first.
     */
    private val loadedPages: MutableMap<String, Boolean> = mutableMapOf()

    val keywordChangedFlag: MutableLiveData<Boolean> = ObservableData()

    /**
     * Every load appends a new model pair to these lists and the handlers compare against
     * lastOrNull, so a reply from an earlier request (after a period or ticker change) matches
     * nothing and is dropped.
     */
    private val incomeStatementModels = mutableListOf<FinanceIncomeStatementNetModel>()

    private val incomeStatementTickerModels = mutableListOf<FinanceIncomeStatementNetModel>()

    private val balanceSheetModels = mutableListOf<FinanceBalanceSheetNetModel>()

    private val balanceSheetTickerModels = mutableListOf<FinanceBalanceSheetNetModel>()

    private val cashFlowModels = mutableListOf<FinanceCashFlowNetModel>()

    private val cashFlowTickerModels = mutableListOf<FinanceCashFlowNetModel>()

    private val keyIndicatorModels = mutableListOf<FinanceKeyIndicatorNetModel>()

    private val keyIndicatorTickerModels = mutableListOf<FinanceKeyIndicatorNetModel>()

    /**
     * 报表展示周期数, 默认6
     */
    private var periodCount: Int = 6

    /**
     * 自定义报表配置, Model
     */
    private val customDataEditModel: FinanceCustomDataEditNetModel by lazy {
        // Registering here makes the custom-selection reply arrive in onLoadFinish, where
        // onKeyIndicatorLoaded treats it as one of the three sources the custom page needs.
        FinanceCustomDataEditNetModel().apply {
            register(this@FinanceDetailListViewModel)
        }
    }

    /**
     * Replacing the comparison ticker reloads the current report type over the network. Clearing
     * it rebuilds pages from what is already loaded, and an equal value is ignored.
     */
    fun setTickerRequest(tickerRequest: TickerData?) {
        if (this.tickerRequest == tickerRequest) return
        this.tickerRequest = tickerRequest
        if (tickerRequest == null) {
            // Rerunning onKeyIndicatorLoaded with the newest key-indicator model counts as a
            // matching reply, so the custom page is rebuilt with tickerRequest now null and, if
            // all four pages are loaded, composed again.
            if (reportType == 3) {
                onKeyIndicatorLoaded(keyIndicatorModels.lastOrNull())
            } else {
                // Iterates a copy because buildReportItem writes to serverDataCache while the loop
                // runs. Every cached entry is built as the current reportType, and dataUpdateFlag
                // is posted once per entry.
                serverDataCache.toMap().entries.forEach {
                    buildReportItem(reportType, it.value, 1, null, 0)
                    Logger.debug(TAG, "compareTickerEntry == null dataUpdateFlag.postValue(true)")
                    dataUpdateFlag.postValue(true)
                }
            }
        } else {
            // The matching DATA_LOADED is posted later by whichever handler completes the current
            // report type.
            loadState.postValue(LoadState.LOADING)
            loadReportData()
        }
    }

    fun getTickerRequest(): TickerData? = tickerRequest

    /**
     * 获取报表类型：收益表、资产负债表、现金流量表、自定义
     */
    fun getReportType(): Int = reportType

    fun setVisibleRect(rect: Rect?) {
        visibleRect = rect
    }

    fun getVisibleRect(): Rect? = visibleRect


    fun getFinanceShowType(): FiscalPeriod? = financeShowType

    fun getReverseOrder(): Boolean = reverseOrder

    fun getSearchKeyword(): String? = searchKeyword

    fun setSearchKeyword(keyword: String?) {
        this.searchKeyword = keyword
        this.keywordChangedFlag.postValue(true)
    }

    fun getPeriodCount(): Int = periodCount

    /**
     * showType is an id mapped through getFiscalPeriod. Call this before loadReportData, since
     * loads are skipped while financeShowType is null.
     */
    fun initialize(ticker: TickerKey?, reportType: Int, showType: Int) {
        this.ticker = ticker
        this.reportType = reportType
        this.financeShowType = showType.getFiscalPeriod()
        // Tickers in a special region or on a special exchange show 2 periods instead of 6; a
        // missing region id is checked as 0.
        if (ColorUtils.isSpecialRegion(ticker?.regionId.orElse(0)) || ColorUtils.isSpecialExchange(ticker?.exchangeCode)) {
            this.periodCount = 2
        }
    }

    /**
     * Types 0 to 2 load only their own statement. Any other type loads the custom selection, the
     * key indicators and all three statements, because the custom page draws rows from each of
     * them.
     */
    fun loadReportData() {
        if (financeShowType == null) {
            Logger.error("FinanceDetailListViewModel", "financeShowType == null")
        }
        when (reportType) {
            0 -> loadIncomeStatement()
            1 -> loadBalanceSheet()
            2 -> loadCashFlow()
            else -> {
                // Clearing the flags makes the custom page wait for fresh replies from all four
                // parts before it is composed again.
                loadedPages.clear()
                customDataEditModel.pageCount = periodCount
                customDataEditModel.load()

                loadKeyIndicators()
                loadIncomeStatement()
                loadBalanceSheet()
                loadCashFlow()
            }
        }
    }

    /**
     * The first model loads the comparison ticker, whose key may be null, and the second loads the
     * main ticker. Both go to the end of their lists, so this pair becomes the current one.
     */
    private fun loadIncomeStatement() {
        val period = financeShowType ?: return
        val tickerModel = FinanceIncomeStatementNetModel().also {
            it.register(this)
        }
        incomeStatementTickerModels.add(tickerModel)
        val model = FinanceIncomeStatementNetModel().also {
            it.register(this)
        }
        incomeStatementModels.add(model)
        tickerModel.loadForTicker(tickerRequest?.tickerKey, period.id)
        model.loadForTicker(ticker, period.id)
    }

    /**
     * Same pairing as loadIncomeStatement, for the balance sheet.
     */
    private fun loadBalanceSheet() {
        val showType = financeShowType ?: return
        val tickerModel = FinanceBalanceSheetNetModel().also {
            it.register(this)
        }
        balanceSheetTickerModels.add(tickerModel)
        val model = FinanceBalanceSheetNetModel().also {
            it.register(this)
        }
        balanceSheetModels.add(model)
        tickerModel.loadForTicker(tickerRequest?.tickerKey, showType.id)
        model.loadForTicker(ticker, showType.id)
    }

    private fun loadCashFlow() {
        val showType = financeShowType ?: return
        val tickerModel = FinanceCashFlowNetModel().also { netModel ->
            netModel.register(this)
        }
        cashFlowTickerModels.add(tickerModel)
        val model = FinanceCashFlowNetModel().also { netModel ->
            netModel.register(this)
        }
        cashFlowModels.add(model)
        tickerModel.loadForTicker(tickerRequest?.tickerKey, showType.id)
        model.loadForTicker(ticker, showType.id)
    }

    private fun loadKeyIndicators() {
        financeShowType?.id?.let { period ->
            val tickerModel = FinanceKeyIndicatorNetModel().also { netModel ->
                netModel.register(this)
            }
            keyIndicatorTickerModels.add(tickerModel)
            val model = FinanceKeyIndicatorNetModel().also { netModel ->
                netModel.register(this)
            }
            keyIndicatorModels.add(model)
            tickerModel.loadForTicker(tickerRequest?.tickerKey, period)
            model.loadForTicker(ticker, period)
        }
    }

    /**
     * Every finished model, whatever its response code, reaches all handlers, and each handler
     * ignores models outside its newest pair. Key indicators are handled last and only for the
     * custom report, so a statement that just finished has already set its loaded flag, and the
     * custom page is composed by whichever of the four parts finishes last.
     */
    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        onIncomeStatementLoaded(model)
        onBalanceSheetLoaded(model)
        onCashFlowLoaded(model)
        if (reportType == 3) {
            onKeyIndicatorLoaded(model)
        }
    }

    /**
     * Builds the page once the main model is loaded and the comparison model is loaded or no
     * comparison is set. Replies from either side of the pair trigger the check, so the page is
     * built by whichever side finishes second.
     */
    private fun onIncomeStatementLoaded(model: BaseModel<*>) {
        if (incomeStatementModels.lastOrNull() != model && incomeStatementTickerModels.lastOrNull() != model) return
        val incomeStatementModel = incomeStatementModels.lastOrNull()
        val incomeStatementTickerModel = incomeStatementTickerModels.lastOrNull()

        val status1 = incomeStatementModel?.lastRequestStatus == LoadState.DATA_LOADED
        val status2 = tickerRequest == null || incomeStatementTickerModel?.lastRequestStatus == LoadState.DATA_LOADED

        if (status1 && status2) {
            if (model == incomeStatementModel || model == incomeStatementTickerModel) {
                buildReportItem(
                    0,
                    incomeStatementModel?.detailData, 1,
                    incomeStatementTickerModel?.detailData, 0
                )
            }
            // Set even when reportType is not 0, so the custom page can see that this statement is
            // ready.
            loadedPages[buildPeriodKey(0)] = true
            if (reportType == 0) {
                loadState.postValue(LoadState.DATA_LOADED)
                Logger.debug(TAG, "handlePageIncomeStatementData dataUpdateFlag.postValue(true)")
                dataUpdateFlag.postValue(true)
            }
        }
    }

    /**
     * Key format "type_periodId"; for example, type 2 with period id 4 gives "2_4".
     * onKeyIndicatorLoaded splits keys on "_" to read both parts back.
     */
    private fun buildCacheKey(type: Int, periodId: Int): String = "${type}_${periodId}"

    /**
     * Same format for the current period, falling back to ANNUAL's id when none is selected.
     */
    private fun buildPeriodKey(type: Int): String = "${type}_${financeShowType?.id.orElse(FiscalPeriod.ANNUAL.id)}"

    /**
     * Builds the custom page from the key indicators and the custom selection. Then, once all four
     * pages of the current period are loaded, it merges the user's selected statement rows into
     * that page.
     */
    private fun onKeyIndicatorLoaded(model: BaseModel<*>?) {
        val period = financeShowType ?: return
        if (reportType != 3) return
        val keyIndicatorModel = keyIndicatorModels.lastOrNull()
        val keyIndicatorTickerModel = keyIndicatorTickerModels.lastOrNull()

        val status1 = keyIndicatorModel?.lastRequestStatus == LoadState.DATA_LOADED
        val status2 = tickerRequest == null || keyIndicatorTickerModel?.lastRequestStatus == LoadState.DATA_LOADED
        val status3 = customDataEditModel.lastRequestStatus == LoadState.DATA_LOADED

        // The custom page is rebuilt only when the reply belongs to one of its three sources. A
        // statement reply skips this block and only triggers the merge below.
        if (status1 && status2 && status3 && (model == keyIndicatorModel || model == keyIndicatorTickerModel || model == customDataEditModel)) {
            buildCustomReportItem(
                3, customDataEditModel, keyIndicatorModel?.detailData, 1, keyIndicatorTickerModel?.detailData, 0
            )
            loadedPages[buildCacheKey(3, period.id)] = true
        }

        // Needs the loaded flags of all four pages for this period; otherwise nothing is posted,
        // and a later reply repeats the check.
        if (reportType == 3 &&
            loadedPages[buildCacheKey(0, period.id)] == true &&
            loadedPages[buildCacheKey(1, period.id)] == true &&
            loadedPages[buildCacheKey(2, period.id)] == true &&
            loadedPages[buildCacheKey(3, period.id)] == true) {
            // Reuses the page stored by buildCustomReportItem, or creates and stores an empty type
            // 3 page, and tags it with the comparison ticker id.
            val reportPageData = reportItems[buildCacheKey(3, period.id)].orElse(ReportPageData(3)).also {
                it.currentSort = period.id
                it.secondaryQuoteId = tickerRequest?.tickerKey?.tickerId
                reportItems[buildCacheKey(3, period.id)] = it
            }
            // For each selected id, every statement page of the same period is offered to
            // mergeItemParent. A key such as "1_4" is split into catalog "1" and period "4", and
            // catalog "3" (the custom page itself) is excluded.
            customDataEditModel.processedData?.userSelected?.forEach { item ->
                val itemId = item.id ?: return@forEach
                reportItems.entries.forEach { entry ->
                    val catalogIndex = entry.key.split("_").getOrNull(0)
                    val reportKey = entry.key.split("_").getOrNull(1)
                    if (reportKey == period.id.toString() && catalogIndex != "3") {
                        // In this parent pass, the cash flow page is skipped for ids listed in
                        // defaultSelectIds.
                        if (catalogIndex == "2" && FinanceCustomDataEditNetModel.defaultSelectIds.contains(itemId)) {
                        } else {
                            reportPageData.mergeItemParent(entry, itemId)
                        }
                    }
                }
            }
            // After the parents are merged, sort keys are refreshed only on root items, those with
            // no parent, looping over a copy of the map.
            reportPageData.reportItems.toMutableMap().entries.filter {
                it.value.parent == null
            }.forEach { rootEntry ->
                rootEntry.value.updateSortKey()
            }
            // Second pass over the same selection and pages, this time with mergeGroup and without
            // the cash flow exception.
            customDataEditModel.processedData?.userSelected?.forEach { item ->
                val itemId = item.id ?: return@forEach
                reportItems.entries.forEach { entry ->
                    val catalogIndex = entry.key.split("_").getOrNull(0)
                    val reportKey = entry.key.split("_").getOrNull(1)
                    if (reportKey == period.id.toString() && catalogIndex != "3") {
                        reportPageData.mergeGroup(entry, itemId)
                    }
                }
            }
            // The pairs 1 with the main id and 0 with the comparison id match the maxColumn and
            // colorIndex values used when the source pages were loaded.
            reportPageData.linkCells(
                1,
                ticker?.tickerId,
                0,
                tickerRequest?.tickerKey?.tickerId
            )
            // reportItems holds at least the page stored above, so first() finds an entry; the
            // default value comes from whichever page iterates first.
            val key = reportItems.entries.first().value.defaultValue
            // Currency labels come from the first page with a non-blank value, or an empty string
            // when no page has one.
            val primaryCurrencyText = reportItems.filter {
                !it.value.primaryCurrencyText.isBlank()
            }.takeIf {
                it.isNotEmpty()
            }?.entries?.first()?.value?.primaryCurrencyText.orElse("")
            val secondaryCurrencyText = reportItems.filter {
                !it.value.secondaryCurrencyText.isBlank()
            }.takeIf {
                it.isNotEmpty()
            }?.entries?.first()?.value?.secondaryCurrencyText.orElse("")
            reportPageData.buildDisplayRows(primaryCurrencyText, secondaryCurrencyText)
            reportPageData.displayRows.add(FinanceDetailPageRowData(null, 2)) // 添加一个空的cell
            reportPageData.defaultValue = key
            loadState.postValue(LoadState.DATA_LOADED)
            Logger.debug(TAG, "handlePageCustomFinance dataUpdateFlag.postValue(true) ==>$model")
            dataUpdateFlag.postValue(true)
        }
    }

    /**
     * 资产负债表
     */
    private fun onBalanceSheetLoaded(model: BaseModel<*>) {
        // Same rule as the income statement, for the balance sheet; here the page is built from
        // getServerData().
        if (balanceSheetModels.lastOrNull() != model && balanceSheetTickerModels.lastOrNull() != model) return
        val keyIndicatorModel = balanceSheetModels.lastOrNull()
        val keyIndicatorTickerModel = balanceSheetTickerModels.lastOrNull()

        val status1 = keyIndicatorModel?.lastRequestStatus == LoadState.DATA_LOADED
        val status2 = tickerRequest == null || keyIndicatorTickerModel?.lastRequestStatus == LoadState.DATA_LOADED

        if (status1 && status2) {
            if (model == keyIndicatorModel || model == keyIndicatorTickerModel) {
                buildReportItem(
                    1,
                    keyIndicatorModel?.getServerData(), 1,
                    keyIndicatorTickerModel?.getServerData(), 0
                )
            }
            loadedPages[buildPeriodKey(1)] =
                true
            if (reportType == 1) {
                loadState.postValue(LoadState.DATA_LOADED)
                Logger.debug(TAG, "handlePageFinanceBalanceSheetData dataUpdateFlag.postValue(true)")
                dataUpdateFlag.postValue(true)
            }
        }
    }

    /**
     * 现金流量表
     */
    private fun onCashFlowLoaded(model: BaseModel<*>) {
        val cashFlowModel = cashFlowModels.lastOrNull()
        val cashFlowTickerModel = cashFlowTickerModels.lastOrNull()

        // model is non-null, so null ends of the lists never match and only the newest cash flow
        // pair gets through.
        if (model !in arrayOf<BaseModel<*>?>(cashFlowModel, cashFlowTickerModel)) return

        val status1 = cashFlowModel?.lastRequestStatus == LoadState.DATA_LOADED
        val status2 = tickerRequest == null || cashFlowTickerModel?.lastRequestStatus == LoadState.DATA_LOADED

        if (status1 && status2) {
            if (model == cashFlowModel || model == cashFlowTickerModel) {
                buildReportItem(
                    2, cashFlowModel?.getServerData(), 1, cashFlowTickerModel?.getServerData(), 0
                )
            }
            loadedPages[buildPeriodKey(2)] = true
            if (reportType == 2) {
                loadState.postValue(LoadState.DATA_LOADED)
                Logger.debug(TAG, "handlePageCashFlowSheetData dataUpdateFlag.postValue(true)")
                dataUpdateFlag.postValue(true)
            }
        }
    }

    /**
     * Replaces, rather than updates, the page for this type and period. Non-null data is cached
     * for setTickerRequest, and the first non-null data fills financeTypeList. Comparison data and
     * its id are passed only when the comparison ticker id is non-blank.
     */
    private fun buildReportItem(type: Int, serverData: FinanceDetailListServerData?, maxColumn: Int, compareServerData: FinanceDetailListServerData?, colorIndex: Int) {
        val period = financeShowType ?: return
        if (serverData != null) {
            serverDataCache[buildPeriodKey(type)] = serverData
        }
        if (financeTypeList.isEmpty() && serverData != null) {
            serverData.getFinanceTypeList().let {
                financeTypeList.addAll(it)
            }
        }
        reportItems[buildCacheKey(type, period.id)] = ReportPageData(type).also {
            // The sort follows the period reported by the server, falling back to the selected
            // period.
            it.currentSort = serverData?.financeShowType.orElse(period.id)
            if (tickerRequest?.tickerKey?.tickerId.isNullOrBlank()) {
                it.load(serverData, maxColumn, ticker?.tickerId, null, colorIndex, null)
            } else {
                it.load(serverData, maxColumn, ticker?.tickerId, compareServerData, colorIndex, tickerRequest?.tickerKey?.tickerId)
            }
        }
    }

    /**
     * Unlike buildReportItem, this keeps an existing custom page for the period and loads the
     * custom selection into it.
     */
    private fun buildCustomReportItem(
        type: Int, customDataEditModel: FinanceCustomDataEditNetModel, serverData: FinanceDetailListServerData?,
        maxColumn: Int, compareServerData: FinanceDetailListServerData?, colorIndex: Int) {
        val period = financeShowType ?: return
        val reportPageData = reportItems[buildCacheKey(type, period.id)].orElse(ReportPageData(type))
        reportPageData.currentSort = period.id
        reportItems[buildCacheKey(type, period.id)] = reportPageData.also {
            it.loadCustom(customDataEditModel, serverData, maxColumn, ticker?.tickerId, compareServerData, colorIndex, tickerRequest?.tickerKey?.tickerId,)
        }
    }

    /**
     * Returns null until that page has been built for the given period id.
     */
    fun getReportItem(type: Int, periodId: Int): ReportPageData? {
        return reportItems[buildCacheKey(type, periodId)]
    }

    /**
     * Uses the selected period, or ANNUAL when none is set.
     */
    fun getDefaultReportItem(type: Int): ReportPageData? {
        return getReportItem(type, financeShowType?.id.orElse(FiscalPeriod.ANNUAL.id))
    }

    fun getShowNameText(): CharSequence {
        return financeShowType?.showName?.getFormattedString() ?: ""
    }

    /**
     * 正序/倒序切换
     */
    fun toggleReverseOrder() {
        reverseOrder = !reverseOrder
        sortChangedFlag.postValue(true)
    }

    /**
     * A new period logs an analytics event and reloads the current report type; choosing the same
     * period does nothing.
     */
    fun setFinanceShowType(showType: FiscalPeriod) {
        if (financeShowType == showType) return
        financeShowType = showType
        TalvidorReportManager.reportPageWithExtra(
            "Stock_financialreport_detail",
            if (showType == FiscalPeriod.QUARTERLY) "select_quarter" else "select_annual",
            null)
        loadState.postValue(LoadState.LOADING)
        loadReportData()
    }

    private fun reloadCustomData() {
        customDataEditModel.pageCount = periodCount
        customDataEditModel.load()
    }

    /**
     * Marks the current period's custom page as not loaded and requests the selection again. The
     * reply comes back through onLoadFinish and rebuilds the page, while the direct call below
     * runs the checks on the models' present state.
     */
    fun refreshCustomReport() {
        loadedPages[buildPeriodKey(3)] = false
        reloadCustomData()
        onKeyIndicatorLoaded(keyIndicatorModels.lastOrNull())
    }

    /**
     * Any type other than 0, 1 or 2 gets the custom title.
     */
    fun getReportTitle(type: Int): CharSequence {
        return when(type) {
            0 -> R.string.Android_income_statement.getFormattedString()
            1 -> R.string.Android_balance_sheet.getFormattedString()
            2 -> R.string.Trade_Analysis_Gain_1012.getFormattedString()
            else -> R.string.GGXQ_Option_List_1043.getFormattedString()
        }
    }

    /**
     * The analytics label is picked by index, so a type outside 0 to 3 is reported as an empty
     * string. The type is then switched and reloaded even when it has not changed.
     */
    fun selectReportType(reportType: Int) {
        TalvidorReportManager.reportPageWithExtra(
            "Stock_financialreport_detail",
            "choose_report",
            ReportParams.from("report_type", listOf(
                "income statement",
                "balance sheet",
                "cash flow",
                "custom"
            ).getOrNull(reportType) ?: "")
        )
        this.reportType = reportType
        loadState.postValue(LoadState.LOADING)
        loadReportData()
    }

    companion object {
        private const val TAG = "dev_FinanceDetailListViewModel"
    }
}

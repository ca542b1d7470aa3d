/*
 * Backs a stock's financial-report tab by fanning each tab response out to section view models
 * that the fragment injects through setters, and by opening detail lists on tap. refreshAll starts
 * three loads: the report net model, the analysts model and the industry card model. The report
 * model's success callback runs applyTabResponse, and its failure posts an error state whose retry
 * calls refreshAll again. The analysts model reports back through onLoadFinish to feed EPS
 * forecasts, and the industry model's callback builds same-industry rows on a background thread.
 * setTickerKey must run before any lazy model is first used, because each captures tickerId when
 * it is created.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800TabResponse
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsModel
import com.talvidor.ticker.chart.FinanceKeys
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.RankedMetric
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceDetailListDataV8ActivityLauncher
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceIndustryCardNetModel
import com.talvidor.ticker.detail.tab.stock.reportv8.net.ReportTab800NetModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceBalanceSheetViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceCashFlowViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceEPSViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceIncomeStatementViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceKeyIndicatorsViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceRemindViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceSameIndustryViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinancialBriefViewModel
import com.talvidor.ticker.detailsub.activity.finance.FinanceListDataActivity
import java.io.Serializable

class ReportTab800FragmentViewModel : AppViewModel<Int>(), BaseModel.ModelListener {

    /**
     * Derived in setTickerKey and empty until then; the lazy models read it only once, when they
     * are first created.
     */
    var tickerId: String = ""
        private set
    private var tickerKey: TickerKey? = null

    /**
     * tickerId is copied at construction, so a later setTickerKey call does not reach an
     * already-created instance.
     */
    private val reportNetModel: ReportTab800NetModel by lazy {
        ReportTab800NetModel(
            { response -> applyTabResponse(response) },
            { code, msg ->
                pageRequestState.postValue(
                    PageRequestState.ErrorState(code, msg) { refreshAll() }
                )
            }
        ).also { it.tickerId = tickerId }
    }

    /**
     * Registering this view model as listener is what makes onLoadFinish fire for the analysts
     * load.
     */
    private val analystsModel: TickerAnalystsModel by lazy {
        TickerAnalystsModel(tickerId).apply {
            setType("toolkit")
            register(this@ReportTab800FragmentViewModel)
        }
    }

    private val industryCardNetModel: FinanceIndustryCardNetModel by lazy {
        FinanceIndustryCardNetModel(
            tickerId,
            { scheduleIndustryCardFill() }
        )
    }

    /**
     * Section view models injected by the fragment; any left null is skipped by every update
     * below.
     */
    private var financialBrief: FinancialBriefViewModel? = null
    private var remindViewModel: FinanceRemindViewModel? = null
    private var epsViewModel: FinanceEPSViewModel? = null
    private var keyIndicatorsViewModel: FinanceKeyIndicatorsViewModel? = null
    private var incomeStatementViewModel: FinanceIncomeStatementViewModel? = null
    private var balanceSheetViewModel: FinanceBalanceSheetViewModel? = null
    private var cashFlowViewModel: FinanceCashFlowViewModel? = null
    private var sameIndustryViewModel: FinanceSameIndustryViewModel? = null

    /**
     * Fiscal periods offered for selection, rebuilt from each non-null tab response.
     */
    val typeList: MutableList<FiscalPeriod> by lazy { mutableListOf() }
    /**
     * Matched by id against the response's currentType, and sent as the request type on the next
     * report load.
     */
    var selectedType: FiscalPeriod? = null
        private set
    var tabResponse: Finance800TabResponse? = null
        private set

    /**
     * Set directly at the end of applyTabResponse rather than posted like the other LiveData
     * updates here.
     */
    val loadingState: MutableLiveData<Boolean> = ObservableData<Boolean>()

    fun setTickerKey(tickerKey: TickerKey) {
        this.tickerKey = tickerKey
        // A key with a null tickerId leaves tickerId as an empty string.
        this.tickerId = tickerKey.tickerId?.toString() ?: ""
    }

    fun getTickerKey(): TickerKey? = tickerKey

    fun setFinancialBrief(viewModel: FinancialBriefViewModel?) {
        financialBrief = viewModel
    }

    fun setRemindViewModel(viewModel: FinanceRemindViewModel?) {
        remindViewModel = viewModel
    }

    fun setEpsViewModel(viewModel: FinanceEPSViewModel?) {
        epsViewModel = viewModel
    }

    fun setKeyIndicatorsViewModel(viewModel: FinanceKeyIndicatorsViewModel?) {
        keyIndicatorsViewModel = viewModel
    }

    fun setIncomeStatementViewModel(viewModel: FinanceIncomeStatementViewModel?) {
        incomeStatementViewModel = viewModel
    }

    fun setBalanceSheetViewModel(viewModel: FinanceBalanceSheetViewModel?) {
        balanceSheetViewModel = viewModel
    }

    fun setCashFlowViewModel(viewModel: FinanceCashFlowViewModel?) {
        cashFlowViewModel = viewModel
    }

    fun setSameIndustryViewModel(viewModel: FinanceSameIndustryViewModel?) {
        sameIndustryViewModel = viewModel
        // jumpUrl receives the current tickerId, so this setter gives a useful value only after
        // setTickerKey.
        viewModel?.jumpUrl = tickerId
    }

    /**
     * True unless the ticker is on the CN/BJ exchange or is crypto; with no key, an empty exchange
     * code and region 0 are checked instead.
     */
    fun isForeignTicker(): Boolean {
        val exchangeCode = tickerKey?.exchangeCode ?: ""
        val regionId = tickerKey?.regionId ?: 0
        val isCnBjExchange = ExchangeUtils.isCnBjExchange(exchangeCode, regionId)
        val isCrypto = ExchangeUtils.isCryptoExchange(exchangeCode) || ExchangeUtils.isCryptoRegion(regionId)
        return !isCnBjExchange && !isCrypto
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only the analysts model is acted on, and responseCode is not checked before forwarding
        // it to the EPS section.
        if (analystsModel == model) {
            epsViewModel?.loadForecast(analystsModel)
        }
    }

    fun applyTabResponse(response: Finance800TabResponse?) {
        // Stored before the null check, so a null response clears tabResponse but leaves the
        // period list, selection and sections as they were.
        tabResponse = response
        if (response == null) return
        typeList.clear()
        response.financeType?.getFinanceTypeList()?.let { typeList.addAll(it) }
        // With period ids [1, 2, 4] and currentType 2, the period with id 2 is selected; a
        // currentType of 3 leaves selectedType null.
        selectedType = typeList.find { it.id == response.currentType }

        remindViewModel?.updateFrom(response.remind)

        // The report brief is only filled for supported exchanges that have a last report.
        val localKey = tickerKey
        val lastReport = response.lastReport
        val brief = financialBrief
        // All four conditions must hold; a missing key, a non-CN/BJ exchange, no last report or no
        // injected brief takes the hiding branch.
        val showBrief = localKey != null &&
            ExchangeUtils.isCnBjExchange(localKey.exchangeCode, localKey.regionId) &&
            lastReport != null && brief != null
        if (showBrief) {
            brief.visible = true
            val showText = lastReport.getFinanceShowText()
            brief.title = getFormattedString(
                R.string.Financial_Report_Exp_1001,
                showText
            )
            // When symbol is null the summary is not touched and keeps any earlier text.
            lastReport.symbol?.let { symbol ->
                brief.summary = getFormattedString(
                    R.string.Financial_Report_Exp_1002,
                    symbol
                )
            }
            // Null fiscal year or period becomes an empty string instead of "null".
            brief.fiscalYear = lastReport.fiscalYear?.toString() ?: ""
            brief.fiscalPeriod = lastReport.fiscalPeriod?.toString() ?: ""
            brief.visibilityLiveData.postValue(true)
        } else {
            // true is posted in both branches, so observers must read the visible flag rather than
            // the posted value.
            brief?.apply {
                visible = false
                visibilityLiveData.postValue(true)
            }
        }

        keyIndicatorsViewModel?.updateIndicators(response, false)

        incomeStatementViewModel?.applyResponse(response, false)

        balanceSheetViewModel?.updateStatement(response, false)

        cashFlowViewModel?.updateFromResponse(response, false)

        loadingState.value = true
    }

    fun refreshAll() {
        // The current selection is sent with the reload; before any response arrives this is null.
        reportNetModel.type = selectedType?.id
        reportNetModel.load()
        analystsModel.load()
        industryCardNetModel.load()
    }

    // Builds the same-industry card items from the loaded industry card response.
    private fun scheduleIndustryCardFill() {
        val model = this
        ThreadUtils.runInBackground {
            try {
                // The response is read from the net model when the task runs, on the background
                // thread.
                val response = model.industryCardNetModel.response
                val data = response?.data
                if (data != null) {
                    val sameIndustryViewModel = model.sameIndustryViewModel
                    if (sameIndustryViewModel != null) {
                        sameIndustryViewModel.extra = model.industryCardNetModel.response
                        sameIndustryViewModel.industryName = data.industryName
                        sameIndustryViewModel.industryCompanyNum = data.total
                        // Items are appended to the existing list; nothing in this method clears
                        // it first.
                        for (item in data.item ?: emptyList()) {
                            // A name "ROE" with label "TTM" shows as "ROE (TTM)"; a null or empty
                            // label shows the name alone.
                            val displayName = if (item.label.isNullOrEmpty()) {
                                item.name
                            } else {
                                "${item.name} (${item.label})"
                            }
                            // A null or blank value becomes an empty string.
                            val value = item.value?.takeIf { it.isNotBlank() } ?: ""
                            // rank and total arrive as strings; rank "3" and total "120" give 3
                            // and 120, and a null or non-numeric value becomes 0.
                            val rankedMetric = RankedMetric(
                                displayName,
                                value,
                                item.typeFactor,
                                item.rank?.toIntOrNull().orElse(0),
                                data.total?.toIntOrNull().orElse(0),
                                item
                            )
                            sameIndustryViewModel.items.add(rankedMetric)
                        }
                        // postValue is used because this runs off the main thread.
                        sameIndustryViewModel.dataReady.postValue(true)
                    }
                }
            } catch (e: Throwable) {
                // The stack trace is printed only on an emulator, while every throwable is wrapped
                // and passed to handleException.
                if (BaseApplication.instance.isEmulator) {
                    e.printStackTrace()
                }
                BaseApplication.instance.handleException(java.lang.Exception(e))
            }
        }
    }

    fun selectType(showType: FiscalPeriod) {
        // The comparison is by identity, so a distinct period object with the same id still
        // triggers a reload.
        if (selectedType === showType) return
        selectedType = showType
        // Only the report model reloads here; the analyst and industry data are left as they are.
        pageRequestState.postValue(PageRequestState.LoadingState())
        reportNetModel.type = selectedType?.id
        reportNetModel.load()
    }

    fun openDetailList(view: View, position: Int, tabIndex: Int) {
        // Taps are ignored entirely when no account is logged in.
        if (!AccountUtils.isLoggedIn()) return
        val context = view.context
        // Foreign tickers open the list activity with the row position, and the period id may be
        // null here.
        if (isForeignTicker()) {
            val intent = Intent(context, FinanceListDataActivity::class.java)
            intent.putExtra(FinanceKeys.tickerIdKey, tickerId)
            intent.putExtra(FinanceKeys.incomeDebtCash, position)
            intent.putExtra(FinanceKeys.reporterType, selectedType?.id as Serializable?)
            context.startActivity(intent)
            return
        }
        // The other routes need a selected period and do nothing without one.
        val fiscalPeriod = selectedType ?: return
        // The legacy build navigates through a routed URL, while other builds start the V8 detail
        // activity directly.
        if (BaseApplication.instance.isCnLegacy()) {
            JumpRouter.jump(view, context.findFragmentActivity(),
                ActionCollection.financeListUrl(tickerKey, tabIndex, fiscalPeriod.id))
        } else {
            FinanceDetailListDataV8ActivityLauncher.startActivity(context, tickerKey, tabIndex, fiscalPeriod.id)
        }
    }

}

/*
 * Hosts a stock's company finance tab, where each section has its own view model and a
 * ReportTab800FragmentViewModel coordinates them. The coordinator is created lazily on first use,
 * receives the ticker key and the eight section view models, and loads everything through
 * refreshAll. onViewCreated shows the loading state, binds the content layout and gives each
 * section view its divider. It then observes the coordinator's request state to show errors and
 * its loading state to reveal or unload the page from tabResponse. onReload repeats the refresh
 * and shows loading again.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.observeSafeOrNull

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.FinanceKeys
import com.talvidor.ticker.databinding.FragmentReport800Binding
import com.talvidor.ticker.detail.tab.base.BaseTabFragment
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceBalanceSheetViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceCashFlowViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceEPSViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceIncomeStatementViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceKeyIndicatorsViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceRemindViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceSameIndustryViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinancialBriefViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.ReportTab800FragmentViewModel
import com.talvidor.ticker.detailsub.activity.finance.MainBusinessesActivity

class ReportTab800Fragment : BaseTabFragment<BasePresenter<ReportTab800Fragment>>() {

    private val briefViewModel by lazy {
        getViewModel(FinancialBriefViewModel::class.java)
    }

    private val remindViewModel by lazy {
        getViewModel(FinanceRemindViewModel::class.java)
    }

    private val epsViewModel by lazy {
        getViewModel(FinanceEPSViewModel::class.java)
    }

    private val keyIndicatorsViewModel by lazy {
        getViewModel(FinanceKeyIndicatorsViewModel::class.java)
    }

    private val incomeStatementViewModel by lazy {
        getViewModel(FinanceIncomeStatementViewModel::class.java)
    }

    private val balanceSheetViewModel by lazy {
        getViewModel(FinanceBalanceSheetViewModel::class.java)
    }

    private val cashFlowViewModel by lazy {
        getViewModel(FinanceCashFlowViewModel::class.java)
    }

    private val sameIndustryViewModel by lazy {
        getViewModel(FinanceSameIndustryViewModel::class.java)
    }

    /**
     * First read happens in onViewCreated, so every section view model is resolved and injected
     * into the coordinator before the first refreshAll.
     */
    private val fragmentViewModel by lazy {
        getViewModel(ReportTab800FragmentViewModel::class.java).apply {
            // With no ticker key, setTickerKey is skipped and the coordinator keeps whatever key
            // it already had.
            this@ReportTab800Fragment.tickerKey?.let {
                setTickerKey(it)
            }
            setRemindViewModel(this@ReportTab800Fragment.remindViewModel)
            setFinancialBrief(this@ReportTab800Fragment.briefViewModel)
            setEpsViewModel(this@ReportTab800Fragment.epsViewModel)
            setKeyIndicatorsViewModel(this@ReportTab800Fragment.keyIndicatorsViewModel)
            setBalanceSheetViewModel(this@ReportTab800Fragment.balanceSheetViewModel)
            setIncomeStatementViewModel(this@ReportTab800Fragment.incomeStatementViewModel)
            setCashFlowViewModel(this@ReportTab800Fragment.cashFlowViewModel)
            setSameIndustryViewModel(this@ReportTab800Fragment.sameIndustryViewModel)
        }
    }

    /**
     * Assigned in onViewCreated; getScrollableView and the observers read it, so calling them
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentReport800Binding

    override fun getPageName(): String {
        return "Stock_company"
    }

    /**
     * createPresenter returns null, so the fragment runs without a presenter.
     */
    override fun getPresenter(): BasePresenter<ReportTab800Fragment>? = createPresenter()

    override fun getLayoutId() = R.layout.fragment_report_800

    override fun getScrollableView(): View? = binding.fragmentReportContentLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        // The binding is attached to the content layout found by id, not to the fragment's root
        // view.
        binding = FragmentReport800Binding.bind(findViewById(R.id.fragmentReportContentLayout)).apply {

            // Each section view receives its matching divider view from the binding.
            financialBriefView.outDivider = financialBriefViewDivider
            financeEPSView.topDivider = financeEPSViewDivider
            financeSameIndustryView.topDivider = financeSameIndustryViewDivider
            financeKeyIndicator.divider = financeKeyIndicatorDivider
            balanceSheetView.divider = balanceSheetViewDivider
            cashFlowView.cashFlowDivider = cashFlowDivider
            financeProfitView.divider = financeProfitViewDivider
        }
        // The brief section is made visible and the remind section marked updated before any data
        // arrives.
        briefViewModel.visibilityLiveData.value = true
        remindViewModel.updated.value = true
        binding.financeMainBusinessView.setListener {
            openMainBusinesses(this@ReportTab800Fragment, it)
        }
        // The emitted value is ignored and the current value re-read; only ErrorState triggers
        // showError, and other states are left to the loading-state observer.
        fragmentViewModel.pageRequestState.observeSafeOrNull(this) {
            if (fragmentViewModel.pageRequestState.value is PageRequestState.ErrorState) {
                showError()
            }
        }
        // Each emission first hides the main-business view and its divider. A null or empty
        // tabResponse unloads the page. Otherwise main-business data, when present, is set. The
        // divider is shown only if setData left the view visible, and the loading state is then
        // hidden.
        fragmentViewModel.loadingState.observeSafeOrNull(this) {
            binding.financeMainBusinessView.visibility = View.GONE
            binding.financeMainBusinessViewDivider.visibility = View.GONE
            fragmentViewModel.tabResponse?.let {
                if (it.isDataEmpty()) {
                    onUnload()
                } else {
                    it.mainBusiness?.let { data ->
                        binding.financeMainBusinessView.setData(fragmentViewModel.tabResponse?.mainBusiness)
                        if (binding.financeMainBusinessView.visibility == View.VISIBLE) {
                            binding.financeMainBusinessViewDivider.visibility = View.VISIBLE
                        }
                    }
                    hideLoading()
                }
            } ?: apply {
                onUnload()
            }
        }
        // Initial load; results come back through the two observers above.
        fragmentViewModel.refreshAll()

    }

    override fun getSkeletonResId() = R.drawable.bg_company_finance_skelenton

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Visibility changes are forwarded so page-hidden and page-shown handling follows the
        // tab's user visibility.
        onPageHidden()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        onPageShown()
    }

    override fun onReload() {
        super.onReload()
        // The refresh is started before the loading state is shown; the loading-state observer
        // hides it again once a non-empty response arrives.
        fragmentViewModel.refreshAll()
        showLoading()
    }

    override fun updateTicker(tickerKey: TickerKey?, from: Boolean) {
    }

    override fun createPresenter(): BasePresenter<ReportTab800Fragment>? {
        return null
    }

    companion object {
        /**
         * Opens MainBusinessesActivity with the current ticker id as a string under tickerIdKey
         * and a fixed reporterType of -1.
         */
        private fun openMainBusinesses(fragment: ReportTab800Fragment, businessesId: Int) {
            val intent = Intent(fragment.context, MainBusinessesActivity::class.java)
            intent.putExtra(FinanceKeys.tickerIdKey, "${fragment.tickerKey.tickerId}")
            intent.putExtra(FinanceKeys.reporterType, -1)
            fragment.startActivity(intent)
        }
    }

}

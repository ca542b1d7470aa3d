/*
 * Shows one stock's finance tab, which has four section views filled from a FinanceTabViewData
 * that FinanceTabV3Presenter delivers through showFinanceData. onLazyLoad shows the loading state
 * and asks the presenter to preload, and onReload asks it to refresh. onUserVisible and
 * onUserInvisible start and stop the presenter's watching of card-selection changes. Any viewData
 * passed to setViewData before the presenter is created is handed to it in createPresenter. In the
 * isCnLegacy case, a bottom bar is shown whose click opens the report screen for signed-in users.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ScreenshotUtils
import com.talvidor.ticker.detail.tab.base.BaseTabFragment
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceDebtPayingCapabilityView
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceOperationCapabilityView
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceTabBottomView
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceTabBusinessView
import com.talvidor.ticker.detail.tab.stock.finance.view.FinanceTabProfitabilityView
import com.talvidor.ticker.detail.tab.stock.reportv2.ReportV2ContainActivity

class FinanceTabV3Fragment : BaseTabFragment<FinanceTabV3Presenter>() {

    /**
     * Read only when createPresenter builds the presenter, so setViewData has to be called before
     * that to take effect.
     */
    private var viewData: FinanceTabViewData? = null

    fun setViewData(viewData: FinanceTabViewData?) {
        this.viewData = viewData
    }

    /**
     * Evaluated once, on first access, from the fragment's root view; it holds null if the
     * fragment has no view at that moment.
     */
    private val viewHolder by lazy {
        view?.let { FinanceTabViewModelHolder(it) }
    }

    private val bottomView by lazy {
        findViewById<FinanceTabBottomView>(R.id.finance_tab_bottom_view)
    }

    private lateinit var businessView: FinanceTabBusinessView
    private lateinit var profitabilityView: FinanceTabProfitabilityView
    private lateinit var operationCapabilityView: FinanceOperationCapabilityView
    private lateinit var debtPayingCapabilityView: FinanceDebtPayingCapabilityView
    fun isPreloadEnabled() = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_finance_tab_v3
    }

    /**
     * The four lateinit section views are assigned here, so showFinanceData must not run before
     * onViewCreated or it throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        businessView = findViewById(R.id.business_view)
        profitabilityView = findViewById(R.id.profitability_view)
        operationCapabilityView = findViewById(R.id.operation_capability_view)
        debtPayingCapabilityView = findViewById(R.id.debt_paying_capability_view)
        // Only here is the bottom bar made visible and given a click action; otherwise it keeps
        // its layout visibility, which isBottomVisible reports to the presenter.
        if (BaseApplication.instance.isCnLegacy()) {
            bottomView.visibility = View.VISIBLE
            bottomView.financeDetailsClickListener = View.OnClickListener {
                val loginService = ServiceRegistry.getInstance()
                    .getService(LoginService::class.java)
                // A signed-out user only gets an account refresh and stays here; the report screen
                // opens when the user is signed in or when no LoginService is registered.
                if (loginService != null && !loginService.isLoggedIn()) {
                    loginService.refreshAccount()
                    return@OnClickListener
                }
                ReportV2ContainActivity.start(context, tickerKey)
            }
        }
    }

    override fun createPresenter(): FinanceTabV3Presenter {
        // The presenter shares this fragment's tickerKey and starts from any viewData set
        // beforehand.
        return FinanceTabV3Presenter(tickerKey).apply {
            setViewData(this@FinanceTabV3Fragment.viewData)
        }
    }

    override fun getScrollableView(): View {
        return findViewById(R.id.finance_tab_scroll_view)
    }

    /**
     * While the tab is visible, the presenter reloads card values when the selection changes. In
     * the isCnLegacy case, the bottom bar gets the view-model holder, but only if it has none yet.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        presenter.registerObserver()
        if (BaseApplication.instance.isCnLegacy()) {
            bottomView?.apply {
                if (financeTabViewModelDelegate == null) {
                    financeTabViewModelDelegate = this@FinanceTabV3Fragment.viewHolder
                }
            }
        }
    }

    /**
     * Stops watching so that selection changes made while the tab is hidden start no loads.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        presenter.unregisterObserver()
    }

    override fun onReload() {
        super.onReload()
        presenter?.refreshData()
    }

    /**
     * First load: the skeleton loading state shows until showFinanceData or an error replaces it.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        showLoading()
        presenter.preload()
    }

    override fun getSkeletonResId(): Int {
        return R.drawable.bg_finance_tab_skeleton
    }

    /**
     * Called from the presenter's onLoadFinish. If every section is empty, the empty state is
     * shown and nothing is bound. Otherwise each section is made visible and bound when its data
     * is non-null, and hidden with GONE when it is null. For example, with only profitability
     * data, one section shows and three are gone.
     */
    fun showFinanceData(viewData: FinanceTabViewData) {
        viewHolder?.viewModel?.showError()
        if (viewData.isAllViewsEmpty()) {
            showEmpty()
            return
        }
        showContent()
        val businessViewData = viewData.businessViewData
        if (businessViewData != null) {
            businessView.visibility = View.VISIBLE
            businessView.bindData(businessViewData)
        } else {
            businessView.visibility = View.GONE
        }

        val profitabilityViewData = viewData.profitabilityViewData
        if (profitabilityViewData != null) {
            profitabilityView.visibility = View.VISIBLE
            profitabilityView.bindData(profitabilityViewData)
        } else {
            profitabilityView.visibility = View.GONE
        }

        val operationCapabilityViewData = viewData.operationCapabilityViewData
        if (operationCapabilityViewData != null) {
            operationCapabilityView.visibility = View.VISIBLE
            operationCapabilityView.bindData(operationCapabilityViewData)
        } else {
            runCatching {
                operationCapabilityView.visibility = View.GONE
            }
        }

        val debtPayingCapabilityViewData = viewData.debtPayingCapabilityViewData
        if (debtPayingCapabilityViewData != null) {
            debtPayingCapabilityView.visibility = View.VISIBLE
            debtPayingCapabilityView.bindData(debtPayingCapabilityViewData)
        } else {
            runCatching {
                debtPayingCapabilityView.visibility = View.GONE
            }
        }

    }


    /**
     * refreshData uses this to skip the loading overlay while the bottom bar is shown.
     */
    fun isBottomVisible() = bottomView.visibility == View.VISIBLE

    /**
     * The share image covers the whole scroll content. The cast needs the layout's
     * finance_tab_scroll_view to be a ScrollView.
     */
    override fun getShareBitmap(): Bitmap {
        val scrollView = getScrollableView() as ScrollView
        return ScreenshotUtils.captureScrollView(scrollView)
    }

}

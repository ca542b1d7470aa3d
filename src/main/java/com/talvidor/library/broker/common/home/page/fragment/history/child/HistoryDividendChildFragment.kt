/*
 * Shows a paged list of per-ticker dividend amounts and a signed total for one account and one
 * date range. setupLists creates a TickerBonusProfitModel2, gives it the dates and registers this
 * fragment as its listener. onFirstLoad, pull-to-refresh, reload, load-more and updateDateRange
 * then drive the model, and every result comes back through onLoadFinish. onLoadFinish merges
 * pages into profitData, which bindBonusData renders into the title, the total and the adapter.
 * With an empty first page, an empty state offers a button that opens the filter of the hosting
 * HistoryTradePageFragment.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.CustomFontTextView
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7
import com.talvidor.library.broker.common.order.list.presenter.OrderListPresenter
import com.talvidor.library.broker.talvidor.profit.adapter.BonusTickerAdapter
import com.talvidor.library.broker.talvidor.profit.model.TickerBonusProfitModel2
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.tradenetwork.bean.DividendPaymentList
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.CollectionUtils

/**
 * Holds no presenter of its own: createPresenter returns null, and data comes only from the
 * registered model.
 */
class HistoryDividendChildFragment : HistoryBaseChildFragment<OrderListPresenter?>(), SwipeRefreshLayout.OnRefreshListener, OnLoadmoreListener, BaseModel.ModelListener, BonusTickerAdapter.OnTickerClickListener {
    private var model: TickerBonusProfitModel2? = null

    /**
     * -1 means no account. hasAccount checks for it, and in that case the list and model are never
     * set up.
     */
    private var accountId: Long = -1
    private lateinit var profitLossSort: HeaderSortView

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BonusTickerAdapter

    private lateinit var swipeRefreshLayout: WbSwipeRefreshLayout
    private lateinit var profitAmountTitle: TextView
    private lateinit var totalProfitAmount: CustomFontTextView
    private lateinit var emptyLayout: LoadingLayoutV2
    private lateinit var contentLayout: LinearLayout

    // 8008: five-day period
    private var startDate: String = ProfitPeriodHelper.getPeriodStartDate(8008)
    private var endDate: String = ProfitPeriodHelper.getTodayEst()
    private var profitData: DividendPaymentList? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_history_dividend_child
    }

    override fun readArguments() {
        super.readArguments()
        // Falls back to -1 when accountInfo or its secAccountId is null, so the fragment stays in
        // its no-account state.
        accountId = accountInfo?.secAccountId ?: -1
    }

    override fun initView() {
        profitLossSort = findViewById(R.id.profit_layout) as HeaderSortView
        profitLossSort.setEnableSort(false)
        recyclerView = findViewById(R.id.stock_lv) as RecyclerView
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as WbSwipeRefreshLayout
        profitAmountTitle = findViewById(R.id.profit_amount_title) as TextView
        totalProfitAmount = findViewById(R.id.profit_amount_value) as CustomFontTextView
        emptyLayout = findViewById(R.id.empty_layout) as LoadingLayoutV2
        contentLayout = findViewById(R.id.content_ll) as LinearLayout

        // Without an account the model stays null, so every model?. call does nothing and
        // onLoadFinish is never reached. That keeps the uninitialized adapter from being touched.
        if (!hasAccount()) {
            return
        }
        setupLists()
    }

    private fun setupLists() {

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setOnLoadmoreListener(this)
        swipeRefreshLayout.setEnableLoadmore(true)

        profitLossSort.setTextSize(com.talvidor.resource.R.dimen.td06)

        recyclerView.layoutManager = LinearLayoutManager(context)
        (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        adapter = BonusTickerAdapter(context, this)
        recyclerView.adapter = adapter
        showLoading()
        model = createModel()
        model?.setStartDate(startDate)
        model?.setEndDate(endDate)
        // Registering must come before onFirstLoad calls load, or the results would never reach
        // onLoadFinish.
        model?.register(this)
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        model?.load()
    }

    /**
     * Called from outside to change the range. It clears the no-more-data state because paging
     * restarts from the first page of the new range.
     */
    fun updateDateRange(start: String, end: String) {
        swipeRefreshLayout.resetNoMoreData()
        startDate = start
        endDate = end
        showLoading()
        model?.setStartDate(startDate)
        model?.setEndDate(endDate)
        model?.refresh()
    }

    private fun createModel(): TickerBonusProfitModel2 {
        return TickerBonusProfitModel2(accountId)
    }

    private fun hasAccount(): Boolean {
        return accountId != -1L
    }

    override fun onRefresh() {
        swipeRefreshLayout.resetNoMoreData()
        model?.refresh()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        model?.loadNextPage()
    }

    override fun onTickerClick(tickerBase: TickerBase?) {
        if (tickerBase == null) return
        ProfitTickerDetailActivityV7.start(profitLossSort.context, accountId, tickerBase)
    }

    /**
     * responseCode 1 is the only case treated as success. resetNoMoreData runs first so that the
     * final finishLoadmore call sets the end-of-list state from this response alone.
     */
    override fun onLoadFinish(model: BaseModel<*>?, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        swipeRefreshLayout.finishRefresh()
        swipeRefreshLayout.resetNoMoreData()

        if (responseCode == 1) {
            val data = this.model?.getBonusProfitInfo()
            if (isFirstPage) {
                profitData = data
                // Only a first page can make the list empty or non-empty again, because later
                // pages only add items.
                updateEmptyState()
            } else {
                // append the next page to the list already shown
                profitData?.items?.addAll(data?.items ?: emptyList())
                data?.items = profitData?.items
                profitData = data
            }
            bindBonusData()
            hideLoading()
        } else {
            if (isFirstPage) {
                // A failed first page replaces the content with the error view. A failed later
                // page keeps what is shown and only toasts a non-empty prompt.
                showError()
            } else if (prompt?.isNotEmpty() == true) {
                ToastHelper.showToast(prompt)
            }
        }

        // The arguments are 500, whether this load succeeded, and !hasNextPage, so load-more is
        // marked finished after the last page.
        swipeRefreshLayout.finishLoadmore(500, responseCode == 1, !hasNextPage)
    }

    private fun updateEmptyState() {
        if (CollectionUtils.isEmpty(profitData?.items)) {
            emptyLayout.setVisibility(View.VISIBLE)
            contentLayout.setVisibility(View.GONE)
            ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.icon_no_data_v6)?.let {
                emptyLayout.errorView.findViewById<AppCompatImageView>(R.id.load_state_icon)?.setImageDrawable(it)
            }
            // Swaps the retry label for the reselect-filter text, since the action below opens the
            // filter rather than reloading.
            emptyLayout.errorView.findViewById<TalvidorTextView>(R.id.state_retry)
                ?.text = context?.getString(R.string.History_Filter_Reselect_0001) ?: ""
            emptyLayout.showErrorWithRetry(context?.getString(R.string.History_NoDataCurrentTime_0001) ?: "") {
                // find the hosting page fragment by walking up the view hierarchy
                var view: View? = emptyLayout
                var hostFragment: HistoryTradePageFragment? = null
                // Checks this view and then each parent for a tag that holds a
                // HistoryTradePageFragment, stopping at the first match. If none is found, the tap
                // does nothing.
                while (view != null) {
                    val tag = view.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                    if (tag is HistoryTradePageFragment) {
                        hostFragment = tag
                        break
                    }
                    view = view.parent as? View
                }
                hostFragment?.triggerFilterClick()
            }
        } else {
            emptyLayout.setVisibility(View.GONE)
            contentLayout.setVisibility(View.VISIBLE)
        }
    }

    private fun bindBonusData() {
        if (profitData == null) {
            return
        }
        // When currencyId is null, the title falls back to the code for CurrencyUtils.DEFAULT_CURRENCY_ID.
        profitAmountTitle.text = "${getString(R.string.JY_ZHZB_YK_1044)}(${CurrencyUtils.getCurrencyCode(profitData?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID)})"
        // If the total is not a valid number, the previous text and color stay in place.
        if (NumberUtils.isValidNumber(profitData?.totalAmount)) {
            totalProfitAmount.text = NumberUtils.formatAmount(profitData?.totalAmount)
            totalProfitAmount.setTextColor(
                ColorUtils.getColorBySign(context, ColorUtils.getChangeType(profitData?.totalAmount))
            )
        }
        // The full item list is handed over on every bind, so the whole list is redrawn after each
        // page.
        adapter.setItems(profitData?.items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called from the base class's retry path. It restarts from the first page and shows loading
     * until onLoadFinish hides it.
     */
    override fun onReload() {
        super.onReload()
        showLoading()
        model?.refresh()
    }

    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    /**
     * Gives the base class the list as its content view, the same view scrollToTop scrolls.
     */
    override fun getContentView(): View? {
        return getRecyclerView()
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // Scrolls back to the first item, which is position 0, after the base class's own
        // handling.
        recyclerView.smoothScrollToPosition(0)
    }

    override fun getPageName(): String {
        return "WtradePerformanceDividends"
    }

    override fun createPresenter(): OrderListPresenter? {
        return null
    }

}

/*
 * Shows a summary of recurring investment plans: a header with the total amount, the open and
 * terminated counts and the next order date, and below it a list of plans that can be cancelled or
 * opened for detail. onCreate wires pull-to-refresh and load-more to viewModel.loadPage and
 * observes viewModel.data. Each emission recolours the header, fills the header texts and replaces
 * every row in the adapter. A cancel marks the row in place rather than reloading. A
 * RecurringPlaceholder event on the default EventBus triggers a full reload, so registration in
 * onCreate must be paired with the unregister in onDestroy.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter.RecurringOrderAdapter
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.placeholder.RecurringPlaceholder
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringInvestmentSummaryViewModel
import com.talvidor.library.broker.common.search.RecurringSearchTickerActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ListEmptyExtendBinding
import com.talvidor.library.trade.databinding.RecurringInvestmentSummaryActivityBinding
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecurringInvestmentSummaryActivity : TradeBaseActivityV2<RecurringInvestmentSummaryActivityBinding, RecurringInvestmentSummaryViewModel>(), OnItemChildClickListener, OnRefreshLoadmoreListener {

    /**
     * Passed to the view model factory and to both launchers; the view model keeps the reference
     * it got when built, so reassigning this var later reaches the launchers but not the view
     * model.
     */
    var accountInfo: AccountInfo = AccountInfo()

    /**
     * Same view that getSwipeRefreshLayout returns, so listeners set through either path land on
     * one layout.
     */
    private val refreshLayout by lazy { binding.refreshLayout }

    override fun getInitialViewModel(): RecurringInvestmentSummaryViewModel {
        return createViewModel()
    }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout = refreshLayout

    /**
     * Inflated against the RecyclerView only for layout params (attachToRoot false), because the
     * adapter attaches it itself as a footer.
     */
    private val footerBinding: ListEmptyExtendBinding by lazy {
        ListEmptyExtendBinding.inflate(
            LayoutInflater.from(this),
            binding.recyclerView as ViewGroup,
            false
        )
    }

    /**
     * Built on first access, which happens in the data observer, so the child-click listener and
     * the footer are attached exactly once; placeEmpty is looked up from the activity's layout at
     * that moment.
     */
    private val summaryAdapter: RecurringOrderAdapter by lazy {
        val adapter = RecurringOrderAdapter(true, findViewById(R.id.placeEmpty))
        adapter.setOnItemChildClickListener(this)
        adapter.addFooterView(footerBinding.root)
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load so a RecurringPlaceholder posted during loading still
        // triggers a refresh.
        EventBus.getDefault().register(this)
        StatusBarUtils.setTransparentStatusBar(window)
        setTitle(getFormattedString(R.string.Recurring_Invst_Crt_1025))

        DensityUtils.setupRecyclerView(binding.recyclerView)

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)

        // The search screen opens only after the token check succeeds; a failed check leaves the
        // click without effect.
        binding.createText.setOnClickListener { v ->
            checkTradeAndRun {
                RecurringSearchTickerActivityLauncher.startActivity(this, accountInfo)
            }
        }

        // Drives loading, while setupRefreshListener below only tracks header drag offsets; both
        // are needed.
        getSwipeRefreshLayout().setOnRefreshLoadmoreListener(this)

        setupRefreshListener()

        observeViewModel()
        viewModel.loadPage(refresh = true)
    }

    override fun onRefresh(layout: RefreshLayout) {
        viewModel.loadPage(refresh = true)
    }

    /**
     * Asks for the next page, but the observer clears the adapter on every emission, so the list
     * shows exactly what the latest data.planVOList holds.
     */
    override fun onLoadmore(layout: RefreshLayout) {
        viewModel.loadPage(refresh = false)
    }

    private fun observeViewModel() {
        viewModel.data.observe(this) { data ->
            applyHeaderColors()
            // No adapter is attached until the first emission, so the RecyclerView stays empty
            // until data arrives.
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.adapter = summaryAdapter
            }
            // The symbol always comes from the default currency id, not from the account.
            val currencyType = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID)
            binding.totalAmountText.text = "${currencyType}${NumberUtils.formatAmount(data.totalAmount)}"
            // A null count makes the view show empty text.
            binding.activeNumText.text = data.openCount?.toString()
            binding.pausedNumText.text = data.terminatedCount?.toString()
            var nextOrderDate = DateUtils2.formatDate(data.latestOrderDate)
            // Only an empty formatted date is replaced, e.g. "" becomes "--" and the text reads
            // "<label>: --".
            if (nextOrderDate != null && nextOrderDate.isEmpty()) {
                nextOrderDate = "--"
            }
            binding.nextOrderDate.text = "${getFormattedString(R.string.Recurring_Invst_Crt_1040)}: $nextOrderDate"
            // The old rows are cleared and notified before new ones are added, so a null
            // planVOList leaves the list empty.
            summaryAdapter.data.clear()
            summaryAdapter.notifyDataSetChanged()
            data.planVOList?.let { summaryAdapter.addData(it) }
            // Recomputed after every rebuild, since it depends on the rows just added.
            summaryAdapter.updateCancelAllVisibility()
        }
    }

    /**
     * Runs on every emission: the theme colour cg006 at 0.9 alpha is applied to the refresh
     * layout, status bar, action bar and header, with a white title and a matching back icon.
     */
    private fun applyHeaderColors() {
        val refreshLayoutColor = ThemeUtils.applyAlphaRatio(0.9f, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006))
        binding.refreshLayout.setSkinColorId(refreshLayoutColor)
        titleBarBinding.appStatusBar.setBackgroundColor(refreshLayoutColor)
        titleBarBinding.appActionBar.setBackgroundColor(refreshLayoutColor)
        binding.headLayout.setBackgroundColor(refreshLayoutColor)
        titleBarBinding.appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.talvidor_trade_action_bar_city_orange_back)
        titleBarBinding.appActionBar.appTitleTv.setTextColor(Color.WHITE)
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Captured at click time; the cancel result arrives later and the list may have been
        // rebuilt by then.
        val planItem = summaryAdapter.getItem(position)
        if (view.id == R.id.iv_cancel) {
            // The result is a pair: the first value is the success flag, the second carries msg on
            // failure.
            viewModel.cancelPlan(planItem.planId).observe(this) { (first, second) ->
                LoadingDialogManager.hideLoading()
                if (first) {
                    ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                    // The row is marked TERMINATED in place instead of reloading. This uses the
                    // plan's current position in the list, if it is still shown.
                    val currentPosition = summaryAdapter.data.indexOfFirst { it.planId == planItem.planId }
                    if (currentPosition >= 0) {
                        summaryAdapter.data[currentPosition].status = "TERMINATED"
                        summaryAdapter.notifyItemChanged(currentPosition)
                    }
                    summaryAdapter.updateCancelAllVisibility()
                } else if (second?.msg != null) {
                    ToastHelper.showToast(second.msg)
                }
            }
        } else {
            // Any child click other than the cancel icon opens the plan's detail screen.
            RecurringInvestmentOrderDetailActivityLauncher.startActivity(this, accountInfo, summaryAdapter.getItem(position).planId)
        }
    }


    /**
     * Wraps an action so it runs only when TradeTokenGuard reports success; onFailure deliberately
     * does nothing.
     */
    private fun checkTradeAndRun(action: () -> Unit) {
        TradeTokenGuard.verifyToken(this, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                action()
            }

            override fun onFailure() {
                // do nothing
            }
        })
    }

    /**
     * Forwards the header's pull and release offsets to scrollerLayout so its sticky content
     * follows the header drag; every other callback is a no-op, since loading is handled by the
     * listener set in onCreate.
     */
    private fun setupRefreshListener() {
        binding.refreshLayout.setOnMultiPurposeListener(object : OnMultiPurposeListener {
            override fun onHeaderReleasing(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                binding.scrollerLayout.setStickyOffset(offset)
            }

            override fun onHeaderPulling(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                binding.scrollerLayout.setStickyOffset(offset)
            }

            override fun onHeaderStartAnimator(
                header: RefreshHeader?,
                headerHeight: Int,
                extendHeight: Int
            ) {
                // do nothing
            }
            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {
                // do nothing
            }
            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {
                // do nothing
            }
            override fun onStateChanged(
                refreshLayout: RefreshLayout?,
                oldState: RefreshState?,
                newState: RefreshState?
            ) {
                // do nothing
            }
            override fun onFooterPulling(
                footer: RefreshFooter?,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                extendHeight: Int
            ) {
                // do nothing
            }
            override fun onLoadmore(refreshLayout: RefreshLayout?) {

            }
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {
                // do nothing
            }
            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, extendHeight: Int) {
                // do nothing
            }
            override fun onFooterStartAnimator(
                footer: RefreshFooter?,
                footerHeight: Int,
                extendHeight: Int
            ) {
                // do nothing
            }
            override fun onFooterReleasing(
                footer: RefreshFooter?,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                extendHeight: Int
            ) {
                // do nothing
            }
        })
    }

    @Subscribe
    fun onEvent(event: RecurringPlaceholder) {
        viewModel.loadPage(refresh = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered after super.onDestroy, matching the register in onCreate so the bus drops
        // its reference to this activity.
        EventBus.getDefault().unregister(this)
    }

    override fun createViewModel(): RecurringInvestmentSummaryViewModel {
        // The factory lambda builds the view model with the current accountInfo under an empty
        // key.
        return getViewModel(RecurringInvestmentSummaryViewModel::class.java, "") {
            RecurringInvestmentSummaryViewModel(accountInfo)
        }
    }

    override fun getPageName(): String {
        // Fixed page name returned to the base activity.
        return "Trade_recurringInvestment_orderList"
    }

}

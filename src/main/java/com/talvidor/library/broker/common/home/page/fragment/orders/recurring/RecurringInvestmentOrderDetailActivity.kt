/*
 * Shows one recurring investment plan, loaded by RecurringInvestmentDetailViewModel for
 * accountInfo and detailId. onCreate sets up pull-to-refresh, modify and cancel, observes the view
 * model's data and starts the first load. Every loaded detail goes through showDetail, which fills
 * the summary and the rows and, on its first call, builds the one-page pager that holds the
 * history fragment. Cancelling shows a loading dialog, waits for the view model's result and
 * reloads the page on success.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.RecurringInvestmentDetailViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringInvestmentDetailActivityBinding
import com.talvidor.library.trade.databinding.RecurringOrderDetailMenuItemBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Detail of one recurring investment plan: the ticker and its totals, the plan's settings, and the
 * order history in a time line below. An open plan can be modified or cancelled.
 */
class RecurringInvestmentOrderDetailActivity :
    TradeBaseActivityV2<RecurringInvestmentDetailActivityBinding, RecurringInvestmentDetailViewModel>() {

    /**
     * Passed to the view model's constructor when the view model is built, so it must hold its
     * value by then; a later assignment does not reach a view model that already exists.
     */
    var accountInfo: AccountInfo = AccountInfo()

    /**
     * Read together with accountInfo when the view model is built, under the same rule.
     */
    var detailId: String = ""

    /**
     * Created on the first showDetail and kept; later details are pushed into it instead of
     * building a new pager.
     */
    private var timeLineFragment: RecurringDetailTimeLineFragment? = null

    override fun getInitialViewModel(): RecurringInvestmentDetailViewModel {
        return createViewModel()
    }

    override fun createViewModel(): RecurringInvestmentDetailViewModel {
        return getViewModel(RecurringInvestmentDetailViewModel::class.java, "") {
            // Runs only when the view model is created, and reads accountInfo and detailId at that
            // moment.
            RecurringInvestmentDetailViewModel(accountInfo, detailId)
        }
    }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout = binding.refreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(window)
        setTitle(getFormattedString(R.string.Recurring_Invst_Crt_1025))

        getSwipeRefreshLayout().setOnRefreshListener { -> viewModel.loadPage(true) }
        binding.cancelBtn.setOnClickListener { cancelPlan() }
        binding.modifyBtn.setOnClickListener {
            // Ignored until a detail has loaded; the loaded detail is passed to the order page
            // together with its ticker and the account's broker id.
            val detail = viewModel.data.value ?: return@setOnClickListener
            RecurringPlaceOrderActivityLauncher.startActivity(this, detail.ticker, accountInfo.brokerId, detail)
        }

        viewModel.data.observe(this) { detail ->
            getSwipeRefreshLayout().setRefreshing(false)
            detail?.let { showDetail(it) }
        }
        viewModel.loadPage(true)
    }

    private fun showDetail(detail: RecurringDetailInfo) {
        val binding = binding
        binding.tickerSymbolView.text = detail.ticker?.symbol
        binding.tickerNameView.text = detail.ticker?.name
        binding.totalInvestedView.text = NumberUtils.formatAmount(detail.investedAmount)
        binding.totalTimesView.text = detail.times

        showItem(binding.accountItem, accountInfo.brokerAccountId)
        showItem(binding.amountItem, NumberUtils.formatAmount(detail.amount))
        showItem(binding.frequencyItem, detail.frequency?.text)
        showItem(binding.frequencyDateItem, detail.frequencyDate?.text)
        showItem(binding.paymentMethodItem, detail.paymentMethod)
        showItem(binding.depositTimesItem, detail.occurCount)
        // A null occurAmount stays null here, so the row is hidden rather than showing a formatted
        // amount.
        showItem(binding.totalDepositItem, detail.occurAmount?.let { NumberUtils.formatAmount(it) })
        showItem(binding.statusItem, detail.status)
        showItem(binding.investmentType, detail.investmentType)
        showItem(binding.benchmark, detail.benchmark)
        showItem(binding.movingAverage, detail.movingAverage)

        // A terminated plan can no longer be changed.
        binding.bottomLayout.visibility = if (detail.status == "TERMINATED") View.GONE else View.VISIBLE

        val fragment = timeLineFragment
        if (fragment == null) {
            // The fragment gets the view model's hasMore as it stands at this moment, along with
            // the first detail.
            val newFragment = RecurringDetailTimeLineFragmentLauncher.newInstance(
                accountInfo, detailId, viewModel.hasMore(), detail, 0)
            // The history is the pager's only page.
            binding.consecutiveViewPager.adapter = object : FragmentPagerAdapter(
                supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getCount(): Int = 1
                // Always returns the same instance, so the pager shows the fragment held in
                // timeLineFragment.
                override fun getItem(position: Int): Fragment = newFragment
            }
            timeLineFragment = newFragment
        } else if (fragment.view != null) {
            // Before the fragment's view exists it is not updated and keeps the detail it was
            // created with.
            fragment.bindDetail(detail, false)
        }
    }

    /**
     * A row with no value is hidden.
     */
    private fun showItem(item: RecurringOrderDetailMenuItemBinding, value: String?) {
        // Both null and "" hide the row; the text is still set either way.
        item.root.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        item.textView.text = value
    }

    private fun cancelPlan() {
        // Hidden again in the result observer, after success and after failure.
        LoadingDialogManager.showLoading(this, "")
        viewModel.cancelPlan().observe(this) { (first, second) ->
            LoadingDialogManager.hideLoading()
            // first is the success flag and second carries the error; on success the whole page
            // loads again.
            if (first) {
                ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                viewModel.loadPage(true)
            } else if (second?.msg != null) {
                ToastHelper.showToast(second.msg)
            }
        }
    }
}

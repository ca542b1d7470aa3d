/*
 * Shows a pull-to-refresh, paged list of fund orders for one trade account, with the header row,
 * adapter and observed data stream all picked from the account's broker type. onCreate sets up the
 * views, hooks the refresh and load-more gestures to loadData, subscribes to the view model's
 * LiveData and then starts the first load. Each page flows from the view model into an observer
 * that fills the adapter. Separately, the load callback chooses between the error, empty and
 * content states and closes the refresh layout's animations. The broker checks all read account,
 * so it has to hold its value before onCreate runs.
 */
package com.talvidor.library.trade.fund

import android.os.Bundle
import android.util.TypedValue
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter.HkFundOrderAdapter
import com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter.UsFundOrderAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FundTradeListLayoutBinding
import com.talvidor.library.trade.fund.viewmodel.FundTradeListViewModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class FundTradeListActivity : TradeBaseActivityV2<FundTradeListLayoutBinding, FundTradeListViewModel>() {

    var accountId: String? = null

    var account: AccountInfo? = null

    /**
     * Built on first access, which happens in initViews when it is attached to the RecyclerView.
     * Whatever account holds at that moment fixes the adapter type for the rest of the activity's
     * life, even if account changes later.
     */
    private val adapter: BaseQuickAdapter<FundOrderInfo, BaseViewHolder> by lazy {
        if (TradeHelper.isBroker9(account))
            HkFundOrderAdapter(account)
        else UsFundOrderAdapter(account)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and the adapter must exist before observeData and loadData. The observers must be
        // registered before the first load so its result reaches the adapter.
        initViews()
        initRefreshListeners()
        observeData()
        showLoading()
        loadData(false)
    }

    private fun initViews() {
        // Chooses which of the two header rows is shown and styles its labels to match the list
        // rows. The US-style header restyles three labels and the other header restyles four. If
        // the account matches no branch, neither header's visibility or style is changed here.
        if (TradeHelper.isArmsBroker(account) || TradeHelper.isSingaporeBroker(account)) {
            binding.includeHeader.titleHeader.isGone = true
            binding.includeHeaderUs.titleHeader.isVisible = true

            val fontSize = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11).toFloat()
            binding.includeHeaderUs.label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            binding.includeHeaderUs.label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            binding.includeHeaderUs.label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            val textColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003)
            binding.includeHeaderUs.label1.setTextColor(textColor)
            binding.includeHeaderUs.label2.setTextColor(textColor)
            binding.includeHeaderUs.label3.setTextColor(textColor)
        } else if (TradeHelper.isBroker9(account)) {
            binding.includeHeader.titleHeader.isVisible = true
            binding.includeHeaderUs.titleHeader.isGone = true

            val fontSize = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11).toFloat()
            binding.includeHeader.label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            binding.includeHeader.label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            binding.includeHeader.label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            binding.includeHeader.label4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

            val textColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003)
            binding.includeHeader.label1.setTextColor(textColor)
            binding.includeHeader.label2.setTextColor(textColor)
            binding.includeHeader.label3.setTextColor(textColor)
            binding.includeHeader.label4.setTextColor(textColor)
        }
        title = getString(R.string.JY_ZHZB_FDYK_1011)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The content stays hidden until a load callback finds data in the adapter; until then
        // only the loading, error or empty state is visible.
        binding.root.isGone = true
        // Keeps the sticky part of the scroller below the pulled refresh header
        binding.swipeRefreshLayout.setOnMultiPurposeListener(object : OnMultiPurposeListener {
            override fun onHeaderPulling(
                header: RefreshHeader,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                // Passes the header's current pixel offset so the sticky section moves by the same
                // amount while the header is being dragged.
                binding.consecutiveScrollerLayout.setStickyOffset(offset)
            }

            override fun onHeaderStartAnimator(
                header: RefreshHeader,
                headerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onHeaderReleased(
                header: RefreshHeader,
                headerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onFooterReleasing(
                footer: RefreshFooter,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
            }

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
            }

            override fun onLoadmore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {
            }

            override fun onHeaderReleasing(
                header: RefreshHeader,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                // Same offset update as during pulling, so the sticky section follows the header
                // as it springs back.
                binding.consecutiveScrollerLayout.setStickyOffset(offset)
            }

            override fun onFooterStartAnimator(
                footer: RefreshFooter,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onFooterReleased(
                footer: RefreshFooter,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }

            override fun onFooterPulling(
                footer: RefreshFooter,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                extendHeight: Int
            ) {
            }
        })
    }

    private fun initRefreshListeners() {
        binding.swipeRefreshLayout.apply {

            // A refresh reloads the first page, and the observer clears the adapter when it
            // receives it. Load more asks for the next page, which is appended.
            setOnRefreshListener { ->
                loadData(false)
            }

            setOnLoadmoreListener {
                loadData(true)
            }

        }
    }

    private fun observeData() {
        // Only one stream is observed, using the same broker test as initViews. If the account
        // matches neither branch, no observer is registered and the adapter is never filled.
        if (TradeHelper.isArmsBroker(account) || TradeHelper.isSingaporeBroker(account)) {
            viewModel.listLiveData.observe(this) { data ->
                if (data.isFirst) {
                    // A first page replaces the list, and any later page is appended. A missing
                    // payload adds nothing, so an empty first page leaves the list empty.
                    adapter.data.clear()
                }
                adapter.data.addAll(data.data.orEmpty())
                adapter.notifyDataSetChanged()
            }
        } else if (TradeHelper.isBroker9(account)) {
            viewModel.responseLiveData.observe(this) { data ->
                if (data.isFirst) {
                    adapter.data.clear()
                }
                // This stream wraps its rows in an extra items field, unlike listLiveData, which
                // carries the row list directly.
                adapter.data.addAll(data.data?.items.orEmpty())
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun loadData(isLoadMore: Boolean) {
        // The callback reads the adapter as it stands when the callback runs, not the rows of this
        // response alone.
        viewModel.load(accountId, account, isLoadMore) { loadMore, hasMore, msg ->
            if (!loadMore && adapter.data.isEmpty()) {
                // Example: an initial load or refresh that leaves no rows shows the error screen.
                // Its retry hides the content, shows the loading state and repeats a first-page
                // load.
                showError(msg) {
                    binding.root.isVisible = false
                    showLoading()
                    loadData(false)
                }
            } else if (adapter.data.isEmpty()) {
                // Reached only on a load-more call while the adapter is still empty, which shows
                // the empty view instead of an error.
                showEmpty()
            } else {
                hideLoading()
                binding.root.isVisible = true
            }
            binding.swipeRefreshLayout.apply {
                // Both animations are closed whatever kind of load finished, so no spinner stays
                // stuck on either end.
                finishRefresh()
                finishLoadmore()
                if (loadMore) {
                    // Load more is turned off once the server reports no further pages. A refresh
                    // does not turn it back on here.
                    setEnableLoadmore(hasMore)
                }
            }
        }
    }

}

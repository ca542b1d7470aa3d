/*
 * Shows a paged, sortable ETF list locked to portrait, with pull-to-refresh and load-more driven
 * by the view model. onViewCreated sets up the bottom trade button and list padding based on
 * whether the trade service is ready, then passes the page size to the view model and starts the
 * first refresh. Each data update goes into the adapter together with the view model's current
 * sort. A one-time hint animation plays once rows arrive, and handleRequestState closes the
 * refresh or load-more indicator to match the request outcome.
 */
package com.talvidor.etf.sublist.investment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.AccountUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentEtfRecurringInvestmentBinding
import kotlinx.coroutines.runBlocking

class ETFRecurringInvestmentFragment :
    AppBaseFragment<FragmentEtfRecurringInvestmentBinding, ETFRecurringInvestmentViewModel>() {


    /**
     * Only read in onViewCreated, so setPageSize must be called before the view is created to
     * reach the view model.
     */
    private var pageSize: Int = 6

    fun setPageSize(pSize: Int) {
        this.pageSize = pSize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        titleBinding.appActionBar.appTitleTv.text = getFormattedString(R.string.ETF_1020)
        // Row taps are swallowed: the listener's body is empty.
        adapter?.setOnItemClickListener(emptyListener)
        binding.talviDorTableView.setAdapter(adapter)
        binding.btnMyRecurringInvestment.apply {
            setLayoutBackground(com.talvidor.resource.R.attr.zx009.resolveColor())
            setTextColor(com.talvidor.resource.R.attr.cg006.resolveColor())
            setBold(false)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToPx())
        }
        // A missing trade service is treated the same as one that is not ready.
        val hasTrade = getService(TradeService::class.java)?.isTradeReady() ?: false
        arrayOf(binding.btnMyRecurringInvestment, binding.shadowView).forEach {
            it.visibility = if (hasTrade) View.VISIBLE else View.GONE
        }
        // The 46dp bottom padding keeps the last rows clear of the button and is 0 when the button
        // is hidden.
        val footerOffsetVal = if (hasTrade) 46.dpToPx() else 0
        binding.swipeRefreshLayout.setPadding(
            binding.swipeRefreshLayout.paddingLeft,
            binding.swipeRefreshLayout.paddingTop,
            binding.swipeRefreshLayout.paddingRight,
            footerOffsetVal
        )
        // The size is set before refresh so the first request already carries it.
        viewModel.setPageSize(pageSize)
        viewModel.refresh()
        // The overridden showLoading only shows the spinner while the adapter has no items.
        showLoading()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(viewLifecycleOwner) { res ->
            val adapterSafe = adapter ?: return@observeSafe
            if (binding.btnMyRecurringInvestment.visibility == View.VISIBLE) {
                // Keep the footer above the bottom button
                val footerView = binding.swipeRefreshLayout.refreshFooter as? View
                footerView?.let {
                    it.updateLayoutParams<ViewGroup.LayoutParams> {
                        (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = 46.dpToPx()
                    }
                }
            }
            // The sort is applied before updateData so the rows are drawn with the view model's
            // current sort.
            adapterSafe.setSortKey(viewModel.sortField)
            adapterSafe.setSortDirection(viewModel.sortValue)
            // updateIndex is null after a first-page load and otherwise the old list size where
            // appended rows begin.
            adapterSafe.updateData(res.dataList, res.updateIndex, res.count)
            if (res.dataList.size > 0) {
                // The key includes the class name, so each fragment class tracks its own hint
                // flag.
                val key = "had_show_guide" + this.javaClass.name
                val defaultValue = false
                // Reads the stored flag, falling back to the default on errors or missing values
                val hasShown = runBlocking<Boolean?> {
                    try {
                        getStore("appConfig").get(key, Boolean::class.java, defaultValue) {} ?: defaultValue
                    } catch (e: Exception) {
                        e.printStackTrace()
                        defaultValue
                    }
                } ?: defaultValue
                if (!hasShown) {
                    // The 100 ms delay gives the new rows time to lay out before the animation.
                    postAction(100L) {
                        adapterSafe.playHintAnimation()
                    }
                    // The flag is written right away, so later pages or refreshes never replay the
                    // hint.
                    put("had_show_guide" + this.javaClass.name, true)
                }
            }
            // One or zero items means at most the sort header is left, so the empty state is
            // shown.
            if (adapterSafe.itemCount <= 1) {
                showEmpty()
            }
        }
    }

    /**
     * The adapter is built lazily once; a null context at first access makes it null for the
     * fragment's lifetime.
     */
    private val adapter: IndexEtfAdapter? by lazy {
        context?.let {
            IndexEtfAdapter(it)
        }

    }

    private val emptyListener by lazy {
        object : IndexEtfAdapter.OnTickerSelectListener {
            override fun onTickerSelected(tickerQuote: TickerQuote?) {
            }
        }
    }

    override fun initViews() {
        super.initViews()
        adapter?.setSortChangeListener { key, sortValue ->
            viewModel.applySort(key, sortValue)
        }
        binding.swipeRefreshLayout.setOnRefreshListener { ->
            viewModel.refresh()
        }
        binding.swipeRefreshLayout.setOnLoadmoreListener {
            viewModel.loadNextPage()
        }
        binding.btnMyRecurringInvestment.setOnClickNotDoubleListener {
            // Only logged-in users open the trade docs, and runCatching discards any exception
            // from the service call.
            runCatching {
                if (AccountUtils.isLoggedIn()) {
                    getService(TradeService::class.java)?.openTradeDocs(context)
                }
            }
        }
    }

    /**
     * On success, the first page ends the refresh; a later page ends load-more, or marks no more
     * data when hasMore is false. A MessageState ends both and disables further loading.
     */
    override fun handleRequestState(it: PageRequestState) {
        super.handleRequestState(it)
        if (it is PageRequestState.SuccessState) {
            if (it.isFirst) {
                binding.swipeRefreshLayout.finishRefresh()
            } else if (it.hasMore) {
                binding.swipeRefreshLayout.finishLoadMore()
            } else {
                binding.swipeRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else if (it is PageRequestState.MessageState) {
            binding.swipeRefreshLayout.finishRefresh()
            binding.swipeRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    override fun showLoading(message: CharSequence?, canCancel: Boolean) {
        if ((adapter?.itemCount ?: 0) <= 0) {
            super.showLoading(message, canCancel)
        }
    }

    override val isLayoutEnabled: Boolean get() {
        return true
    }

}

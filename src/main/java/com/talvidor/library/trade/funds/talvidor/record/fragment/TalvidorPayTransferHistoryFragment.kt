/*
 * Shows a paged transfer history list under a fixed header row, with pull-to-refresh and
 * load-more. The caller sets historyId and accountId before the view model is built, and a null
 * historyId reaches it as 0L. The view model's data emissions carry their own page flag. A first
 * page replaces the list, and a later page is appended. After each emission, the refresh
 * indicators are closed and the refreshing flag is set from whether more pages remain. View
 * teardown detaches the fragment-lifetime adapter and decoration from the old RecyclerView.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.library.trade.databinding.FragmentTalvidorPayTransferHistoryBinding
import com.talvidor.library.trade.databinding.ItemPaypalTransferHistoryHeadeViewBinding
import com.talvidor.library.trade.funds.talvidor.record.fragment.adapter.TalvidorPayTransferHistoryAdapter
import com.talvidor.library.trade.funds.talvidor.record.viewmodel.TalvidorPayTransferHistoryViewModel
import com.talvidor.resource.R

class TalvidorPayTransferHistoryFragment: AppBaseVisibleFragment<FragmentTalvidorPayTransferHistoryBinding, TalvidorPayTransferHistoryViewModel>(),
    FragmentWarnIgnore
{

    /**
     * 列表分隔
     */
    private val itemDecoration by lazy {
        // This decoration is built once per fragment and kept across view recreations; it is
        // removed in onDestroyView.
        SpaceItemDecoration.Builder(context)
                .setSpaceProvider(object : SpaceItemDecoration.SpaceProvider{
                    override fun getTopSpace(position: Int, parent: RecyclerView?): Int {
                        // The first position, which here is the header, gets no gap, and every
                        // later row gets 12 dp above it.
                        return if(position == 0) 0 else 12.dpToPx()
                    }

                    override fun getBottomSpace(position: Int, parent: RecyclerView?): Int {
                        return 0
                    }

                })
                .setSpace(1)
                .setColor(ThemeUtils.resolveThemeColor(context,R.attr.zx006))
                .build()
    }

    override fun getCustomViewModel(): TalvidorPayTransferHistoryViewModel? {
        return createViewModel21()
    }

    // A null value is passed to the view model as 0L through orElse in createViewModel21.
    private var historyId: Long? = null
    fun setHistoryId(historyId: Long?) {
        this.historyId = historyId
    }
    fun getHistoryId(): Long? {
        return historyId
    }

    // This value is passed to the view model unchanged, and it may be null.
    private var accountId: String? = null
    fun setAccountId(accountId: String?) {
        this.accountId = accountId
    }
    fun getAccountId(): String? {
        return accountId
    }
    // Both fields are read at the moment this is called, so they must be set before the view model
    // is first requested.
    fun createViewModel21() : TalvidorPayTransferHistoryViewModel {
        return getViewModel(TalvidorPayTransferHistoryViewModel::class.java,""){
            TalvidorPayTransferHistoryViewModel(
                historyId.orElse(0L),accountId)
        }
    }


    /**
     * 列表适配器
     */
    private val adapter by lazy {
        // This lazy block reads binding, so it first runs inside setupRecyclerView, after the view
        // is bound. The header is inflated once against the RecyclerView with attachToRoot false,
        // so that addHeaderView, not inflate, adds it.
        TalvidorPayTransferHistoryAdapter().apply {
            this.addHeaderView(ItemPaypalTransferHistoryHeadeViewBinding.inflate(
                layoutInflater,
                binding.recyclerView,
                false
            ).root)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the account records screen, no spinner is started before this first request.
        setupRecyclerView()
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.removeItemDecoration(itemDecoration)
        binding.recyclerView.adapter = null
    }

    override fun initViews() {
        super.initViews()
        // Pull-down restarts paging, and pull-up asks for the next page; either result arrives
        // through the data observer.
        binding.refreshView.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshData()
            }

            override fun onLoadmore(refreshLayout: RefreshLayout) {
                viewModel.loadMore()
            }
        })
    }

    override fun observePageState() {
        super.observePageState()
        // When isFirst is true, the list is replaced, even with null data. Otherwise a non-null
        // page is appended and a null page is skipped. For example, a first page of 20 followed by
        // a second page of 20 gives the header plus 40 rows.
        viewModel.data.observeSafe(this) { data ->
            if (data.isFirst) {
                adapter.setList(data.data)
            } else {
                data.data?.let {
                    adapter.addData(it)
                }
            }
            binding.refreshView.run {
                this.finishRefresh()
                this.finishLoadMore()
                // The refreshing flag is set from data.hasMore only after both indicators have
                // been closed.
                this.setRefreshing(data.hasMore)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.run {
            val recyclerView = this.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    // Both indicators also close whenever the base class switches to its content state,
    // independent of the data observer.
    override fun showContent() {
        super.showContent()
        binding.refreshView.finishRefresh()
        binding.refreshView.finishLoadMore()
    }

}

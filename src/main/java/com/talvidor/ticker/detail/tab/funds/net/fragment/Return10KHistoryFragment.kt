/*
 * Shows a fund's return-on-10K history in a list with pull-to-refresh and load more, fed by
 * Return10KHistoryViewModel. Each emission of historyLiveData replaces the adapter's data. The
 * first load and each refresh call loadData(true), and load more calls loadData(false).
 */
package com.talvidor.ticker.detail.tab.funds.net.fragment

import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentReturn10kHistoryLayoutBinding
import com.talvidor.ticker.detail.tab.funds.net.adapter.Fund10kHistoryAdapter
import com.talvidor.ticker.detail.tab.funds.net.viewmodel.Return10KHistoryViewModel

class Return10KHistoryFragment :
    AppBaseVisibleFragment<FragmentReturn10kHistoryLayoutBinding, Return10KHistoryViewModel>() {

    /**
     * Must be set before observePageState runs, because that is where it is copied into the view
     * model.
     */
    var tickerId: String = ""

    /**
     * The adapter is created, and attached to the recycler view, on first access, which happens
     * inside the history observer.
     */
    private val adapterLazy = lazy {
        Fund10kHistoryAdapter().also {
            binding.recyclerView.adapter = it
        }
    }
    private val adapter by adapterLazy

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = binding.refreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.setText(R.string.Funds_Trd_Prf_2102)
        showLoading()
        viewModel.loadData(true)
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.tickerId = tickerId
        viewModel.historyLiveData.observe(viewLifecycleOwner) {
            // Each emission replaces the whole list, so the value the view model emits must be the
            // full list to show.
            adapter.setNewData(it?.toMutableList())
            adapter.notifyDataSetChanged()
        }
    }

    override fun initViews() {
        super.initViews()
        binding.refreshLayout.apply {
            setOnRefreshListener { -> viewModel.loadData(true) }
            setOnLoadmoreListener(OnLoadmoreListener {
                viewModel.loadData(false)
            })
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }
}

/*
 * Lists accounts from NewsUnSubscribeListViewModel under a "Submanage001" title, with
 * pull-to-refresh. Styling and the list setup happen in onViewCreated. The observers and the first
 * load wait until the fragment is first visible. Rows go to the adapter from unSubscribeList.
 * stateLiveData stops the refresh spinner and, on error, offers a retry that reloads.
 */
package com.talvidor.newsV2Home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentUnSubscribeAccountBinding
import com.talvidor.newsV2Home.adapter.NewsUnSubscribeListAdapter
import com.talvidor.newsV2Home.viewModel.NewsUnSubscribeListViewModel

class NewsUnSubscribeListFragment :
    AppBaseVisibleFragment<FragmentUnSubscribeAccountBinding, NewsUnSubscribeListViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoadmoreListener {
    /**
     * The base class gets its view model through the viewModel10 getter.
     */
    override fun getCustomViewModel(): NewsUnSubscribeListViewModel? {
        return viewModel10
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentBinding.root.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx008))
        appActionBar.appTitleTv.text =
            com.talvidor.core.ktx.resource.getFormattedString(R.string.Submanage001)
        loadingLayout.applyBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx008))
        setupRecyclerView()
    }

    override fun initViews() {
        super.initViews()
        binding.root.apply {
            setEnableRefresh(true)
            // Load-more gestures are turned off on the refresh layout; pulling down calls
            // refreshAccounts.
            setEnableLoadmore(false)
            setOnRefreshListener(OnRefreshListener { viewModel.refreshAccounts() })
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The empty view appears only when the first page comes back null or empty. Any other
        // emission shows content and replaces the adapter's whole list.
        viewModel.unSubscribeList.observeSafe(this) { _, data ->
            if (viewModel.isFirstAccountPage()) {
                if (data.isNullOrEmpty()) {
                    showEmpty()
                    return@observeSafe
                }
            }
            showContent()
            adapter.setList(data)
        }
        // Both Success and Error end the pull-to-refresh animation. Other states are ignored.
        viewModel.stateLiveData.observeSafe(this) { _, state ->
            when (state) {
                is LoadState.Success -> {
                    binding.root.finishRefresh()
                }
                is LoadState.Error -> {
                    binding.root.finishRefresh()
                    // The retry shows the loading view before requesting again, so the user sees
                    // progress instead of the error.
                    showError(state.msg) {
                        showLoading()
                        viewModel.refreshAccounts()
                    }
                }
                else -> {}
            }
        }
        // The first request goes out only after both observers are registered.
        viewModel.refreshAccounts()
    }

    /**
     * Every read calls getViewModel with an empty key and a factory lambda that constructs
     * NewsUnSubscribeListViewModel.
     */
    val viewModel10: NewsUnSubscribeListViewModel
        get() = getViewModel(NewsUnSubscribeListViewModel::class.java, "") {
            NewsUnSubscribeListViewModel()
        }

    /**
     * Created on first use with an empty list. Rows arrive later through setList, and the adapter
     * also keeps a reference to the view model.
     */
    private val adapter by lazy {
        NewsUnSubscribeListAdapter(viewModel = viewModel,
            items = mutableListOf())
    }

    fun setupRecyclerView() {
        binding.newsAccountRecycleView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NewsUnSubscribeListFragment.adapter
        }
    }

    /**
     * Asks the view model for the next page of accounts.
     */
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        viewModel.loadNextAccountPage()
    }

    /**
     * Same reload as the pull gesture and the error retry.
     */
    override fun onRefresh() {
        viewModel.refreshAccounts()
    }
}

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
import com.talvidor.core.ktx.viewmodel.getOrCreateViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentUnSubscribeAccountBinding
import com.talvidor.newsV2Home.adapter.NewsUnSubscribeListAdapter
import com.talvidor.newsV2Home.viewModel.NewsUnSubscribeListViewModel

class NewsUnSubscribeListFragment :
    AppBaseVisibleFragment<FragmentUnSubscribeAccountBinding, NewsUnSubscribeListViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoadmoreListener {
    override fun getCustomViewModel(): AppViewModel {
        return viewModel10
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentBinding.root.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx008))
        appActionBar.getAppTitleTv().text =
            com.talvidor.core.ktx.resource.getFormattedString(R.string.Submanage001)
        loadingLayout.b(resolveColor(com.talvidor.resource.R.attr.zx008))
        setupRecyclerView()
    }

    override fun initViews() {
        super.initViews()
        binding.root.apply {
            setEnableRefresh(true)
            setEnableLoadmore(false)
            setOnRefreshListener(OnRefreshListener { viewModel.refresh() })
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        viewModel.vmUnSubscribeList.observeSafe(this) { _, data ->
            if (viewModel.isFirstPage) {
                if (data.isNullOrEmpty()) {
                    showEmpty()
                    return@observeSafe
                }
            }
            showContent()
            adapter.setList(data)
        }
        viewModel.stateLiveData.observeSafe(this) { _, state ->
            when (state) {
                is LoadState.Success -> {
                    binding.root.finishRefresh()
                }
                is LoadState.Error -> {
                    binding.root.finishRefresh()
                    showError(state.message) {
                        showLoading()
                        viewModel.refresh()
                    }
                }
            }
        }
        viewModel.refresh()
    }

    val viewModel10: NewsUnSubscribeListViewModel
        get() = getOrCreateViewModel(this, NewsUnSubscribeListViewModel::class.java, "") {
            NewsUnSubscribeListViewModel()
        }

    private val adapter by lazy {
        NewsUnSubscribeListAdapter(vm = viewModel,
            dataList = mutableListOf())
    }

    fun setupRecyclerView() {
        binding.newsAccountRecycleView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NewsUnSubscribeListFragment.adapter
        }
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        viewModel.loadNextPage()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }
}

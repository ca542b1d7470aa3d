/*
 * Shows one collection group's news list in a refreshable, load-more list whose data comes from
 * CollGroupNewsMainViewModel built with groupId. onViewCreated sets the action bar title, wires
 * the refresh layout and adapter, registers observers and then starts the first load. Each news
 * update only tells the adapter to redraw. Each finished request state is rendered onto the
 * refresh layout, and inside FeedTabFragment the parent's refresh layout is finished too. Pull
 * refresh is switched off when TabNewsFragment or FeedTabFragment is the parent.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.model.render
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.databinding.FragmentFeedCollGroupNewsBinding
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.NewsListAdapter2
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.CollGroupNewsMainViewModel
import com.talvidor.mainTab.fragment.v2.FeedTabFragment

open class FeedCollGroupNewsFragment : AppBaseFragment<FragmentFeedCollGroupNewsBinding, CollGroupNewsMainViewModel>(),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built on first access from the list the view model holds at that moment, or an empty list;
     * the observer below only calls notifyDataSetChanged and never hands the adapter a new list.
     */
    private val adapter by lazy {
        NewsListAdapter2((viewModel as CollGroupNewsMainViewModel).newsLiveData.value.orEmpty(), true)
    }
    var title: String = ""
    /**
     * Read only in createViewModel, so it must be set before the view model is created; a later
     * change doesn't reach the view model.
     */
    var groupId: Int? = 0

    override fun createViewModel(): CollGroupNewsMainViewModel {
        return CollGroupNewsMainViewModel(groupId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.text = title
        // Listeners, adapter and observers are all in place before load() runs, so the first
        // result is observed and drawn.
        registerBackStackListener()
        observeData()
        (viewModel as CollGroupNewsMainViewModel).load()
    }

    fun registerBackStackListener() {
        binding.refresh.run {
            // Load more calls load(false), while pull refresh and refreshList call load() with its
            // default argument.
            setOnLoadmoreListener { (viewModel as CollGroupNewsMainViewModel).load(false) }
            setOnRefreshListener { _ -> refreshList() }
            setEnableRefresh(true)
            //如果是新闻主页和Feed中，刷新处理由父Fragment处理
            if (parentFragment is TabNewsFragment || parentFragment is FeedTabFragment) {
                setEnableRefresh(false)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun observeData() {
        (viewModel as CollGroupNewsMainViewModel).newsLiveData.observeSafe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        (viewModel as CollGroupNewsMainViewModel).pageRequestState.observeSafe(viewLifecycleOwner) {
            // Loading states are ignored; only later states are rendered onto binding.refresh.
            if (it is PageRequestState.LoadingState) return@observeSafe

            it.render(this@FeedCollGroupNewsFragment, binding.refresh)
            //在Feed中时，同步处理父Fragment的刷新控件
            if (parentFragment is FeedTabFragment) {
                (parentFragment as FeedTabFragment).binding?.refreshLayout?.finishRefresh()
            }
        }
    }

    override fun onRefresh() {
        // Skips the reload when the fragment isn't added to its host.
        if (isAdded) refreshList()
    }

    fun refreshList() {
        if ((viewModel as CollGroupNewsMainViewModel).newsLiveData.value.orEmpty().isEmpty()) {
            //空页面的情况下，展示loading，而非顶部刷新
            showLoading()
        }
        // Clears the no-more-data flag so load more works again after this load.
        binding.refresh.resetNoMoreData()
        (viewModel as CollGroupNewsMainViewModel).load()
    }

    override fun getReportExtra(): String {
        // Adds the social uuid from CommentSettingsManager to this page's reports under
        // C_socialUuid.
        return ReportParams.from(
            "C_socialUuid",
            CommentSettingsManager.instance.getSocialUuid2()
        ).create()
    }

    override fun isReverseReport(): Boolean {
        return true
    }
}

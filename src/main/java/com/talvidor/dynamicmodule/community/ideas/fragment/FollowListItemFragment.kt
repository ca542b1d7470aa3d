/*
 * Shows one paged list, either news sources or follow entries, backed by
 * FollowListItemV2ViewModel. initViews wires the recycler and refresh layout, shows the skeleton
 * and requests the first page. Pull-to-refresh reloads from the start, and reaching the end calls
 * loadMoreList. Results come back through LiveData observed in observePageState, where listType
 * picks the stream: a first page replaces the items or shows the empty state, and later pages
 * append. Tapping an item flips its follow flag locally, posts a ToggleState event and asks the
 * view model to follow or unfollow.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.ideas.adapter.FollowListAdapter
import com.talvidor.dynamicmodule.community.ideas.bean.ToggleState
import com.talvidor.dynamicmodule.community.ideas.model.FollowListItemV2ViewModel
import com.talvidor.dynamicmodule.databinding.ActivityFollowListItemBinding
import org.greenrobot.eventbus.EventBus

class FollowListItemFragment : 
    AppBaseFragment<ActivityFollowListItemBinding, FollowListItemV2ViewModel>(),
    OnLoadmoreListener,
    OnRefreshListener,
    LoadMoreRecyclerAdapter.OnItemClickListener<FollowBeanResponse> {

    /**
     * Both fields are read when getCustomViewModel builds the view model, so they must be set
     * before that happens.
     */
    var sourceTag: String = ""

    // 3: people, 4: news sources, anything else: official accounts
    var listType: Int = 3

    private val refreshLayout: WbSwipeRefreshLayout by lazy {
        binding.refreshLayout
    }

    /**
     * Lazy, so listType is read on first use, not at construction; the last argument is true only
     * for news sources.
     */
    private val adapter: FollowListAdapter by lazy {
        FollowListAdapter(context, 0, listType == 4)
    }

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = refreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBinding.root.visibility = View.GONE
        titleBinding.appStatusBar.visibility = View.GONE
        initViews()
    }

    override fun getLoadingResId(): Int = R.drawable.ic_bg_follow_list_skeleton

    override fun observePageState() {
        super.observePageState()
        viewModel.pageRequestState.observe(viewLifecycleOwner) { }
        // listType fixes the stream for the fragment's life: a type-4 fragment never observes
        // followsData, and any other type never observes newsData.
        if (listType == 4) {
            viewModel.newsData.observe(viewLifecycleOwner) { list ->
                swipeRefreshLayout.finishRefresh()
                swipeRefreshLayout.finishLoadmore()
                val model = viewModel.newsModel
                // Any page after the first is appended even when empty; only an empty first page
                // leads to showEmpty.
                if (!model.isFirstPage()) {
                    adapter.addItems(list.orEmpty())
                } else if (list.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    adapter.setItems(list.orEmpty())
                }
                // Once the model reports no more pages, onLoadmore stops firing until refreshData
                // turns load-more back on.
                if (!viewModel.newsModel.hasMore) {
                    swipeRefreshLayout.setEnableLoadmore(false)
                }
                showContent()
            }
        } else {
            viewModel.followsData.observe(viewLifecycleOwner) { list ->
                swipeRefreshLayout.finishRefresh()
                swipeRefreshLayout.finishLoadmore()
                val model = viewModel.followModel
                if (!model.isFirstPage()) {
                    adapter.addItems(list.orEmpty())
                } else if (list.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    adapter.setItems(list.orEmpty())
                }
                if (!viewModel.followModel.hasMore) {
                    swipeRefreshLayout.setEnableLoadmore(false)
                }
                showContent()
            }
        }
    }

    override fun getCustomViewModel(): FollowListItemV2ViewModel {
        // The factory passes the current sourceTag and listType into the view model's constructor.
        return getViewModel(FollowListItemV2ViewModel::class.java, "") {
            FollowListItemV2ViewModel(sourceTag, listType)
        }
    }

    override fun getPageName(): String {
        return when (listType) {
            3 -> "People"
            4 -> "News Source"
            else -> "Official Account"
        }
    }

    override fun initViews() {
        val binding = binding
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FollowListItemFragment.adapter
        }
        binding.refreshLayout.apply {
            setOnLoadmoreListener(this@FollowListItemFragment)
            setOnRefreshListener(this@FollowListItemFragment)
            setEnableLoadmore(true)
            setEnableRefresh(true)
        }
        this.adapter.setItemClickListener(this)
        // The skeleton from getLoadingResId stays until an observer above calls showContent.
        showLoading()
        refreshData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadMoreList()
    }

    override fun onItemClick(view: View?, item: FollowBeanResponse?, position: Int) {
        handleFollowClick(view, item, position)
    }

    private fun refreshData() {
        // A previous last page may have disabled load-more, so a refresh clears the no-more state
        // and enables it again before reloading.
        swipeRefreshLayout.resetNoMoreData()
        swipeRefreshLayout.setEnableLoadmore(true)
        viewModel.refreshList()
    }

    override fun showLoading(text: CharSequence?, middleTitle: Boolean) {
        val loadingView =
            loadingLayout.shimmerLoadingView.findViewById<BreatheShimmerFrameLayout>(R.id.shimmer_loading_view)
        // Removes the skeleton's left and right padding and keeps its top and bottom padding.
        loadingView?.setPadding(0, loadingView.paddingTop, 0, loadingView.paddingBottom)
        super.showLoading(text, middleTitle)
    }

    private fun handleFollowClick(view: View?, responseBean: FollowBeanResponse?, position: Int) {
        // A tap does nothing unless checkLoggedIn reports a logged-in user.
        if (!AccountUtils.checkLoggedIn(true)) return
        // The action is chosen from meFollow before it is changed: 1 sends "unfollow", and any
        // other value sends "follow".
        viewModel.onFollowAction(
            responseBean!!.userUuid,
            if (responseBean.meFollow == 1) "unfollow" else "follow"
        )
        // The flag and the event change at once, not when the request completes: 1 becomes 0 and
        // posts ToggleState(false), and anything else becomes 1 and posts ToggleState(true).
        if (responseBean.meFollow == 1) {
            EventBus.getDefault().post(ToggleState(false))
            responseBean.meFollow = 0
        } else {
            EventBus.getDefault().post(ToggleState(true))
            responseBean.meFollow = 1
        }
        // Rebinds every row so the tapped item shows its new meFollow value.
        adapter.notifyDataSetChanged()
    }
}

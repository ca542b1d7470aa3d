/*
 * Shows a paged list of Q&A items for one category in a RecyclerView, with tab search, load-more
 * paging and loading, empty and error states. Pages arrive through the view model's data LiveData.
 * The observer replaces the adapter rows on the first page and merges or appends rows on later
 * pages. Both the adapter and the view model read category once, on first access, so it must be
 * set before either is used. HomeAskViewChangeEvent is posted on resume, pause and each data
 * result, and VoteEvent marks a matching unvoted row locally.
 */
package com.talvidor.enterprise.fragment

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.applyGuidelinePercent
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentEnterpriseQaBinding
import com.talvidor.enterprise.adapter.EnterpriseFaqAdapter
import com.talvidor.enterprise.listener.EnterpriseRefreshCallback
import com.talvidor.enterprise.interaction.EnterpriseAction
import com.talvidor.enterprise.interaction.QuestionSubmitter
import com.talvidor.enterprise.model2.HomeAskViewChangeEvent
import com.talvidor.enterprise.model2.VoteEvent
import com.talvidor.enterprise.model2.vote
import com.talvidor.enterprise.viewmodel.EnterpriseFaqListViewModel
import com.talvidor.enterprise.viewmodel.EnterprisePositionInfoViewModel
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnterpriseQaFragment : AppBaseVisibleFragment<FragmentEnterpriseQaBinding, EnterpriseFaqListViewModel>(),
    ScrollableViews.Scrollable, EnterpriseRefreshCallback {
    /**
     * Reset by refresh() and by an empty result. After that it is set from the page data on the
     * first page and from the adapter rows on later pages.
     */
    var hasData = false
    private var viewCreated = false
    /**
     * Read only when qaAdapter and the view model are first created, so changes made after that do
     * not reach them.
     */
    var category = ""
    /**
     * Handed to qaAdapter on each data emission and passed to submitForTickers from the empty
     * view.
     */
    var tags: MutableList<String> = mutableListOf()
    /**
     * Before onViewCreated the value is only stored. The data observer copies it to
     * qaAdapter.expanded on every non-empty emission anyway.
     */
    var loadMoreEnabled = true
        set(value) {
            field = value
            if (viewCreated) {
                qaAdapter.expanded = value
            }
        }

    private val positionInfoViewModel by lazy {
        this.getViewModel(EnterprisePositionInfoViewModel::class.java, "") {
            EnterprisePositionInfoViewModel()
        }
    }

    /**
     * Created on the first click of the empty view's button, which also creates
     * positionInfoViewModel.
     */
    private val positionInfoHelper by lazy {
        QuestionSubmitter(positionInfoViewModel)
    }

    private val refreshLayout: WbSwipeRefreshLayout by lazy {
        binding.enterprisePostWipeRefreshLayout
    }
    /**
     * Starts with no rows and keeps the category that was current when it was first accessed.
     */
    private val qaAdapter by lazy { EnterpriseFaqAdapter(category, mutableListOf()) }
    override fun getCustomViewModel(): EnterpriseFaqListViewModel =
        this.getViewModel(EnterpriseFaqListViewModel::class.java, "") { EnterpriseFaqListViewModel(category) }
    override fun getLoadingResId(): Int {
        return R.drawable.bg_enterprise_qa_list_skeleton
    }

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = refreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupShimmerLayout()
        loadingLayout.hideAll()
        // Set before setupRecyclerView, so the loadMoreEnabled setter can reach the adapter from
        // this point on.
        viewCreated = true
        setupRecyclerView()

    }

    override fun initViews() {
        super.initViews()
        // Each tab click reports the tab value and runs a new search with it.
        binding.enterpriseQaTab.onTabClick = {
            TalvidorReportManager.reportPageClick("Community_Eaccounts_QAdetails", "click", ReportParams.from("click_tab", it))
            viewModel.search(it)
        };
        // Needed for onVoteChange to receive VoteEvent.
        this.registerEventBus(this)
    }

    override fun observePageState() {
        super.observePageState()
        observeLoadState()
        viewLifecycleOwner.observeLifecycleEvents(onResume = {
            EventBus.getDefault().post(HomeAskViewChangeEvent(true))
        }, onPause = {
            EventBus.getDefault().post(HomeAskViewChangeEvent())
        })
        // Lets the view model read how many items the adapter currently holds.
        viewModel.mostVotedCall = {
            qaAdapter.getItemCount()
        }
        viewModel.data.observeSafe(viewLifecycleOwner) { data ->
            binding.enterprisePostWipeRefreshLayout.finishLoadmore()
            // An empty result shows the empty view and skips the adapter update, so the old rows
            // stay behind the empty view.
            if (viewModel.isEmpty()) {
                hasData = false
                showEmpty(getFormattedString(R.string.Corp_Service_QA_0012))
                EventBus.getDefault().post(HomeAskViewChangeEvent())
                return@observeSafe
            }
            qaAdapter.tags = tags
            qaAdapter.expanded = loadMoreEnabled
            // The first page replaces all rows, and hasData then depends only on this page.
            if (viewModel.isFirstPage()) {
                hasData = !data.isNullOrEmpty()
                qaAdapter.setNewData(data.orEmpty().toMutableList())
                EventBus.getDefault().post(HomeAskViewChangeEvent(true))
            } else {
                hasData = !qaAdapter.data.isNullOrEmpty()
                // With more pages, mergeList combines a copy of the current rows with the new page
                // and the result replaces the list. Otherwise the page is appended: with 20 rows
                // and a 10-item page, the adapter ends with 30.
                if (viewModel.hasMore()) {
                    val merged = qaAdapter.data.toMutableList()
                    viewModel.mergeList(merged, data.orEmpty().toMutableList())
                    qaAdapter.setNewData(merged)
                } else {
                    qaAdapter.addData(data.orEmpty())
                }
            }
            showContent()
        }
    }

    private fun observeLoadState() {
        // Uses the fragment as the lifecycle owner, not viewLifecycleOwner.
        viewModel.getState().observeSafe(this) {
            when (it) {
                is LoadState.Idle -> {
                    showLoading()
                }
                is LoadState.Error -> {
                    // Only a first-page error replaces the content with an error view whose retry
                    // calls refresh(). Every error also shows a toast.
                    if (it.isFirst) {
                        showError(it.msg) { refresh() }
                    }
                    ToastHelper.showToast(it.msg)
                }
                else -> {
                }
            }
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        val manager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manager
        recyclerView.adapter = qaAdapter
        recyclerView.isNestedScrollingEnabled = true

        recyclerView.addItemDecoration(
            DividerDecoration.Builder(recyclerView.context)
                .setOrientation(RecyclerView.VERTICAL)
                .setColor(resolveColor(com.talvidor.resource.R.attr.zx006))
                .setMargin(dpToPx(12), 0)
                .prepare()
                .build()
        )

        // Pull-to-refresh is off and only load-more is on. onLoadmore handles it through this
        // fragment.
        binding.enterprisePostWipeRefreshLayout.setEnableRefresh(false)
        binding.enterprisePostWipeRefreshLayout.setEnableLoadmore(true)
        binding.enterprisePostWipeRefreshLayout.setOnLoadmoreListener(this)
        // Starts the first load once the adapter and the listeners are in place.
        refresh()
    }

    override fun showLoading(sequence: CharSequence?, isForced: Boolean) {
        if (!isLayoutEnabled) return
        // getLoadingResId here returns a drawable id, so the shimmer branch is the one taken.
        if (getLoadingResId() != -1) {
            binding.contentLoadingLayout.showShimmer(getLoadingResId())
        } else {
            binding.contentLoadingLayout.showLoadingText(sequence)
        }
    }

    fun refresh() {
        // Cleared before the reload so readers see no data until the first page arrives.
        hasData = false
        viewModel.refreshList()
    }

    override fun showContent() {
        if (!isLayoutEnabled) return
        binding.contentLoadingLayout.hideAll()
        bindingRoot.visibility = View.VISIBLE
    }

    override fun showEmpty(msg: CharSequence) {
        if (!isLayoutEnabled) return
        binding.contentLoadingLayout.showEmptyWithIcon(msg)
        // The empty view's retry button starts an ask-question flow. submitForTickers gets tags
        // and loadMoreEnabled, and the value passed to its callback becomes part of the route that
        // JumpRouter opens.
        binding.contentLoadingLayout.emptyView.findViewById<View>(R.id.state_retry)
            ?.setOnClickNotDoubleListener { clickedView ->
                positionInfoHelper.submitForTickers(tags, loadMoreEnabled, EnterpriseAction.ASK_QUESTION) {
                    JumpRouter.jump(clickedView, context, ActionCollection.qaRouteUrl(category, it.toString()))
                }
            }
    }

    override fun showError(msg: String, retry: () -> Unit) {
        binding.contentLoadingLayout.apply {
            // The guideline percent is applied before the error view is shown.
            applyGuidelinePercent(0.6f)
            showErrorWithRetry(msg, true) { retry() }
        }
    }

    override fun getPageName(): String {
        return "Community_Eaccounts_QAdetails"
    }

    override fun isReverseReport(): Boolean {
        return false
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun onLoadmore(layout: RefreshLayout) {
        // The next page arrives through the same data observer, which then stops the load-more
        // footer.
        viewModel.loadNextPage()
    }

    override fun getScrollableView(): View {
        // The RecyclerView is the scroll target exposed through ScrollableViews.Scrollable.
        return binding.recyclerView
    }

    private fun setupShimmerLayout() {
        binding.contentLoadingLayout.shimmerLoadingView?.setPadding(0, 0, 0, dpToPx(12))// 骨架屏最后留的padding12dp
        // 减少图片顶部mt间距
        binding.contentLoadingLayout.shimmerImageView?.let {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            // Setting layoutParams again makes the view request a layout, so the changed top
            // margin takes effect.
            it.layoutParams = it.layoutParams
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteChange(event: VoteEvent) {
        // A row matches only when its uuid is the event's uuid and its observer vote is missing or
        // not above zero. Rows already voted are skipped, so a repeated event does not vote twice.
        qaAdapter.items.find {
            it.uuid == event.uuid && it.observer?.vote.orElse(0) <= 0
        }?.let {
            // Gets the row's position so that only that row is redrawn.
            val index = qaAdapter.items.indexOf(it)
            // A match at any position gets a local vote and is redrawn.
            if (index >= 0) {
                it.vote()
                qaAdapter.notifyItemChanged(index)
            }
        }
    }

}

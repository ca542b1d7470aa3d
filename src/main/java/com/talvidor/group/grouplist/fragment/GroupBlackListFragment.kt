/*
 * Shows a group's blacklisted members in a paged list with pull-to-refresh and load-more.
 * initViews sets up the recycler and refresh layout, shows the skeleton, then asks the view model
 * to refresh. The view model's members LiveData feeds the adapter: the first page replaces the
 * rows and later pages are appended. pageState errors become a retry screen on the first page and
 * a toast on later pages. groupUuid must be set before the view model is first created, because
 * getCustomViewModel passes its value into BlackMemberViewModel.
 */
package com.talvidor.group.grouplist.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.ViewExtKt2
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupMenberListBinding
import com.talvidor.group.grouplist.adapter.BlackListAdapter
import com.talvidor.group.grouplist.model.GroupMemberBean
import com.talvidor.group.grouplist.viewmodels.BlackMemberViewModel

class GroupBlackListFragment : AppBaseFragment<FragmentGroupMenberListBinding, BlackMemberViewModel>(), OnLoadmoreListener,
    OnRefreshListener {
    var groupUuid = ""
    var groupRole = -1

    private val titleText: String = getFormattedString(R.string.Community_Edit_Group_1001)

    /**
     * Lazy so that binding is not read until swipeRefreshLayout is first used, after the view has
     * been inflated.
     */
    private val refreshLayoutLazy = lazy { binding.memberWipeRefreshLayout }
    override val swipeRefreshLayout: WbSwipeRefreshLayout by refreshLayoutLazy

    private val adapterLazy = lazy {
        // The adapter starts empty and receives showEmpty as its callback; rows arrive only
        // through the members observer.
        BlackListAdapter(mutableListOf()) { showEmpty() }.apply {
            isUseEmpty = true
        }
    }
    private val blackListAdapter by adapterLazy

    /**
     * The factory passes the current string value of groupUuid, so assigning groupUuid after the
     * view model exists does not reach it.
     */
    override fun getCustomViewModel(): BlackMemberViewModel = getViewModel(BlackMemberViewModel::class.java, "") {
        BlackMemberViewModel(groupUuid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.text = titleText
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.members.observe(viewLifecycleOwner) {
            // Both finish calls are made because the observer cannot tell whether a refresh or a
            // load-more produced this emission.
            swipeRefreshLayout.finishRefresh()
            swipeRefreshLayout.finishLoadMore()

            // An empty first page shows the empty state and returns before the adapter is touched.
            if (viewModel.isFirstPage() && viewModel.members.value.isNullOrEmpty()) {
                showEmpty()
                return@observe
            }

            // For example, a first page of 20 rows replaces everything, and a second page of 20 is
            // appended to give 40.
            if (viewModel.isFirstPage()) {
                blackListAdapter.replaceData(viewModel.members.value.orEmpty())
            } else {
                blackListAdapter.addData(viewModel.members.value.orEmpty())
            }
            // no more pages: append the end-of-list item
            if (!viewModel.hasMore()) {
                blackListAdapter.addData(GroupMemberBean(viewType = -2))
            }
            showContent()
        }

        viewModel.pageState.observeSafe(viewLifecycleOwner) {
            if (it is LoadState.Error) {
                // First-page failures replace the page with an error view whose retry reloads.
                // Later failures keep the loaded rows, stop the load-more spinner and show the
                // message.
                if (viewModel.isFirstPage()) {
                    showError { loadMembers() }
                } else {
                    binding.memberWipeRefreshLayout.finishLoadMore()
                    ToastHelper.showToast(it.msg)
                }
            }
        }
    }

    override fun getLoadingResId(): Int {
        return R.drawable.bg_group_blacklist_home_skeleton
    }

    override fun initViews() {
        binding.apply {
            memberRecyclerView.addItemDecoration(
                DividerItemDecoration.DividerBuilder(memberRecyclerView.context)
                    .setColor(resolveColor(com.talvidor.resource.R.attr.zx006))
                    .setSize(1)
                    .build()
            )

            ViewExtKt2.setPaddingTop(memberRecyclerView, dpToPx(12))
            memberRecyclerView.layoutManager = LinearLayoutManager(memberRecyclerView.context)
            memberRecyclerView.adapter = blackListAdapter
            memberWipeRefreshLayout.run {
                setOnLoadmoreListener(this@GroupBlackListFragment)
                setOnRefreshListener(this@GroupBlackListFragment)
                setEnableRefresh(true)
                setEnableLoadMore(true)
            }
        }
        // The skeleton stays visible until the first members emission calls showContent or
        // showEmpty.
        showLoading()
        loadMembers()
    }

    /**
     * The horizontal padding is cleared each time before super displays the skeleton, and the
     * vertical padding is kept.
     */
    override fun showLoading(title: CharSequence?, isCancelable: Boolean) {
        // the skeleton is shown without horizontal padding
        loadingLayout.shimmerLoadingView.findViewById<BreatheShimmerFrameLayout>(R.id.shimmer_loading_view)
            ?.run { setPadding(0, paddingTop, 0, paddingBottom) }
        super.showLoading(title, isCancelable)
    }

    private fun loadMembers() {
        // The initial load, pull-to-refresh and the error retry all go through viewModel.refresh.
        viewModel.refresh()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadNextPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        loadMembers()
    }

    /**
     * groupRole is reported as -1 unless a caller sets it.
     */
    override fun getReportExtra(): String =
        ReportParams.from("groupId", groupUuid)
            .addKeyMap("groupRole", groupRole).create()

    override fun getPageName(): String = "CommunityGroupBlacklist"

    override fun isReverseReport(): Boolean {
        return true
    }
}

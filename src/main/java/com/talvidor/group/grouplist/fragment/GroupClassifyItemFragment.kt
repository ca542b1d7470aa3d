/*
 * Shows one category of groups as a paged list with pull-to-refresh and load-more, keyed by
 * groupType. The first load starts when the view is created, and every page then comes back
 * through the view model's classifyList LiveData. The first page replaces the list or shows the
 * empty state, later pages are appended, and load-more is switched off once the model reports no
 * more data. EventBus events update a single row in place or reload the list. Statistics start and
 * stop on visibility only for the "myGroupV1" type.
 */
package com.talvidor.group.grouplist.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupMenberListBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.event.GroupCreateEvent
import com.talvidor.group.grouplist.adapter.ClassifyGroupAdapter
import com.talvidor.group.grouplist.viewmodels.GroupClassifyViewModel
import com.talvidor.group.router.GroupDismissHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupClassifyItemFragment : AppBaseVisibleFragment<FragmentGroupMenberListBinding, GroupClassifyViewModel>(),
    OnLoadmoreListener, OnRefreshListener {

    /**
     * Must be set before the view model is first created, since getCustomViewModel passes it to
     * the constructor. It also decides which create events reload the list and whether statistics
     * run.
     */
    var groupType: String = ""

    private val refreshLayout by lazy {
        (binding as FragmentGroupMenberListBinding).memberWipeRefreshLayout
    }

    private val adapter by lazy {
        ClassifyGroupAdapter(arrayListOf()).apply {
            headerWithEmptyEnable = true
            // Only GroupBean rows react to a tap: the group's uuid (or an empty string if it has
            // none) and its status are handed to GroupDismissHandler.
            setOnItemClickListener { adapter, _, position ->
                (adapter.getItemOrNull(position) as? GroupBean)?.let { group ->
                    GroupDismissHandler.handleDismiss(this.context, group.uuid.orEmpty(), group.groupStatus)
                }

            }
        }
    }

    override fun getCustomViewModel(): GroupClassifyViewModel {
        // The factory lambda reads groupType at the moment of creation, so changing groupType
        // later does not reach an existing model.
        return getViewModel<GroupClassifyViewModel>("") {
            GroupClassifyViewModel(groupType)
        }
    }

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = refreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        viewLifecycleOwner.registerEventBus(this)
    }

    private fun setupRecyclerView() {
        val binding = binding as FragmentGroupMenberListBinding
        binding.memberRecyclerView.apply {
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(context)
                    .setDividerColor(resolveColor(com.talvidor.resource.R.attr.zx006))
                    .setDividerHeight(1)
                    .build()
            )
            // Sets the left padding to 12dp and the top to 8dp, and keeps the current right and
            // bottom padding.
            setPadding(dpToPx(12),  dpToPx(8),this.paddingRight, this.paddingBottom)
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupClassifyItemFragment.adapter
            // With no item animator, notifyItemChanged from onJoinEvent redraws the row without a
            // change animation.
            itemAnimator = null
        }

        swipeRefreshLayout.run {
            setOnLoadmoreListener(this@GroupClassifyItemFragment)
            setOnRefreshListener(this@GroupClassifyItemFragment)
            setEnableLoadmore(true)
            setEnableRefresh(true)
        }
        // The initial fetch runs here, so it happens each time the view is created, behind the
        // skeleton loading view.
        showLoading()
        refreshData()
    }

    override fun showLoading(title: CharSequence?, showBg: Boolean) {
        loadingLayout.getShimmerLoadingView().findViewById<BreatheShimmerFrameLayout>(R.id.shimmer_loading_view)
            ?.apply {
                // Clears the shimmer view's left, top and right padding and keeps its bottom
                // padding.
                setPadding(0, 0, 0, this.paddingBottom)
            }
        super.showLoading(title, showBg)
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.classifyList.observe(viewLifecycleOwner) {
            // Both indicators are finished on every emission, because the same observer serves
            // refresh and load-more results.
            swipeRefreshLayout.finishRefresh()
            swipeRefreshLayout.finishLoadmore()
            if (viewModel.model.isFirstPage()) {
                if (it.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    adapter.setList(it)
                }
            } else {
                // A null page on a later load appends nothing but still reaches showContent below.
                adapter.addData(it ?: emptyList())
            }
            if (!viewModel.model.hasMore) {
                swipeRefreshLayout.setEnableLoadmore(false)
            }
            // For example, an empty first page goes to showEmpty and skips this branch, while an
            // empty second page still shows the content already loaded.
            if (!viewModel.model.isFirstPage() || !it.isNullOrEmpty()) {
                showContent()
            }
        }
    }

    private fun refreshData() {
        // Reverses the earlier setEnableLoadmore(false) call and the no-more state, so a fresh
        // refresh can page again.
        swipeRefreshLayout.resetNoMoreData()
        swipeRefreshLayout.setEnableLoadmore(true)
        viewModel.refresh()
    }

    fun loadMore() {
        viewModel.loadNextPage()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinEvent(event: GroupIdentityChangeEvent) {
        // Finds the row by its group uuid, then looks up its index so that only that row is
        // redrawn.
        adapter.data.firstOrNull { it.uuid == event.groupUuid }?.let { group ->
            adapter.data.indexOf(group)
                .takeIf {
                    it >= 0
                }
                ?.let{ pos->
                    group.observer.groupIdentity = event.identity
                    // Posting is allowed only for identities 1, 2 or 3. For example, identity 2
                    // gives true and identity 4 gives false.
                    group.allowPost = listOf(1,2,3).contains(event.identity)
                    adapter.notifyItemChanged(pos)
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupCreateEvent(event: GroupCreateEvent) {
        // An empty groupType reloads for every created group. Otherwise the list reloads only when
        // groupType equals the new group's uuid.
        if (groupType.isNullOrEmpty() || groupType == event.groupInfo.uuid) {
            refreshData()
        }
    }

    override fun getLoadingResId(): Int {
        return R.drawable.bg_group_classify_home_skeleton
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun isReverseReport(): Boolean {
        return true
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (isMyGroup()) {
            startStatistics()
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        if (isMyGroup()) {
            endStatistics()
        }
    }

    override fun getPageName(): String {
        // The "myGroupV1" type is reported under its own page name, and every other type uses the
        // class name.
        return if (isMyGroup()) "my_groups_list" else "GroupClassifyItemFragment"
    }

    private fun isMyGroup(): Boolean {
        return groupType == "myGroupV1"
    }


}

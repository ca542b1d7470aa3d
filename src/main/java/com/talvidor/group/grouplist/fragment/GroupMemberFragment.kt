/*
 * Shows a group's members in a pull-to-refresh, paged list and opens a member's home page when a
 * row is tapped. Every load starts by fetching admins. A non-empty admin result triggers a member
 * refresh, and an empty one shows the empty page. Each member page is merged with the admins on
 * the first page, then either replaces or extends the adapter data. Sort mode is fetched
 * separately through IdentityGroup. groupUuid must be set before the view model or adapter is
 * first created, because both capture it.
 */
package com.talvidor.group.grouplist.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observe
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupMenberListBinding
import com.talvidor.group.groupcontrol.models.IdentityGroup
import com.talvidor.group.grouplist.adapter.MemberClassifyAdapter
import com.talvidor.group.grouplist.entity.ListItemBase
import com.talvidor.group.grouplist.viewmodels.GroupMemberViewModel

class GroupMemberFragment : AppBaseFragment<FragmentGroupMenberListBinding, GroupMemberViewModel>(),
    OnLoadmoreListener, OnRefreshListener {

    /**
     * Starts at -1, and a null identity result is also mapped to -1 before it reaches the adapter.
     */
    var selectedIndex: Int? = -1

    override fun getLoadingResId(): Int = R.drawable.bg_group_memberlist_home_skeleton

    /**
     * Read only when the view model and the lazy adapter are built, so a later change reaches
     * neither of them.
     */
    var groupUuid: String = ""

    override fun getCustomViewModel(): GroupMemberViewModel {
        return getViewModel<GroupMemberViewModel> { GroupMemberViewModel(groupUuid) }
    }


    /**
     * Built on first access. Its callback reloads the whole list, starting again from the admins.
     */
    private val memberAdapter by lazy {
        MemberClassifyAdapter(groupUuid, callback = { _, _ ->
            reloadData()
        }, list = ArrayList()).apply {
            isUseEmpty = true
            // A row that is not a ListItemBase fails the safe cast and does nothing.
            setOnItemClickListener { adapter, _, position ->
                (adapter.getItem(position) as? ListItemBase)?.run {
                    val jumpAction = ActionCollection.getUserHomePageAction(
                        this.getMemberBean().userUuid,
                        this.getMemberBean().nickname,
                        this.getMemberBean().avatarUrl,
                        this.getMemberBean().showType,
                        this.getMemberBean().userSubType.toString(),
                        null
                    )
                    JumpRouter.jump(adapter.context, jumpAction)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.text = getFormattedString(R.string.Coomunity_Act_Remind_1005)
        setupRecyclerView()
    }

    override fun observePageState() {
        super.observePageState()
        // Example: a first page of 20 members with 2 admins and hasMore true gives setList with 22
        // items. A next page of 20 with hasMore false gives addData with 21 items (the 20 plus a
        // footer) and disables load-more. Emissions that arrive while admins are empty are
        // ignored.
        viewModel.members.observe(viewLifecycleOwner, onChanged = {
            binding.memberWipeRefreshLayout.finishRefresh()
            binding.memberWipeRefreshLayout.finishLoadmore()
            if (!viewModel.admins.value.isNullOrEmpty()) {
                val list = ArrayList<ListItemBase>()
                // Admins are prepended only on the first page, so they appear once at the top.
                if (viewModel.memberModel.isFirstPage()) {
                    list.addAll(viewModel.admins.value.orEmpty())
                }
                list.addAll(it)
                if (!viewModel.memberModel.hasMore) {
                    binding.memberWipeRefreshLayout.setEnableLoadmore(false)
                    list.add(ListItemBase(false, -2))
                }

                if (viewModel.memberModel.isFirstPage()) {
                    memberAdapter.setList(list)
                } else {
                    memberAdapter.addData(list)
                }
                showContent()
            }
        })
        // Member loading is chained here: the view model refreshes only after a non-empty admin
        // list arrives.
        viewModel.admins.observe(viewLifecycleOwner, onChanged = {
            if (it.isNullOrEmpty()) {
                showEmpty()
            } else {
                viewModel.refresh()
            }
        })
        viewModel.count.observeSafe(viewLifecycleOwner) {
            memberAdapter.updateMemberCount(it)
        }
        // Errors from member paging are reported here; admin-load failures use the callback in
        // loadMembers instead.
        viewModel.pageStateSource.observeSafe(viewLifecycleOwner) {
            if (it is LoadState.Error) {
                // Ends the pull-to-refresh and load-more animations, which the members observer
                // would otherwise end.
                binding.memberWipeRefreshLayout.finishRefresh()
                binding.memberWipeRefreshLayout.finishLoadmore()
                ToastHelper.showToast(it.msg)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.memberRecyclerView.layoutManager =
            LinearLayoutManager(binding.memberRecyclerView.context)
        binding.memberRecyclerView.adapter = memberAdapter
        binding.memberRecyclerView.itemAnimator = null
        binding.memberWipeRefreshLayout.setOnLoadmoreListener(this)
        binding.memberWipeRefreshLayout.setOnRefreshListener(this)
        // Reset on every reload in loadMembers, because reaching the last page turns load-more
        // off.
        binding.memberWipeRefreshLayout.setEnableLoadmore(true)
        binding.memberWipeRefreshLayout.setEnableRefresh(true)
        // The skeleton stays until a later showContent, showEmpty or showError replaces it.
        showLoading()
        loadGroupIdentity()
        loadMembers()
    }

    private fun loadGroupIdentity() {
        IdentityGroup(groupUuid, {
            selectedIndex = it
            // Applied whenever the identity result arrives, independently of the member list.
            memberAdapter.setSortMode(selectedIndex ?: -1)
        }).refresh()
    }

    private fun loadMembers() {
        binding.memberWipeRefreshLayout.setEnableLoadmore(true)
        // On failure, the error page replaces the list and the message is toasted.
        viewModel.loadAdmins { error, msg ->
            showError()
            ToastHelper.showToast(msg)
        }
    }

    private fun loadMore() {
        viewModel.loadNextPage()
    }

    private fun reloadData() {
        loadMembers()
    }

    override fun getReportExtra(): String = ReportParams.from("groupId", groupUuid).create()

    override fun isTitleBarVisible(): Boolean = true

    override fun getPageName(): String = "CommunityGroupAllMember"

    override fun isReverseReport(): Boolean = true

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        // Skips paging once the last page has turned load-more off.
        if (binding.memberWipeRefreshLayout.isEnableLoadmore) {
            loadMore()
        }
    }

    /**
     * A pull refresh restarts from the admins, which also resets paging to the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadMembers()
    }

    override fun showLoading(msg: CharSequence?, isFullLoading: Boolean) {
        loadingLayout.shimmerLoadingView.findViewById<BreatheShimmerFrameLayout?>(R.id.shimmer_loading_view)
            ?.apply {
                // Removes the shimmer view's horizontal padding but keeps its top and bottom
                // padding, before the base class shows the loading state.
                setPadding(0, paddingTop, 0, paddingBottom)
            }
        super.showLoading(msg, isFullLoading)
    }
}

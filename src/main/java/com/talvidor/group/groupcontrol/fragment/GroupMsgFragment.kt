/*
 * Shows a group's message list as a refreshable, pageable RecyclerView, backed by
 * GroupMsgViewModel. Pull-to-refresh and load-more call the view model's reload and load-more
 * requests. Each result comes back through pageResult, which stops both refresh indicators and
 * then either replaces or appends the adapter's rows. Failures come back through
 * openCreateGroupPage, which shows an error page whose retry reloads the list. setupViews runs
 * from onViewCreated, so the first load starts as soon as the view exists.
 */
package com.talvidor.group.groupcontrol.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupMsgListBinding
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.group.GroupCreateBaseFragment
import com.talvidor.group.groupcontrol.adapter.GroupMsgAdapter
import com.talvidor.group.groupcontrol.viewmodels.GroupMsgViewModel

class GroupMsgFragment : GroupCreateBaseFragment<FragmentGroupMsgListBinding, GroupMsgViewModel>(),
    OnLoadmoreListener, OnRefreshListener {

    /**
     * Built once, on first access, by DefaultAdapterFactory; the same instance is bound to the
     * RecyclerView and fed by observePageState.
     */
    private val adapter: GroupMsgAdapter by lazy(DefaultAdapterFactory)

    /**
     * Read only when createViewModel builds the view model, so it has to be assigned before that
     * happens; later changes do not reach an existing view model.
     */
    var groupId: String = ""

    private val refreshLayout: WbSwipeRefreshLayout by lazy { binding.groupMsgWipeRefreshLayout }

    // Invoked by the view model when a request fails: toasts the message and shows a retryable error page
    val openCreateGroupPage: (Int, String) -> Unit = { _, msg ->
        ToastHelper.showToast(msg)
        showError(msg) {
            with(viewModel) {
                reloadMessages()
            }
        }
    }

    override fun getLoadingResId(): Int = R.drawable.bg_group_msg_home_skeleton

    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = refreshLayout

    override fun getContentView(): View? = binding.groupMsgWipeRefreshLayout

    /**
     * bringToFront is repeated on every call so the loading layout draws above the refresh layout
     * and the list.
     */
    override fun getLoadingLayout2(): LoadingLayoutV2 {
        binding.groupLoadingLayout.bringToFront()
        return binding.groupLoadingLayout
    }

    /**
     * The view model captures the current groupId and the failure callback when it is constructed.
     */
    override fun createViewModel(): GroupMsgViewModel =
        getViewModel(GroupMsgViewModel::class.java, "") {
            GroupMsgViewModel(groupId, openCreateGroupPage)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun observePageState() {
        super.observePageState()
        // Both finish calls run before the null check, so the spinners stop even when result is
        // null.
        viewModel.pageResult.observeSafe(viewLifecycleOwner) { result ->
            swipeRefreshLayout.finishRefresh()
            swipeRefreshLayout.finishLoadMore()
            result?.let {
                // A total of 0 shows the empty page and skips the adapter, even on a later page.
                if(it.total == 0) {
                    showEmpty()
                    return@observeSafe
                }

                // For the first page, setNewData replaces the existing rows (for example after a
                // pull-to-refresh); for later pages, addData appends them.
                if(viewModel.isFirstPage()) {
                    adapter.setNewData(it.rows)
                } else {
                    adapter.addData(it.rows)
                }

                showContent()
            }
        }
    }

    private fun setupViews() {
        contentBinding.root.background =
            ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.zx008)
        getLoadingLayout2().applyBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx008))
        actionBar.appTitleTv.text = getFormattedString(R.string.Community_Operate_Act_1006)

        with(binding.groupMsgRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration.Builder(context)
                    .setColorRes(com.talvidor.resource.R.color.transparent)
                    .setSizeRes(com.talvidor.resource.R.dimen.dd24)
                    .build()
            )
            // The qualifier is needed because inside with(...) a bare adapter would be the
            // RecyclerView's own property.
            adapter = this@GroupMsgFragment.adapter
        }

        with(binding.groupMsgWipeRefreshLayout) {
            // The fragment is the listener, so onLoadmore and onRefresh below receive these
            // gestures.
            setOnLoadmoreListener(this@GroupMsgFragment)
            setOnRefreshListener(this@GroupMsgFragment)
            setEnableRefresh(true)
            setEnableLoadMore(true)
        }

        // The loading state is shown before the first request, and pageResult or the failure
        // callback replaces it later.
        showLoadingDefault()
        viewModel.reloadMessages()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        viewModel.loadMoreMessages()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.reloadMessages()
    }
}

/*
 * Shows the right-hand info pane: a pull-to-refresh list of hot subjects, topped by a header
 * container that holds the hot group list view. Every reload goes through loadHotGroups. That
 * method asks each header view to refresh itself, then fetches the subjects through
 * SquareHotSubjectModel. Reloads are triggered by pull-to-refresh, login changes, the
 * SerializableMarker event, and becoming visible or regaining network while the list is still
 * empty. The login listener is added in observePageState and removed in onDestroyView. The event
 * bus and network observers are bound to the view lifecycle.
 */
package com.talvidor.mainTab.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import androidx.core.view.forEach
import com.talvidor.commonmodule.comment.event.SerializableMarker
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.SimpleAuthCallbacks
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.dynamicmodule.community.hotgroups.IdeaHotGroupListModel
import com.talvidor.mainTab.adapter.SpacedFeedAdapter
import com.talvidor.mainTab.header.FeedHeaderContainer
import com.talvidor.mainTab.model.SquareHotSubjectModel
import com.talvidor.pad.dynamicmodule.databinding.PadGroupListContainerViewBinding
import com.talvidor.pad.dynamicmodule.databinding.PadSquareRightInfoLayoutBinding
import com.talvidor.resource.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PadSquareInfoFragment: AppBaseVisibleFragment<PadSquareRightInfoLayoutBinding, EmptyViewModel>() {
    private val infoLoadingLayout by lazy { binding.infoLoadingLayout }
    private val appContentView by lazy { binding.infoSwipeView }
    /**
     * Creating the adapter also creates headerContainer and groupHeaderBinding, so the header is
     * added exactly once, when the adapter is first used.
     */
    private val infoAdapter by lazy {
        SpacedFeedAdapter().apply {
            addHeaderView(headerContainer)
        }

    }
    /**
     * The view is inflated against the recycler view for its layout params but is not attached
     * (false); the container attaches it later.
     */
    private val groupHeaderBinding by lazy {
        PadGroupListContainerViewBinding.inflate(
            layoutInflater, binding.infoRecyclerView, false
        ).apply {
            groupListView.setData(IdeaHotGroupListModel().apply {
                asynFlag = true
            })
            groupListView.delegate.apply {
                // choose picks one of the two theme colours, and updateBackground applies it to
                // the delegate.
                setBackgroundColor(choose(R.attr.zx009.resolveColor(), R.attr.zx014.resolveColor()))
                updateBackground()
            }
        }
    }

    private val headerContainer by lazy {
        FeedHeaderContainer(requireContext()).apply {
            addView(groupHeaderBinding.root)
        }
    }

    private val itemDecoration by lazy { infoAdapter.createItemDecoration() }

    /**
     * Any login state change reloads the pane.
     */
    private val refreshListener = SimpleAuthCallbacks(changed = { loadHotGroups() })

    override val loadingLayout: LoadingLayoutV2
        get() = infoLoadingLayout

    override val bindingRoot: View
        get() = appContentView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.infoLoadingLayout.applyBackgroundColor(R.attr.zx008.resolveColor())
    }

    override fun onDestroyView() {
        // Removed before super so the listener added in observePageState does not outlive the
        // view.
        getService(LoginService::class.java)?.removeLoginListener(refreshListener)
        super.onDestroyView()
    }

    override fun observePageState() {
        super.observePageState()
        getService(LoginService::class.java)?.addLoginListener(refreshListener)
        viewLifecycleOwner.observeNetworkChange {
            // Data already on screen is kept when the network returns, and only an empty list is
            // reloaded.
            if (infoAdapter.data.isEmpty()) {
                loadHotGroups()
            }
        }
        viewLifecycleOwner.registerEventBus(this)
    }

    override fun initViews() {
        super.initViews()
        binding.infoRecyclerView.apply {
            adapter = infoAdapter
            // Removing first means a repeated initViews call does not stack the same decoration
            // twice.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
        }
        binding.infoSwipeView.apply {
            setEnableRefresh(true)
            // The subject list is a single page, so only refresh is enabled.
            setEnableLoadMore(false)
            setOnRefreshListener { -> loadHotGroups() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") e: SerializableMarker) {
        // The children are rebuilt, and then the group header is added back. It is detached from
        // its old parent first, because Android does not allow adding a view that already has a
        // parent.
        headerContainer.rebuildChildren()
        headerContainer.addView(groupHeaderBinding.root.removeFromParent())
        loadHotGroups()
    }

    private fun loadHotGroups() {
        // Let every header view refresh its own content
        infoAdapter.headerLayout?.forEach {
            (it as? PullRefreshCallback)?.pullRefresh()
        }
        // On success the list is replaced with hotPopularList, or with an empty list when the
        // result or its list is null. On failure a retry error view appears only if nothing is
        // shown yet, so old data stays visible. Both paths end the refresh animation.
        SquareHotSubjectModel({
            showContent()
            infoAdapter.setList(it?.hotPopularList.orEmpty())
            binding.infoSwipeView.finishRefresh()
        }, { _, _ ->
            if (infoAdapter.data.isEmpty()) {
                showError {
                    loadHotGroups()
                }
            }
            binding.infoSwipeView.finishRefresh()
        }).load()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        if (infoAdapter.data.isEmpty()) {
            // Only the loading view is shown here, and the fetch itself starts in
            // onFragmentVisible.
            showLoadingDefault()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // The children are told they are visible now, and the same call with false below marks
        // them hidden.
        infoAdapter.updateChildrenState(true)
        if (infoAdapter.data.isEmpty()) {
            loadHotGroups()
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        infoAdapter.updateChildrenState(false)
    }

    override val isLayoutEnabled: Boolean get() {
        return false;
    }
}

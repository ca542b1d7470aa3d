/*
 * Shows an enterprise's posts as a paged list that grows only by load-more, because
 * pull-to-refresh is turned off. onViewCreated wires the RecyclerView and the refresh layout, then
 * asks the list view model for the first page. The view model's data feeds the adapter: the first
 * page replaces the list and later pages are appended. Its load state drives the skeleton and
 * error views. Scrolling to the bottom calls back into onLoadmore, which asks the view model for
 * the next page.
 */
package com.talvidor.enterprise.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.resources.WBAllowable
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.databinding.FragmentEnterprisePostBinding
import com.talvidor.enterprise.adapter.EnterpriseFeedAdapter
import com.talvidor.enterprise.listener.EnterpriseRefreshCallback
import com.talvidor.enterprise.interaction.ThumbVoteHandler
import com.talvidor.enterprise.viewmodel.EnterprisePostListViewModel
import com.talvidor.enterprise.viewmodel.EnterpriseUserThumbViewModel
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration

class EnterprisePostFragment : AppBaseVisibleFragment<FragmentEnterprisePostBinding, EnterprisePostListViewModel>(),
    ScrollableViews.Scrollable,
    WBAllowable, EnterpriseRefreshCallback {
    /**
     * Read when the view models and the adapter are first built, so it must be set before the view
     * is created.
     */
    var enterpriseId: String = ""

    /**
     * Built on first use, which is when the adapter is created; its thumb handler shares this
     * instance.
     */
    private val userThumbViewModel: EnterpriseUserThumbViewModel by lazy {
        getViewModel(function = {
            EnterpriseUserThumbViewModel()
        })
    }

    override fun getCustomViewModel(): EnterprisePostListViewModel? {
            return listViewModel
        }

    /**
     * Each read goes through getViewModel, and the factory uses whatever enterpriseId holds at the
     * moment it runs.
     */
    val listViewModel: EnterprisePostListViewModel
        get() = getViewModel(
            function = {
                EnterprisePostListViewModel(enterpriseId)
            }
        )

    /**
     * Built on first access inside setupRecyclerView, so it keeps the enterpriseId of that moment.
     */
    private val adapter by lazy {
        EnterpriseFeedAdapter(ArrayList(), ThumbVoteHandler(userThumbViewModel), enterpriseId)
    }

    override fun getLoadingResId(): Int =
        com.talvidor.commonmodule.R.drawable.bg_user_post_skeleton

    private val swipeRefreshLayout2 by lazy { binding.enterprisePostWipeRefreshLayout }

    /**
     * Hands the binding's refresh layout to the base fragment.
     */
    override val swipeRefreshLayout: WbSwipeRefreshLayout?
        get() = swipeRefreshLayout2

    /**
     * Used by ScrollableViews.Scrollable as the view that scrolls.
     */
    override fun getScrollableView(): View {
        return binding.recyclerView
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(viewLifecycleOwner) { it ->
            binding.enterprisePostWipeRefreshLayout.finishLoadmore()
            // Emptiness comes from the view model, not from the emitted list.
            if (!viewModel.isEmpty()) {
                // The first page replaces the list, later pages are appended
                if (viewModel.isFirstPage()) {
                    // A null page counts as empty, and the result is copied into a mutable list
                    // for the adapter.
                    adapter.setList((it ?: emptyList()).toMutableList())
                } else {
                    adapter.addData(it ?: emptyList())
                }
                showContent()
            } else {
                showEmpty()
            }
        }
        viewModel.state.observeSafe(this) {
            // Idle shows the skeleton from loadingResId. Errors go to the error view with retry,
            // which shows the message.
            if (it is LoadState.Idle) {
                // Idle means a load is in flight, so the skeleton from getLoadingResId is shown.
                showLoading()
            } else if (it is LoadState.Error) {
                showError(it.msg.toString()) { viewModel.refresh() }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            // Qualified so the fragment's lazy adapter is assigned rather than the RecyclerView's
            // own property.
            this.adapter = this@EnterprisePostFragment.adapter
            isNestedScrollingEnabled = true
            val dividerItemDecoration = DividerItemDecoration.Builder(context)
                .orientation(RecyclerView.VERTICAL)
                .color(com.talvidor.resource.R.attr.zx006.resolveColor())
                .margin(12.dpToPx(), 0)
                .applyDefaults()
                .build()
            // Gives a vertical divider between feed items, coloured from a theme attribute.
            addItemDecoration(dividerItemDecoration)
        }
        // Only load-more is enabled, and onLoadmore handles it through this fragment.
        binding.enterprisePostWipeRefreshLayout.setEnableRefresh(false)
        binding.enterprisePostWipeRefreshLayout.setEnableLoadmore(true)
        binding.enterprisePostWipeRefreshLayout.setOnLoadmoreListener(this)
        // Called last, so the adapter is already attached when the first page arrives.
        viewModel.refresh()
    }

    override fun showEmpty(msg: CharSequence) {
        // The empty state uses the icon variant of the loading layout.
        loadingLayout.showEmptyWithIcon(msg)
    }

    override fun showError(msg: String, retry:() -> Unit) {
        loadingLayout.showErrorWithRetry(msg, true, retry)
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        // Fired by the refresh layout when the user reaches the bottom.
        viewModel.loadMore()
    }
}

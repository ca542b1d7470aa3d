/*
 * Shows a paged, pull-to-refresh list of GroupBean items through GroupShieldAdapter, backed by an
 * OwnGroupViewModel built from the login service's username. onViewCreated sets the title and
 * calls initView, which sets up the list and refresh layout, shows the skeleton loading and asks
 * for the first page. Each update of viewModel.groups ends any pending refresh or load-more. It
 * then replaces the adapter data on the first page or appends it on later pages, and turns
 * load-more off once hasMore() is false.
 */
package com.talvidor.group.grouplist.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.views.decoration.DividerConfig
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.ViewExtKt2
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentOwnGroupListBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.grouplist.adapter.GroupShieldAdapter
import com.talvidor.group.grouplist.viewmodels.OwnGroupViewModel

class ShieldGroupListFragment : AppBaseFragment<FragmentOwnGroupListBinding, OwnGroupViewModel>(), OnLoadmoreListener, OnRefreshListener {
    private var pageTitle: String = getFormattedString(R.string.Community_Blc_Grouplist_1001)
    /**
     * Looked up on first access only. It falls back to an empty string when the LoginService or
     * its username is null, so the view model always gets a non-null value.
     */
    private val lazyTitle: Lazy<String> = lazy {
        getService(LoginService::class.java)?.getUsername() ?: ""
    }
    /**
     * The numeric code is ignored. A failure on the first page swaps the whole page for an error
     * view whose retry calls refreshData(), while a failure on a later page keeps the loaded rows
     * and shows the message as a toast.
     */
    private var errorHandler: (Int, String) -> Unit = { _: Int, msg: String ->
        if (viewModel.isFirstPage()) {
            showError { refreshData() }
        } else {
            ToastHelper.showToast(msg)
        }
    }
    /**
     * The adapter's callback and isUseEmpty let the adapter itself switch the page to the empty
     * state.
     */
    private var adapter = GroupShieldAdapter(mutableListOf<GroupBean>()) { showEmpty() }.also {
        it.isUseEmpty = true
    }

    fun useDefaultLoading(): Boolean {
        return true
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    /**
     * The factory reads title here, which triggers the lazy username lookup, and passes the shared
     * errorHandler so that view-model failures reach this fragment.
     */
    override fun getCustomViewModel(): OwnGroupViewModel =
        this.getViewModel(OwnGroupViewModel::class.java, "") {
            OwnGroupViewModel(
                title, true, errorHandler
            )
        }

    private val title: String
        get() {
            return lazyTitle.value
        }

    override fun getLoadingResId(): Int {
        return R.drawable.bg_group_shieldlist_home_skeleton
    }

    fun initView() {
        with(binding) {
            with(memberRecyclerView) {
                val dividerBuilder = DividerItemDecoration.DividerBuilder(this.context)
                    .color(resolveColor(com.talvidor.resource.R.attr.zx006))
                this@ShieldGroupListFragment.dividerSizeCallback()
                dividerBuilder.sizeCallback(this@ShieldGroupListFragment.dividerSizeCallback())
                addItemDecoration(dividerBuilder.build())
                layoutParams
                // Adds a 12dp gap above the first row.
                ViewExtKt2.setPaddingTop(this, 12.dpToPx())
                layoutManager = LinearLayoutManager(context)
                adapter = this@ShieldGroupListFragment.adapter
            }
            with(memberWipeRefreshLayout) {
                setOnLoadmoreListener(this@ShieldGroupListFragment)
                setOnRefreshListener(this@ShieldGroupListFragment)
                setEnableLoadmore(true)
                setEnableRefresh(true)
            }
            showLoading()
            refreshData()
        }
    }

    /**
     * Clears the shimmer's left and right padding while keeping its top and bottom padding, then
     * defers to the base loading display.
     */
    override fun showLoading(loadingTips: CharSequence?, delayShow: Boolean) {
        val shimmerView =
            loadingLayout.shimmerLoadingView.findViewById<BreatheShimmerFrameLayout>(R.id.shimmer_loading_view)
        shimmerView?.setPadding(0, shimmerView.paddingTop, 0, shimmerView.paddingBottom)
        super.showLoading(loadingTips, delayShow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Hides this layout's own loading view, so loading is shown only through the base
            // class's showLoading.
            groupLoadingLayout.visibility = View.GONE
        }
        appActionBar.appTitleTv.text = pageTitle
        initView()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.groups.observeSafe(viewLifecycleOwner) {
            with(binding) {
                // Both calls are made because the update may come from either a pull to refresh or
                // a load-more.
                memberWipeRefreshLayout.finishRefresh()
                memberWipeRefreshLayout.finishLoadmore()
                // The empty page appears only when the first page is empty. An empty later page
                // goes to addData with nothing to add, so the rows already shown stay.
                if (viewModel.groups.value.isNullOrEmpty() && viewModel.isFirstPage()) {
                    showEmpty()
                } else {
                    if (viewModel.isFirstPage()) {
                        // For example, 10 rows on page one become the adapter's whole list, and a
                        // second page of 10 is appended to give 20.
                        adapter.setNewData(viewModel.groups.value.orEmpty())
                    } else {
                        adapter.addData(viewModel.groups.value.orEmpty())
                    }
                    showContent()
                }
                // Once hasMore() is false, setEnableLoadmore(false) is called on the refresh layout; refreshData()
                // calls setEnableLoadmore(true) again, so a pull to refresh restores it.
                if (!viewModel.hasMore()) {
                    memberWipeRefreshLayout.setEnableLoadmore(false)
                }
            }
        }
    }

    fun refreshData() {
        // Turned back on before each first-page request, because the observer may have turned it
        // off after the last page.
        binding.memberWipeRefreshLayout.setEnableLoadmore(true)
        viewModel.refreshList()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    override fun getPageName(): String {
        return "CommunityMySettingShieldGroupList"
    }

    /**
     * 判断该recyclerview的ItemDecoration
     */
    private fun dividerSizeCallback(): DividerConfig.SizeCallback {
        // For example, with itemCount 5, position 5 (beyond the data) falls to the else branch and
        // gets size 1. Position 2 with viewType -1 gets 0.
        return DividerConfig.SizeCallback { position, _ ->
            // viewType 为 -1、-2 的条目不显示分割线
            if (adapter.itemCount > position) {
                when (adapter.getItem(position)?.viewType) {
                    -1, -2 -> 0
                    else -> 1
                }
            } else {
                1
            }
        }
    }
}

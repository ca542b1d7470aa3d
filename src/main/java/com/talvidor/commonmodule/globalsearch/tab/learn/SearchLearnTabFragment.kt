/*
 * Shows learn-tab search results for a keyword set from outside. It starts the search when the tab
 * becomes visible with an empty list and reloads after a network change while the list is empty.
 * The list is redrawn on each resultList change, and the fragment's own empty layout replaces the
 * list when there are no results. Pull-to-refresh and load-more are turned off.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FragmentSearchTabLearnBinding
import com.talvidor.commonmodule.databinding.IncludeSearchEmptyLayoutBinding
import com.talvidor.commonmodule.globalsearch.common.SearchTabType
import com.talvidor.commonmodule.globalsearch.common.SearchTabUtils
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.core.statistics.webullreport.ReportParams

class SearchLearnTabFragment :
    AppBaseVisibleFragment<FragmentSearchTabLearnBinding, SearchLearnTabViewModel>(),
    FragmentWarnIgnore {

    var keyword: String = ""

    var type: String = ""

    private val emptyBinding by lazy { binding.emptyView }

    private val adapter by lazy {
        // Built once, on first access in onViewCreated, from the result list and keyword held at
        // that moment.
        SearchLearnAdapter2(viewModel.resultList.value.orEmpty(), keyword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
    }


    override fun getLoadingResId(): Int = R.drawable.search_tab_learn_skeleton

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Searches only while the list is empty, and setKeyword requests only on a changed
        // keyword, so an unchanged keyword with no results sends nothing here.
        if (adapter.data.isEmpty()) {
            viewModel.searchModel.setKeyword(keyword)
        }
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }


    override fun isReverseReport(): Boolean = ModuleConstants.MessageTypes.MessageType.SOCIAL.type == type

    override fun getPageName(): String = if (isReverseReport()) "Community_search_detail" else "SearchTabOfInvestEducation"

    override fun getReportExtra(): String = ReportParams.from(
            "tab", SearchTabUtils.reportKey(SearchTabType.TAB_LEARN).lowercase()
        ).create()

    override fun observePageState() {
        super.observePageState()
        viewLifecycleOwner.observeNetworkChange {
            // Reloads only while nothing is shown, so loaded results stay in place.
            if (adapter.data.isEmpty()) {
                viewModel.loadData()
            }
        }
        viewModel.resultList.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun initViews() {
        super.initViews()
        binding.SwipeRefreshLayout.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
    }

    override fun showContent() {
        super.showContent()
        binding.SwipeRefreshLayout.visibility = View.VISIBLE
        emptyBinding.root.visibility = View.GONE
    }

    override fun showError(msg: String, retry: () -> Unit) {
        // Puts the error on loadingLayout with a retry action instead of calling super.showError.
        loadingLayout.showErrorWithRetry(msg) { retry() }
    }

    override fun showEmpty(msg: CharSequence) {
        // Calls super.showContent rather than super.showEmpty, then hides the list and shows the
        // fragment's own empty view; msg is not displayed.
        super.showContent()
        binding.SwipeRefreshLayout.visibility = View.GONE
        emptyBinding.root.visibility = View.VISIBLE

    }
}

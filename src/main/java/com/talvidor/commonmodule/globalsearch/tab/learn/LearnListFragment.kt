/*
 * Shows one category of learning search results in a pull-to-refresh list. The type string picks
 * the title, the loading skeleton and which result list the view model shows. Pull-to-refresh and
 * load-more both call the view model's load, and the results observer stops both spinners, sets
 * load-more from hasMore and redraws the adapter. type and keyword must be set before the view is
 * created, because the view model and the adapter read them once.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FragmentLearnListBinding
import com.talvidor.commonmodule.globalsearch.common.SearchTabUtils
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setTopMargin
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ThemeUtils
import java.util.Locale

class LearnListFragment : AppBaseFragment<FragmentLearnListBinding, LearnListViewModel>() {
    override fun createViewModel(): LearnListViewModel {
        // type is read only here, when the view model is first built; later changes to this field
        // do not reach it, since its own setter is private.
        return getViewModel(LearnListViewModel::class.java, "") { LearnListViewModel(type) }
    }

    /**
     * The adapter keeps the list it is given here. The view model clears and refills that same
     * list in place, so notifyDataSetChanged alone is enough to redraw it.
     */
    private val adapter by lazy { SearchLearnAdapter(keyword, viewModel.results.value.orEmpty()) }

    var type = ""

    var keyword = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        actionBar.appTitleTv.text = getTitle()
        // Type "2" (lessons) gets its own background and 12dp side padding.
        if (type == "2") {
            binding.root.setBackgroundColor(com.talvidor.resource.R.attr.zx008.resolveColor())
            binding.recyclerView.setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
        }
        if (ThemeUtils.isBlackThemeActive()) {
            contentBinding.root.setBackgroundColor(com.talvidor.resource.R.attr.zx015.resolveColor())
        }
    }

    fun getTitle(): String {
        return when (type) {
            "2" -> getFormattedString(R.string.Learning_Center_Concept_1003)
            "1" -> getFormattedString(R.string.Learning_Tab_New_1002)
            "3" -> getFormattedString(R.string.Learning_Tab_New_1003)
            "5" -> getFormattedString(R.string.Learning_Center_Concept_1007)
            else -> getFormattedString(R.string.Learning_Tab_New_1001)
        }
    }

    override fun getPageName(): String = "Community_search_detail"

    override fun getReportExtra(): String = ReportParams.from("tab", SearchTabUtils.reportKey(8).lowercase(Locale.ROOT)).create()

    override fun getLoadingResId(): Int =when (type) {
            "2" -> R.drawable.learn_list_lessons_skeleton
            "1" -> R.drawable.learn_list_courses_skeleton
            "3" -> R.drawable.learn_list_training_skeleton
            "5" -> R.drawable.learn_list_keypoints_skeleton
            else -> R.drawable.learn_list_courses_skeleton
        }

    override fun observePageState() {
        super.observePageState()
        // Each new result ends any running refresh or load-more and enables load-more only while
        // searchModel reports more pages.
        viewModel.results.observe(viewLifecycleOwner) {
            binding.SwipeRefreshLayout.finishRefresh()
            binding.SwipeRefreshLayout.finishLoadmore()
            binding.SwipeRefreshLayout.setEnableLoadmore(viewModel.searchModel.hasMore)
            adapter.notifyDataSetChanged()
        }
        // The keyword goes to the model before any request. A load starts here only when the
        // keyword is empty; with a keyword set, this method starts none.
        viewModel.searchModel.setKeyword(keyword)
        if (keyword.isEmpty()) {
            viewModel.load()
        }
    }

    override fun initViews() {
        super.initViews()
        binding.SwipeRefreshLayout.setEnableRefresh(true)
        binding.SwipeRefreshLayout.setEnableLoadmore(true)
        // Load-more fetches the next page; pull-to-refresh reloads from the first page.
        binding.SwipeRefreshLayout.setOnLoadmoreListener {
            viewModel.load(true)
        }
        binding.SwipeRefreshLayout.setOnRefreshListener(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            viewModel.load()
        })
    }

    override fun showContent() {
        super.showContent()
        binding.SwipeRefreshLayout.visibility  = View.VISIBLE
    }

    override fun showError(msg: String, retry: () -> Unit) {
        loadingLayout.showErrorWithRetry(msg, true, retry)
    }

    override fun showEmpty(msg: CharSequence) {
        loadingLayout.showEmptyWithIcon(msg, showIcon = true)
    }

    override fun showLoading(msg: CharSequence?, isRetry: Boolean) {
        // Sets the shimmer view's top margin to 0 before the base class shows the loading state.
        loadingLayout.shimmerLoadingView.findViewById<BreatheShimmerFrameLayout>(com.talvidor.core.R.id.shimmer_loading_view)?.setTopMargin(0)
        super.showLoading(msg, isRetry)
    }

    override fun isReverseReport(): Boolean = true
}

/*
 * Shows a paged list of learning lessons for one exchange and keeps its paging in step with a
 * parent view model. The fragment's own view model loads the lessons. Each loaded page either
 * fills the adapter or shows the empty view. Each request state is passed up to the parent view
 * model. Refresh and load-more states coming back from the parent start a reload only while this
 * fragment is visible. Lesson reports built by the adapter's listener carry courseId, coursewareId
 * and the page name derived from exchangeCode.
 */
package com.talvidor.marketmodule.list.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.commonmodule.globalsearch.tab.learn.item.LearnReportProvider
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.databinding.FragmentMarketEducationLayoutBinding
import com.talvidor.marketmodule.list.adapter.LearnLessonAdapter
import com.talvidor.marketmodule.list.viewmodel.MarketEducationViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel

class MarketEducationFragment :
    AppBaseVisibleFragment<FragmentMarketEducationLayoutBinding, MarketEducationViewModel>() {

    /**
     * The factory reads exchangeCode when it runs, so the code must be assigned before the view
     * model is first created.
     */
    override fun getCustomViewModel(): MarketEducationViewModel =
        getViewModel(MarketEducationViewModel::class.java, "") { MarketEducationViewModel(exchangeCode) }

    /**
     * Drives getPageName; any value other than nasdaq, otc, cboe or nyse gives an empty page name.
     */
    var exchangeCode: String = ""

    /**
     * Both ids go unchanged into every lesson report and stay empty strings if never assigned.
     */
    var courseId: String = ""
    var coursewareId: String = ""

    // Shared with the parent fragment when there is one
    private val parentViewModel by lazy {
        (parentFragment ?: this).getViewModel(MarketExchangePostParentViewModel::class.java, "", null)
    }

    private val adapter by lazy {
        LearnLessonAdapter().apply {
            setLearnListener(object : LearnReportProvider {
                // The lesson type is "video" for video lessons, "text" for image-and-text lessons
                // and empty for anything else.
                override fun buildReport(lessonItem: SearchLearnLesson): ReportParams? {
                    return ReportParams.from("course_id", courseId)
                        .addKeyMap(
                            "lesson_type",
                            if (lessonItem.isVideoLesson()) "video" else if (lessonItem.isImageAndTextLesson()) "text" else ""
                        )
                        .addKeyMap("courseware_id", coursewareId)
                }

                override fun getEventName(): String {
                    return "Lesson"
                }

                override fun getPageName(): String {
                    // The qualified this reaches the fragment's method, because a bare
                    // getPageName() here would call this listener method and recurse.
                    return this@MarketEducationFragment.getPageName()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = adapter

        // Starts the first page load only after the adapter is attached, so the first result has a
        // list to land in.
        viewModel.loadData()
    }

    override fun observePageState() {
        super.observePageState()

        viewModel.data.observeSafe(viewLifecycleOwner) {
            // Only an empty first page shows the empty state; an empty later page is still handed
            // to the adapter.
            if (viewModel.isFirstPage() && it.isEmpty()) {
                showEmpty()
            } else {
                adapter.setList(it)
            }
        }
        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            parentViewModel.updatePageState(it)
        }
        parentViewModel.pageState.observeSafe(viewLifecycleOwner) {
            // A hidden fragment ignores the parent's refresh and load-more states, so it does not
            // reload in the background.
            if (isVisibleToUser()) {
                if (it is PostListParentViewModel.PageState.Refreshing) {
                    viewModel.refreshData()
                } else if (it is PostListParentViewModel.PageState.Loading) {
                    viewModel.loadNextPageData()
                }
            }
        }
    }

    override fun isTitleBarVisible(): Boolean = false

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        // Pushes this fragment's latest request state to the parent when it is shown, so the
        // parent reflects this page's state.
        parentViewModel.updatePageState(viewModel.pageRequestState.value, true)
        TalvidorReportManager.reportPageWithExtra(getPageName(), "O", null)
    }

    /**
     * For example, "nyse" maps to market_nysestocks_details.
     */
    override fun getPageName(): String {
        return when (exchangeCode) {
            "nasdaq" -> "market_nasdaqstocks_details"
            "otc" -> "market_otc_details"
            "cboe" -> "market_cboe_details"
            "nyse" -> "market_nysestocks_details"
            else -> ""
        }
    }
}

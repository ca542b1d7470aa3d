/*
 * Shows one report as a table: a header row and a RecyclerView of rows that scroll together
 * sideways. It drives the table from LiveData flags on a view model that it shares with its host
 * activity. An accepted dataUpdateFlag fills the list with the report for financeType. Scroll-idle
 * and emptyStateFlag events measure the on-screen rect and post refreshFlag. An activity result
 * with request code 1 reloads the custom report.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentFinanceCustomDetailListBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.ReportDetailAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailHorizontalScrollView
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailPageLayoutManager
import com.talvidor.ticker.detail.tab.stock.reportv8.view.PageChangeListener
import com.talvidor.ticker.detail.tab.stock.reportv8.view.ScrollListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceDetailHeadViewHolder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

class FinanceCustomDetailListFragment :
    AppBaseFragment<FragmentFinanceCustomDetailListBinding, FinanceDetailListViewModel>(),
    ActivityResultListener {
    lateinit var headHolder: FinanceDetailHeadViewHolder
    lateinit var financeDetailPageLayoutManager: FinanceDetailPageLayoutManager<*>

    var commonAdapter: TickerKey? = null

    var financeType: Int = 0

    var listAdapter: ReportDetailAdapter? = null

    /**
     * The view model comes from the host activity, so other fragments of that activity share its
     * flags; it is null while there is no activity.
     */
    override fun getCustomViewModel(): FinanceDetailListViewModel? =
        activity?.run { getViewModel(FinanceDetailListViewModel::class.java) }

    /**
     * Passed to the layout manager as its page callback; both methods do nothing.
     */
    private val pageListener by lazy {
        object : PageChangeListener {
            override fun onPageSelected(position: Int) {}
            override fun onPageScrolled(position: Int, offset: Int) {}
        }
    }
    private val scrollListener by lazy {
        object : ScrollListener {
            override fun onScrollChanged(
                view: FinanceDetailHorizontalScrollView?,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int
            ) {
                // Keeps the header and the rows in step sideways. If the header scrolls to l =
                // 120, every row is set to 120; if a row scrolls, the header moves to that row's
                // (l, t). headHolder must already be assigned.
                if (view == headHolder.binding.financeRowScrollLayout) {
                    listAdapter?.setScrollPosition(l)
                } else {
                    headHolder.scrollRowTo(l, t)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
        viewModel.loadState.observeSafeOrNull(viewLifecycleOwner) { requestStatus ->
            when (requestStatus) {
                // Any other load state leaves visibility as it is.
                BaseNetworkDataModel.LoadState.DATA_LOADED -> bindingRoot.visibility =
                    View.VISIBLE
                BaseNetworkDataModel.LoadState.LOADING -> bindingRoot.visibility =
                    View.GONE
                else -> {}
            }
        }
        // Assigned before the listener is attached, because scrollListener dereferences
        // headHolder.
        headHolder = FinanceDetailHeadViewHolder(binding.root.findViewById(R.id.headRow))
        headHolder.setScrollListener(scrollListener)

        financeDetailPageLayoutManager = FinanceDetailPageLayoutManager<ReportDetailAdapter>(requireContext()).apply {
            scrollListener = pageListener
            scrollEnabled = true
            verticalScrollEnabled = true
            horizontalScrollEnabled = true
        }
        binding.financeDetailPageRecyclerView.apply {
            setLayoutManager(financeDetailPageLayoutManager)
            DensityUtils.setupRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Fires on every state change, but refreshIfIdle only acts once scrolling
                    // stops.
                    refreshIfIdle()
                }
            })
        }
        viewModel.emptyStateFlag.observeSafeOrNull(viewLifecycleOwner) {
            // Each emission queues one refresh on the list's message queue 500 ms later.
            binding.financeDetailPageRecyclerView.postDelayed({
                refreshVisibleData()
            }, 500L)
        }
        viewModel.dataUpdateFlag.observeSafeOrNull(viewLifecycleOwner) {
            // Skips the update when the fragment is no longer attached to a context.
            val context1 = context ?: return@observeSafeOrNull

            val report = viewModel.getDefaultReportItem(financeType)
            // Other fragments of this activity get the same flag, so the update is skipped unless
            // the view model's current report type is this fragment's type, or while data is still
            // loading.
            if (financeType != viewModel.getReportType()) {
                Logger.d(
                    "abc_FinanceCustomDetailListFragment",
                    "financeType != viewModel.financeTableType return"
                )
                return@observeSafeOrNull
            } else if (viewModel.loadState.value == BaseNetworkDataModel.LoadState.LOADING) {
                Logger.d(
                    "abc_FinanceCustomDetailListFragment",
                    "viewModel.pageStatus.value == BaseNetworkDataModel.LoadState.LOADING"
                )
                return@observeSafeOrNull
            }

            Logger.d(
                "abc_FinanceCustomDetailListFragment",
                "viewModel.dataUpdateFlag ==>${this@FinanceCustomDetailListFragment}"
            )
            // Builds the adapter on the first accepted update and reuses it afterwards;
            // setCallback routes row scrolls into scrollListener.
            if (listAdapter == null) {
                listAdapter = ReportDetailAdapter(
                    context1,
                    binding.financeDetailPageRecyclerView
                ).apply {
                    setCallback(scrollListener)
                }
                binding.financeDetailPageRecyclerView.setAdapter(listAdapter)
            }

            Logger.d("abc_FinanceCustomDetailListFragment", "showContent------>custom")
            // A null report gives an empty list.
            listAdapter?.setItems(report?.displayRows.orElse(mutableListOf()))
            Logger.d(
                "abc_FinanceCustomDetailListFragment",
                "setDataList finish ------>custom"
            )
            headHolder.bindHeader(report)
            // With no report, the header is bound to a null group.
            headHolder.bindDetail(if (report != null) report.rootGroup else null)
        }
    }

    private fun refreshVisibleData() {
        // Measures the visible area of fragmentRoot and stores it in the view model before raising
        // refreshFlag.
        val locator = AnchorLocator(binding.fragmentRoot)
        locator.refresh()
        viewModel.setVisibleRect(locator.getGlobalVisibleRect())
        viewModel.refreshFlag.postValue(true)
    }

    private fun refreshIfIdle() {
        // A scroll state of 0 is RecyclerView.SCROLL_STATE_IDLE, so refreshVisibleData runs only
        // when the list is at rest.
        if (binding.financeDetailPageRecyclerView.getScrollState() != 0) return
        refreshVisibleData()
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the stored rect so the view model keeps no area from a detached fragment.
        viewModel.setVisibleRect(null)
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 is handled; resultCode and data are ignored.
        if (requestCode == 1) {
            viewModel.refreshCustomReport()
        }
    }

    companion object
}

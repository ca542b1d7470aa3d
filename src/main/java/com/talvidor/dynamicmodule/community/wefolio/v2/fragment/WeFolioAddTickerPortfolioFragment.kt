/*
 * Lists portfolio entries for a step in creating a WeFolio, using a swipe-to-refresh list. On view
 * creation and on each pull-to-refresh, the screen's view model loads data for pageInfo together
 * with the symbols already selected in the activity-level WefolioV8ViewModel. Results arrive
 * through portfolioListLiveData. Its observer reports them, fills the adapter, ends the refresh
 * and switches between the empty and content states. A tab-click event that is requested before
 * symbol ids exist is held in pendingShow until the next list arrives.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.ProtocolUrl
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.applyHeightToViews
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.adapter.WefolioAddPortfolioAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WeFolioAddTickerPortfolioViewModel
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WeFolioAddTickerViewModel
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddTickerPortfolioBinding
import com.talvidor.dynamicmodule.databinding.ItemWefolioAddDataDisclaimerBinding
import com.talvidor.networkapi.logging.Logger
import com.talvidor.wefolio.add.SelectionListener
import com.talvidor.wefolio.symbollist.SymbolListReporter

class WeFolioAddTickerPortfolioFragment : AppBaseVisibleFragment<FragmentWefolioAddTickerPortfolioBinding, WeFolioAddTickerPortfolioViewModel>(), SwipeRefreshLayout.OnRefreshListener, SelectionListener {
    /**
     * Set when a tab-click report is requested while symbol ids are still blank. The next call
     * with selected false, including the one made on each list update, sends the report and clears
     * this flag.
     */
    private var pendingShow = false

    override fun getPageName(): String = "Create_wefolio_step2_watchlist"

    /**
     * Passed to initPortfolioData on load and on refresh. It may be null, and in this class its
     * title is only used in log lines.
     */
    var pageInfo: PortfolioInfo? = null
    private val wefolioPresenter: SymbolListReporter = SymbolListReporter(this)

    private val adapter: WefolioAddPortfolioAdapter by lazy { WefolioAddPortfolioAdapter() }

    /**
     * Looked up through the activity found from the context, so the selection is shared beyond
     * this fragment. It is null while no context is attached.
     */
    private val wefolioViewModel: WefolioV8ViewModel? by lazy {
        context?.findFragmentActivity()?.getViewModel(WefolioV8ViewModel::class.java)
    }
    private val addTickerViewModel: WeFolioAddTickerViewModel? by lazy {
        activity?.getViewModel(WeFolioAddTickerViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLayout.applyHeightToViews()
        binding.vpSwipeRefreshLayout.setOnRefreshListener(this)
        // toList hands the view model a snapshot of the current selection. A missing view model
        // passes null.
        viewModel.initPortfolioData(pageInfo, wefolioViewModel?.getSelectedItems()?.toList())
        binding.wefolioAddPortfolioRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.wefolioAddPortfolioRecyclerView.adapter = adapter
        viewModel.portfolioListLiveData.observe(
            viewLifecycleOwner,
        ) {
            wefolioPresenter.trackSymbolList(it)
            // Stores the ids so that later selections report at once instead of being deferred.
            wefolioPresenter.updateSymbolIds(it)
            // Passing false flushes a tab click deferred in pendingShow now that the list has
            // loaded. With nothing pending, it does nothing.
            onSelectionChanged(false, null)
            adapter.setList(it)
            binding.vpSwipeRefreshLayout.finishRefresh()
            Logger.log("wefolio2_WeFolioAddTickerPortfolioFragment", "viewModel.dataList.observe viewLifecycleOwner showContent ${pageInfo?.title}")
            // A null or empty list shows the empty state. contentShown is also set, so
            // onFirstVisible won't cover the empty state with the loading view.
            if (it.isNullOrEmpty()) {
                showEmpty()
                contentShown = true
            } else {
                showContent()
            }
            // Runs on every update, but the footer is added at most once.
            addDisclaimerFooter()
        }
    }

    /**
     * Stays false until the footer is really added, so a refresh never adds a second disclaimer.
     */
    private var disclaimerAdded = false
    private fun addDisclaimerFooter() {
        // An empty list gets no footer. A later non-empty update still adds it, because the flag
        // is still false.
        if (adapter.data.isEmpty()) {
            return
        }
        if (!disclaimerAdded) {
            val dataBinding = ItemWefolioAddDataDisclaimerBinding.inflate(
                LayoutInflater.from(context),
                binding.wefolioAddPortfolioRecyclerView,
                false
            )
            dataBinding.text1.text = "${getFormattedString(R.string.Basket_Security_Invest_1013)},"
            dataBinding.root.setOnClickListener(::onDisclaimerClicked)
            adapter.addFooterView(dataBinding.root)
            disclaimerAdded = true
        }
    }

    private fun onDisclaimerClicked(view: View) {
        JumpRouter.jump(
            context,
            ActionCollection.buildWebViewUrl(
                ProtocolUrl.WB_DATA_DISCLAIMER.toUrl(false),
                getFormattedString(R.string.JY_XD_12_1010),
            )
        )
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        Logger.log("wefolio2_WeFolioAddTickerPortfolioFragment", "onUserFirstVisible showLoading ${pageInfo?.title}")
        // Loading is shown only if no data has arrived and no content or empty state was shown.
        // This keeps a list delivered before the page became visible from being hidden.
        if (adapter.data.isEmpty() && !contentShown) {
            showLoading()
        }
    }

    /**
     * True once the content or the empty state has been shown. It is read by onFirstVisible.
     */
    private var contentShown = false
    override fun showContent() {
        super.showContent()
        contentShown = true
    }

    override fun onRefresh() {
        viewModel.initPortfolioData(pageInfo, wefolioViewModel?.getSelectedItems()?.toList())
    }

    /**
     * Acts only while the shared view model is on page 0. Example: selected true arrives before
     * the ids load, so pendingShow becomes true. The next list update calls this with false and
     * sends the deferred tab click.
     */
    override fun onSelectionChanged(selected: Boolean, symbolId: Int?) {
        wefolioViewModel?.takeIf { it.currentPage == 0 }?.run {
            if (selected) {
                // Defer the tab click report until symbol ids are available
                if (wefolioPresenter.symbolIds.isBlank()) {
                    pendingShow = true
                } else {
                    wefolioPresenter.trackTabClick()
                    pendingShow = false
                }
            } else {
                if (pendingShow) {
                    wefolioPresenter.trackTabClick()
                    pendingShow = false
                }
            }
        }

    }

    companion object
}

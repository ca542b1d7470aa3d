/*
 * Shows a paged, pull-to-refresh list of ticker items whose data lives in a view model scoped to
 * the host activity, so loaded pages outlive this fragment's view. initViewModel copies the
 * selected tab's id and name from the shared WefolioV8ViewModel into that list view model.
 * onViewCreated starts the first load only when nothing has been loaded yet, and it hands the
 * refresh and load-more gestures to the view model. Each new item list replaces the adapter
 * contents and then re-decides the empty view and the disclaimer footer, while page-state updates
 * close the refresh or load-more indicators.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.ProtocolUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.adapter.WefolioAddPortfolioAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WealthWeFolioAddTickerViewModel
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddTickerPortfolioBinding
import com.talvidor.dynamicmodule.databinding.ItemWefolioAddDataDisclaimerBinding

class WealthWeFolioAddTickerFragment : AppBaseFragment<FragmentWefolioAddTickerPortfolioBinding, WealthWeFolioAddTickerViewModel>(){
    /**
     * Resolved once, on first access, against the host activity. It yields null when there is no
     * context or no FragmentActivity is found, and that null is then cached for the fragment's
     * lifetime.
     */
    private val wefolioViewModelLazy: Lazy<WefolioV8ViewModel?> = lazy {
        context?.let {
            it.findFragmentActivity()?.let { act ->
                getViewModel(act, WefolioV8ViewModel::class.java)
            }
        }
    }

    private val adapterLazy = lazy {
        WefolioAddPortfolioAdapter()
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        onRefreshAction()
    }

    private val loadMoreListener = OnLoadmoreListener {
        onLoadMoreAction()
    }

    override fun getCustomViewModel(): WealthWeFolioAddTickerViewModel? {
        return getWealthViewModel()
    }

    /**
     * Passes the activity as the owner rather than this fragment, so the item list and the
     * isLoaded flag are kept when the fragment's view is recreated.
     */
    fun getWealthViewModel(): WealthWeFolioAddTickerViewModel? {
        return context?.let {
            it.findFragmentActivity()?.let { act ->
                getViewModel(act, WealthWeFolioAddTickerViewModel::class.java)
            }
        }
    }

    private fun getWefolioViewModel() = wefolioViewModelLazy.value

    private fun getListAdapter() = adapterLazy.value

    /**
     * Results do not come back here; they arrive through the tickerItems and pageRequestState
     * observers set up in onViewCreated.
     */
    private fun onRefreshAction() {
        getViewModel<WealthWeFolioAddTickerViewModel>().refresh()
    }

    private fun onLoadMoreAction() {
        getViewModel<WealthWeFolioAddTickerViewModel>().loadNextPage()
    }

    /**
     * Both fields become null when the shared view model cannot be resolved, so the list view
     * model must cope with a missing tab id and name.
     */
    override fun initViewModel() {
        super.initViewModel()
        getViewModel<WealthWeFolioAddTickerViewModel>().uuid = getWefolioViewModel()?.selectedTabId
        getViewModel<WealthWeFolioAddTickerViewModel>().keyword = getWefolioViewModel()?.selectedTabName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipping the refresh when data already exists keeps the previously loaded pages when the
        // view is rebuilt, instead of reloading from page one.
        val hasDataInitialized = getViewModel<WealthWeFolioAddTickerViewModel>().isLoaded
        if (!hasDataInitialized) {
            showLoading()
            getViewModel<WealthWeFolioAddTickerViewModel>().refresh()
        }
        binding.vpSwipeRefreshLayout.setEnableLoadMore(true)
        binding.vpSwipeRefreshLayout.setOnRefreshListener(refreshListener)
        binding.vpSwipeRefreshLayout.setOnLoadmoreListener(loadMoreListener)
        binding.wefolioAddPortfolioRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.wefolioAddPortfolioRecyclerView.adapter = getListAdapter()

        getViewModel<WealthWeFolioAddTickerViewModel>().tickerItems.observe(viewLifecycleOwner) {
            // The footer is removed before the new list is set because addDisclaimerFooter adds it
            // again; without this step, each update would stack another disclaimer.
            getListAdapter().removeAllFooterView()
            getListAdapter().setList(it)
            addDisclaimerFooter()
        }

        // Any exception while registering this observer is swallowed. Its stack trace is printed
        // only on an emulator, and page indicators would then never be finished.
        runCatching {
            getViewModel<WealthWeFolioAddTickerViewModel>().pageRequestState.observe(viewLifecycleOwner) {
                handlePageState(it)
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator()) {
                it.printStackTrace()
            }
        }
    }

    /**
     * For the first page, setLoadmoreFinished(!hasMore) shuts off load-more when a single page
     * holds everything, for example hasMore=false. Later pages either end the load-more spinner or
     * mark that no data remains. All other states are ignored, so indicators stay as they are.
     */
    private fun handlePageState(d: PageRequestState) {
        when (d) {
            is PageRequestState.SuccessState -> {
                if (d.isFirst) {
                    binding.vpSwipeRefreshLayout.setLoadmoreFinished(!d.hasMore)
                    binding.vpSwipeRefreshLayout.finishRefresh()
                } else {
                    if (d.hasMore) {
                        binding.vpSwipeRefreshLayout.finishLoadMore()
                    } else {
                        binding.vpSwipeRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

            else -> {

            }
        }
    }

    private fun addDisclaimerFooter() {
        // When the list is null or empty, the method shows the empty view and returns early, so
        // the parent's loading is not hidden and no footer is added.
        val hasItems = getViewModel<WealthWeFolioAddTickerViewModel>().tickerItems.value
        if (hasItems.isNullOrEmpty()) {
            showEmpty()
            return
        }

        refreshParentFolio()
        showContent()

        // The data disclaimer footer is only shown once the last page has been loaded
        val isLastPage = (getViewModel<WealthWeFolioAddTickerViewModel>().pageRequestState.value as? PageRequestState.SuccessState)?.hasMore == false
        // This is also false when the state is not a SuccessState, because the cast then yields
        // null, so no footer is shown in that case.
        if (isLastPage) {
            ItemWefolioAddDataDisclaimerBinding.inflate(LayoutInflater.from(context), binding.wefolioAddPortfolioRecyclerView, false).let {
                // A comma is appended to the localized text.
                it.text1.text = "${getFormattedString(R.string.Basket_Security_Invest_1013)},"
                it.root.setOnClickListener {
                    // A click opens the data-disclaimer page in a web view, using the second
                    // string as its title.
                    JumpRouter.jump(context, ActionCollection.webViewUrl(ProtocolUrl.WB_DATA_DISCLAIMER.toUrl(false), getFormattedString(R.string.JY_XD_12_1010)))
                }
                getListAdapter().addFooterView(it.root)
            }
        }
    }

    /**
     * This has an effect only when the parent is a WeFolioAddTickerFragmentV2; under any other
     * parent it does nothing.
     */
    private fun refreshParentFolio() {
        (parentFragment as? WeFolioAddTickerFragmentV2)?.hideLoading()
    }
}

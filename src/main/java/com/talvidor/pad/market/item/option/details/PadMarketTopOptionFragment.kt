/*
 * Shows a ranked options table with pull-to-refresh and load-more, plus a four-column grid of
 * region tabs when the parameters mark it as the full list. initViews binds the views,
 * onViewCreated attaches the view-model observers and the listeners, and loadData sets the title
 * and asks the view model for the first page. Results come back as LiveData: request state drives
 * the refresh layout, rows go to the table adapter, and the tab list goes to the tab adapter.
 * detailParams is shared state: tab clicks and tab-list updates both rewrite its exchange code.
 */
package com.talvidor.pad.market.item.option.details

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.render
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DensityUtils
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.list.view.topoption.details.TopOptionDetailViewModel
import com.talvidor.marketmodule.list.view.topoption.details.TopOptionParam
import com.talvidor.marketmodule.list.view.topoption.details.TopOptionScrollAdapter
import com.talvidor.marketmodule.utils.LoadingLayoutHelper
import com.talvidor.pad.market.R
import com.talvidor.pad.market.databinding.FragmentPadMarketTopOptionBinding
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment
import kotlinx.coroutines.runBlocking

class PadMarketTopOptionFragment : PadMarketBaseCollectMvpFragment<BasePresenter<Any?>?>() {
    private var binding: FragmentPadMarketTopOptionBinding? = null

    /**
     * Built from the fragment arguments, or from an empty Bundle when there are none; the same
     * instance is passed to the view-model factory.
     */
    private val detailParams: TopOptionParam by lazy {
        TopOptionParam(arguments ?: Bundle())
    }

    private val detailAdapter: TopOptionScrollAdapter by lazy {
        // Uses the region at first access; later tab changes reach the adapter through
        // rankType.
        TopOptionScrollAdapter(context, detailParams.exchangeCode)
    }

    private val tabAdapter: MarketTabAdapter by lazy { MarketTabAdapter(context) }

    /**
     * Read from the current binding on each access, so it is null until initViews sets binding.
     */
    private val swipeRefresh: WbSwipeRefreshLayout?
        get() = binding?.wbSwipeRefreshLayout

    private val viewModel: TopOptionDetailViewModel by lazy {
        this.getViewModel(TopOptionDetailViewModel::class.java, "") { TopOptionDetailViewModel(detailParams) }
    }

    /**
     * This fragment works without a presenter.
     */
    override fun createPresenter(): BasePresenter<Any?>? = null

    override fun getLayoutId() = R.layout.fragment_pad_market_top_option

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        bindListeners()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        initData()
    }

    override fun initViews() {
        // The binding is taken from the swipe-refresh layout already inside contentView rather
        // than inflated; if that view is missing, binding stays null and the whole setup block is
        // skipped.
        val view = contentView?.findViewById<View>(R.id.wbSwipeRefreshLayout)
        binding = if (view != null) FragmentPadMarketTopOptionBinding.bind(view) else null
        binding?.apply {
            val context = root.context
            val hasTabs = detailParams.isFullList
            tabRecyclerView.isVisible = hasTabs
            scrollableLayout.setEnableOneDirectionTouch(true)
            wbSwipeRefreshLayout.setEnableLoadMore(true)
            // The table adapter is tagged with the rank type from the arguments before it is
            // attached to the table.
            detailAdapter.setSourceTag(detailParams.rankType)
            talvidorTableView.setAdapter(detailAdapter)

            if (hasTabs) {
                tabRecyclerView.layoutManager = GridLayoutManager(context, 4)
                tabRecyclerView.addItemDecoration(
                    DividerDecoration.DividerBuilder(context)
                        .size(com.talvidor.resource.R.dimen.dd04).color(0)
                        .build()
                )
                tabRecyclerView.addItemDecoration(
                    DividerItemDecoration.DividerBuilder(context)
                        .size(com.talvidor.resource.R.dimen.dd04).color(0)
                        .build()
                )
                // Preselects the tab whose id equals the exchange code from the arguments.
                tabAdapter.setSelectedId(detailParams.exchangeCode)
                tabRecyclerView.adapter = tabAdapter
                DensityUtils.disableItemAnimations(tabRecyclerView)
            }

            LoadingLayoutHelper.setEmptyViewTopMargin(contentLoadingLayout)
        }
    }

    override fun loadData() {
        super.loadData()
        // An empty rankType falls back to the localized default list title, so "" becomes that
        // string and any other value is shown as is.
        val rankData = detailParams.rankType.takeIf { it.isNotEmpty() }
            ?: getFormattedString(com.talvidor.marketmodule.R.string.Options_Rank_List_1024)
        setTitle(rankData)
        // The loading state is shown before the request; pageRequestState later replaces it
        // through render.
        showLoading()
        viewModel.loadData()
    }

    /**
     * Returns early with null when binding is not set yet, so no listener is registered in that
     * case.
     */
    private fun bindListeners() = binding?.apply {
        wbSwipeRefreshLayout.apply {
            setOnRefreshListener { -> viewModel.refreshData() }
            setOnLoadmoreListener { viewModel.loadMore() }
        }
        // The order matters: the params and the tab selection are updated first, then the table's
        // rank type, and only then does the view model reload for the new tab id.
        tabAdapter.setClickListener { _, tabItem ->
            detailParams.exchangeCode = tabItem.id
            tabAdapter.setSelectedId(tabItem.id)
            detailAdapter.rankType = tabItem.id
            viewModel.changeRankType(tabItem.id)
        }

        // Points the scroll helper at the table's RecyclerView, so isTop below reports that list's
        // position.
        scrollableLayout.helper.setCurrentScrollableContainer {
            talvidorTableView.getRecyclerView()
        }
        // Pull-to-refresh is only enabled while the table is scrolled to the top
        scrollableLayout.setOnScrollListener { currentY, _ ->
            val scrollTop = currentY == 0 && scrollableLayout.helper.isTop()
            val isRefresh = wbSwipeRefreshLayout.isRefreshing
            // Example: with currentY 0, the table at its top and no refresh running, refresh is
            // enabled. If a refresh is running and the user scrolls away from the top, refresh is
            // disabled.
            if (scrollTop && !isRefresh) {
                wbSwipeRefreshLayout.setEnableRefresh(true)
                wbSwipeRefreshLayout.finishRefresh(false)
            } else if (isRefresh && (currentY != 0 || !scrollableLayout.helper.isTop())) {
                wbSwipeRefreshLayout.setEnableRefresh(false)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            // Request state is rendered against swipeRefresh, which stays null until binding is
            // set.
            it.render(this, swipeRefresh)
        }
        viewModel.data.observe(viewLifecycleOwner) {
            // The observer passes the adapter the update index and count along with the rows.
            detailAdapter.updateData(it.dataList, it.updateIndex, it.count)
            if (it.dataList.isNotEmpty()) {
                // The swipe hint is shown only once per page class
                val key = "had_show_guide${javaClass.name}"
                // The flag is read synchronously on the observer's thread. Any exception, or a
                // null value, is treated as not yet shown.
                val hadShowGuide = runBlocking {
                    try {
                        getStore("appConfig").get(key, Boolean::class.javaObjectType, false) {} ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                if (!hadShowGuide) {
                    // The hint plays 100 ms after posting. The flag is written right away, so a
                    // later non-empty update does not replay it.
                    postAction(100L) {
                        detailAdapter.playHintAnimation()
                    }
                    putStoreValue(key, true, "appConfig")
                }
            }
        }
        viewModel.tabList.observe(viewLifecycleOwner) {
            tabAdapter.replaceItems(it)
            // If the stored region is not among the new tabs, it falls back to the first tab; an
            // empty list keeps the stored exchange code.
            if (it.find { item -> item.id == detailParams.exchangeCode } == null) {
                it.firstOrNull()?.let { first -> detailParams.exchangeCode = first.id }
            }
            // Reselects only when the exchange code differs from the adapter's current selection.
            if (detailParams.exchangeCode != tabAdapter.selectedId) {
                tabAdapter.setSelectedId(detailParams.exchangeCode)
            }
        }
    }

}

/*
 * Shows a pull-to-refresh, paged list of saved screener rules for one market type, with
 * ScreenerHomeViewModel holding the data and paging. onViewCreated wires the RecyclerView and
 * starts the first load, onResume and pull-to-refresh call refreshScreeners, and load-more calls
 * loadNextPage. observePageState turns the view model's page status, one-shot events and data list
 * into loading/error states, refresh-footer updates, toasts and navigation to the builder. When
 * marketType is 3 and the region service does not report support, a text footer is added and
 * resized on adapter inserts, removals and list height changes so that it fills the space below
 * the last rule.
 */
package com.talvidor.marketmodule.screener.common.home

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentOptionScreenerHomeLayoutBinding
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderActivityLauncher
import com.talvidor.marketmodule.screener.common.home.adapter.ScreenerRuleItemAdapter
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.marketmodule.utils.PageViewState
import com.talvidor.marketmodule.utils.UiEvent
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.marketmodule.utils.observeDistinct
import com.talvidor.marketmodule.utils.observeEach
import kotlin.math.max

class ScreenerHomeFragment : AppBaseVisibleFragment<FragmentOptionScreenerHomeLayoutBinding, ScreenerHomeViewModel>(),
    OnRefreshLoadmoreListener {
    /**
     * Passed unchanged to the builder launcher as its source argument.
     */
    var source: String = "source_normal"

    /**
     * Must be set before the view model, adapter or showSubscribeBanner is first used, because
     * each reads it once. Values 1 to 4 pick the page name, and 3 enables the footer.
     */
    var marketType: Int = 2

    /**
     * 筛选器首页筛选器ID
     */
    var screenerId: String? = null

    /**
     * ETF筛选器且区域服务不支持时，在列表底部增加一个填充剩余区域的提示View
     */
    private val showSubscribeBanner: Boolean by lazy {
        // The infix and does not short-circuit, so the region service is looked up even when
        // marketType is not 3.
        val isOtherRegion = marketType == 3

        isOtherRegion and (getService(RegionService::class.java)?.isSupported().orFalse().not())
    }

    /**
     * The data observer is registered only when the banner applies, which matches the same check
     * before unregistering in initViews' onDestroy hook.
     */
    private val adapter by lazy {
        ScreenerRuleItemAdapter(marketType).apply {
            if (showSubscribeBanner) {
                // 底部View需要填充剩余区域，所以需要监听条目变化时动态计算高度
                registerAdapterDataObserver(dataObserver)
            }
        }
    }

    private val dataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // 在第一个位置插入单个条目时，计算高度需要剔除第一个条目
                val isEmpty = positionStart == 0 && itemCount == 1
                updateEmptyLayoutHeight(isEmpty)
            }

            /**
             * Removals never subtract the first child, whatever range was removed.
             */
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                updateEmptyLayoutHeight(false)
            }
        }
    }

    val layoutManager by lazy {
        WrapContentLinearLayoutManager(context)
    }

    private val itemDecoration by lazy {
        SpaceItemDecoration(40.dpToPx())
    }

    /**
     * MATCH_PARENT is only the starting size; updateEmptyLayoutHeight later replaces the height,
     * and bottom gravity keeps the text at the bottom of the filler.
     */
    private val emptyView by lazy {
        TalvidorTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            setText(R.string.Funds_Trd_Prf_US_SC_1011)
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }

    /**
     * The empty key with this factory builds the view model from marketType and screenerId as they
     * are when viewModel is first accessed.
     */
    override fun getCustomViewModel(): ScreenerHomeViewModel {
        return getViewModel<ScreenerHomeViewModel>("") {
            ScreenerHomeViewModel(marketType, screenerId)
        }
    }

    private fun addEmptyFooter() {
        // This repeats the marketType check already made by showSubscribeBanner at both call
        // sites.
        if (marketType == 3) {
            adapter.addFooterView(emptyView)
        }
    }

    /**
     * Does nothing until a footer exists. Inside the let block, emptyView is the adapter's footer
     * layout, not the text view field.
     */
    private fun updateEmptyLayoutHeight(isEmpty: Boolean) {
        adapter.footerLayout?.let { emptyView ->
            val params = emptyView.layoutParams
            if (adapter.data.isNullOrEmpty()) {
                // 没有数据时不显示底部View
                params.height = 0
            } else {
                // If the last visible position is the footer itself, the rule above it is used as
                // the bottom reference instead.
                val last = layoutManager.findLastVisibleItemPosition()
                var lastView = layoutManager.findViewByPosition(last)
                if (lastView == adapter.footerLayout) {
                    // 最后可见的是底部View时，取它前一个条目
                    lastView = layoutManager.findViewByPosition(last - 1)
                }
                // If that item has no attached view, the method returns and the current footer
                // height is kept.
                if (lastView == null) {
                    return
                }
                // 底部View与最后一个条目之间的距离
                val emptyMarginTop = if (adapter.footerLayout!!.top == 0) {
                    0
                } else {
                    emptyView.top - lastView.bottom
                }
                // Worked example at density 3: a 1000px refresh layout, a 120px decoration gap, no
                // margin and a last item bottom of 600 give 280px. A bottom of 900 gives -20, so
                // the 156px (52dp) floor applies.
                var height = binding.swipeRefresh.height - 40.dpToPx() - emptyMarginTop
                if (isEmpty) {// 需要剔除第一个条目的高度
                    // getChildAt(0) is the first attached child, which is the first item only when
                    // the list is scrolled to the top.
                    val emptySatus = layoutManager.getChildAt(0)
                    height -= emptySatus?.measuredHeight.orElse(0)
                }
                val minHeight = 52.dpToPx()
                params.height = max(height - lastView.bottom, minHeight)
            }
            // Assigning the params back makes the footer pick up the new height.
            emptyView.layoutParams = params
        }
    }

    /**
     * The subscription callback's results are ignored here.
     */
    private fun onSubscriptionResult(hasSubscription: Boolean, freeLimit: Boolean, subscriptionChecked: Boolean) {
        // 只触发订阅状态查询，结果不做处理
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingLayout.applyBackgroundColor(com.talvidor.resource.R.attr.zx008.resolveColor())
        binding.stockScreenRv.adapter = adapter
        binding.stockScreenRv.layoutManager = layoutManager
        // Removing before adding keeps a single copy of the lazily kept decoration when the view
        // is created again.
        binding.stockScreenRv.removeItemDecoration(itemDecoration)
        binding.stockScreenRv.addItemDecoration(itemDecoration)
        binding.stockScreenRv.let {
            // Before the list's first layout, adding the footer waits for one layout pass, and the
            // listener removes itself so it runs only once.
            if (!ViewCompat.isLaidOut(it) || it.isLayoutRequested) {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        it.removeOnLayoutChangeListener(this)
                        if (showSubscribeBanner) {
                            addEmptyFooter()
                        }
                    }
                })
            } else {
                if (showSubscribeBanner) {
                    addEmptyFooter()
                }
            }
        }
        DensityUtils.setupRecyclerView(binding.stockScreenRv)
        // On first display this load is followed by the refreshScreeners call in onResume.
        viewModel.loadScreeners()
        // 订阅鉴权
        getService(ISubscriptionService::class.java)?.isUserSubscribed(
            "PINC") { hasSubscription, freeLimit, subscriptionChecked ->
            onSubscriptionResult(hasSubscription,freeLimit,subscriptionChecked)
        }
    }

    override fun initViews() {
        super.initViews()
        binding.swipeRefresh.setEnableLoadmore(true)
        binding.swipeRefresh.setOnRefreshLoadmoreListener(this)
        // runCatching keeps an exception from unregistering an observer that is not registered out
        // of destroy.
        observeLifecycleEvents(onDestroy = {
            if (showSubscribeBanner) {
                runCatching { adapter.unregisterAdapterDataObserver(dataObserver) }
            }
        })
        // 确保列表总高度发生改变时都将emptyview的高度刷新
        binding.stockScreenRv.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != oldBottom) {
                updateEmptyLayoutHeight(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is reloaded when returning from the builder screen.
        viewModel.refreshScreeners()
    }

    override fun observePageState() {
        super.observePageState()

        // Idle, Loading and Error map to content, loading and error views; the error retry calls
        // loadScreeners, and other statuses are ignored.
        viewModel.observeState().observeDistinct(
            this,
            PageViewState::pageStatus
        ) { pageStatus ->
            when (pageStatus) {
                is PageStatus.Idle -> showContent()
                is PageStatus.Loading -> showLoading()
                is PageStatus.Error -> showError(pageStatus.msg) { viewModel.loadScreeners() }
                else -> {}
            }
        }

        viewModel.observeEvents().observeEach(this) { event ->
            when (event) {
                is UiEvent.ShowToast -> ToastHelper.showToast(event.message)
                is UiEvent.HideLoadingDialog -> binding.swipeRefresh.finishRefresh()
                is UiEvent.FinishLoadMore -> {
                    // The no-more-data flag is reset before finishing, so a later page can still
                    // load after an earlier end-of-list.
                    if (event.hasMore) {
                        binding.swipeRefresh.resetNoMoreData()
                        binding.swipeRefresh.finishLoadmore()
                    } else {
                        binding.swipeRefresh.finishLoadmoreWithNoMoreData()
                    }
                }
                is UiEvent.ShowLoadingDialog -> LoadingDialogManager.showLoading(activity, "")
                is UiEvent.HideToast -> LoadingDialogManager.dismissLoading()
                is ScreenerHomeViewModel.UpdateScreenerRule -> startBuilderActivity(event.stockScreenerListBean)
                is ScreenerHomeViewModel.ScreenerRuleDetail -> startBuilderActivity(event.stockScreenerListBean, false)
                else -> {}
            }
        }

        viewModel.data.observeSafeOrNull(this, false) { notNullData ->
            notNullData ?: return@observeSafeOrNull
            // Despite its name, this is true when at least one incoming item is missing from the
            // current adapter data.
            val containsAll = !adapter.data.containsAll(notNullData)
            // Rule ids are compared as strings, with a missing first item or id becoming an empty
            // string.
            val firstCurrentId = adapter.data.filterIsInstance<StockScreenerListBean>().firstOrNull()?.id.orEmpty()
            val firstNewId = notNullData.firstOrNull()?.id.orEmpty()
            val isSameFirstItem = firstCurrentId == firstNewId
            val newDataList = notNullData.toMutableList<ListItem>()
            // The separate empty layout is shown only when the new list has no rules.
            if (newDataList.isEmpty()) {
                binding.llEmptyLayout.visibility = View.VISIBLE
            } else {
                binding.llEmptyLayout.visibility = View.GONE
            }
            adapter.setDiffNewData(newDataList) {
                // For example, current [A, B] and new [C, A, B] scroll to the top after the diff,
                // while new [A, B, C] from paging keeps the position because the first id is
                // unchanged.
                if (containsAll && !isSameFirstItem) layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
        // The error state gets the same background as the one set in onViewCreated.
        loadingLayout.applyBackgroundColor(com.talvidor.resource.R.attr.zx008.resolveColor())
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadNextPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        viewModel.refreshScreeners()
    }

    /**
     * isUpdate defaults to true, and a null screener id is passed as an empty string.
     */
    private fun startBuilderActivity(screener: StockScreenerListBean, isUpdate: Boolean = true) {
        ScreenerBuilderActivityLauncher.startActivity(
            context,
            screener.strategyStr,
            screener.id.orEmpty(),
            screener.name,
            source,
            isUpdate,
            marketType.toString()
        )
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Statistics start here and end in onFragmentInvisible, so the two calls always come in
        // pairs with visibility changes.
        startStatistics()
        TalvidorReportManager.reportPageWithExtra(getPageName(), "exp", null)
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    /**
     * Market types outside 1 to 4 fall back to the base class page name.
     */
    override fun getPageName(): String {
        return when (marketType) {
            1 -> {
                "Markets_stock_screeners"
            }
            2 -> {
                "Markets_option_screeners"
            }
            3 -> {
                "Markets_ETF_screeners"
            }
            4 -> {
                "Markets_mutualFunds_screeners"
            }
            else -> super.getPageName()
        }
    }
}

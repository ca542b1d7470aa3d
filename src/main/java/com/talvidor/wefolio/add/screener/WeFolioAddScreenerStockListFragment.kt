/*
 * Shows a paged list of stocks for one screener id, loaded through a per-screener view model that
 * the hosting activity holds. The first visible callback triggers loading. Each data update fills
 * the adapter, reports the symbols and adds a disclaimer footer once, while page request states
 * drive the loading, error, empty and spinner-finishing UI. Selection changes send tab-click
 * tracking only while the shared WefolioV8ViewModel reports page 1. setScreenerId must be called
 * before the view model is first read, because the id becomes its key.
 */
package com.talvidor.wefolio.add.screener

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.commonmodule.webview.url.ProtocolUrl
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.adapter.WefolioAddPortfolioAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddScreenerStockListBinding
import com.talvidor.dynamicmodule.databinding.ItemWefolioAddDataDisclaimerBinding
import com.talvidor.wefolio.add.SelectionListener
import com.talvidor.wefolio.add.viewmodel.WefolioAddScreenerStockListViewModel
import com.talvidor.wefolio.symbollist.SymbolListReporter

/**
 * Screener 标的池列表页面
 */
class WeFolioAddScreenerStockListFragment :
    AppBaseVisibleFragment<FragmentWefolioAddScreenerStockListBinding, WefolioAddScreenerStockListViewModel>(),
    OnRefreshLoadmoreListener, ScrollableViews.Scrollable, SelectionListener {
    private var screenerId: String? = null
    /**
     * Never reset, so the footer stays attached across refreshes that replace the list through
     * setList.
     */
    private var footerAdded = false// 是否已添加往期数据免责声明，避免重复添加
    private val adapter: WefolioAddPortfolioAdapter by lazy {
        WefolioAddPortfolioAdapter()
    }
    // 用于推导symbols 列表
    private val listHelper = SymbolListReporter(this)
    // 是否需要清空
    private var needsClear: Boolean = false

    /**
     * Resolved once from the activity reached through the context. If the context is null on first
     * access, lazy caches null and selection tracking stays disabled for this fragment's lifetime.
     */
    private val wefolioViewModel by lazy {
        // 显式传递 WefolioV8ViewModel 的作用域来获取 wefolioViewModel
        val actFragment = this.context?.findFragmentActivity()
        actFragment?.getViewModel(WefolioV8ViewModel::class.java)
    }

    /**
     * 为当前 Fragment 创建一个独立的 ViewModel，用于管理数据加载、分页、刷新等逻辑。
     */
    override fun getCustomViewModel(): WefolioAddScreenerStockListViewModel? = getStockListViewModel()

    /**
     * 设置 ScreenerID
     * @param id Screener ID
     */
    fun setScreenerId(id: String?) {
        // Only takes effect if called before getStockListViewModel first runs, since the id is
        // captured both as the lookup key and as the constructor argument.
        this.screenerId = id
    }

    /**
     * 获取 ScreenerID
     * @return Screener ID
     */
    fun getScreenerId(): String? {
        return screenerId
    }

    /**
     * 当前 Fragment 用于管理数据加载逻辑的 ViewModel 实例，
     */
    fun getStockListViewModel(): WefolioAddScreenerStockListViewModel? {
        // Scoped to the activity and keyed by screener id, so fragments for different screeners
        // get separate instances. A null id falls back to the same empty key as every other
        // id-less fragment.
        return activity?.getViewModel(WefolioAddScreenerStockListViewModel::class.java, screenerId ?: "") {
            WefolioAddScreenerStockListViewModel(getScreenerId() ?: "")
        }
    }

    /**
     * 页面视图创建完成回调
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stockListRecycleView.layoutManager = LinearLayoutManager(this.context)
        binding.stockListRecycleView.adapter = this.adapter
        binding.stockListRecycleView.itemAnimator = null
        //下拉刷新上拉加载
        binding.vpSwipeRefreshLayout.setOnRefreshLoadmoreListener(this)
        // Pull-down maps to start and pull-up to stop on the view model. Both spinners are
        // finished only in showContent and showError.
        binding.vpSwipeRefreshLayout.setDisableContentWhenRefresh(true)
        //上拉加载
        binding.vpSwipeRefreshLayout.setEnableLoadmore(true)
    }

    /**
     * 添加数据免责声明 Footer
     * 仅添加一次，避免重复
     */
    private fun addDisclaimerFooter() {
        if (!footerAdded) {
            val footerBinding = ItemWefolioAddDataDisclaimerBinding.inflate(
                LayoutInflater.from(context),
                binding.stockListRecycleView,
                false
            )
            // The trailing comma is appended in code, so the resource text itself carries no
            // separator before the clickable part.
            footerBinding.text1.text =
                getFormattedString(R.string.Basket_Security_Invest_1013) + ",";
            // The whole footer row is the tap target and opens the data disclaimer page in a
            // titled web view.
            footerBinding.root.setOnClickListener {
                // 跳转逻辑
                JumpRouter.jump(
                    context, ActionCollection.webUrlWithTitle(
                        ProtocolUrl.WB_DATA_DISCLAIMER.toUrl(false),
                        getFormattedString(R.string.JY_XD_12_1010),
                    )
                )
            }
            // addFooterView appends after the list items, and setList does not remove it.
            adapter.addFooterView(footerBinding.root)
            footerAdded = true
        }
    }

    /**
     * 页面可见时加载第一页数据
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        // Loading waits until the first time the page is visible, not until view creation, so
        // hidden tabs do not fetch.
        viewModel.load()
    }

    /**
     * 监听页面状态和数据变化
     */
    override fun observePageState() {
        super.observePageState()
        // 监听数据列表，刷新适配器
        viewModel.data.observeSafe(this) {
            if (it.isEmpty()) {
                // An empty list leaves the previous adapter contents and the footer in place and
                // only switches the loading layout.
                showEmpty()
            } else {
                // symbols 列表推导
                listHelper.trackSymbolList(it)
                // updateSymbolIds runs before onSelectionChanged so that a pending clear is
                // checked against the new data.
                listHelper.updateSymbolIds(it)
                // 选中发生变化，判定是否需要清空
                onSelectionChanged(false, null)
                adapter.setList(it)
                // 静默添加数据免责声明，仅添加一次
                addDisclaimerFooter()
            }
        }
        // 监听页面刷新状态，处理上拉加载等 pageState
        viewModel.pageRequestState.observeSafe(this, true) { state ->
            handleState(state)
        }
    }

    /**
     * 下拉刷新：重置分页并重新加载
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.viewModel.start()
    }

    /**
     * 上拉加载：加载下一页
     */
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        this.viewModel.stop()
    }

    // --- 以下为状态统一处理 ---
    override fun showContent() {
        super.showContent()
        binding.vpSwipeRefreshLayout.finishRefresh()
        binding.vpSwipeRefreshLayout.finishLoadmore()
    }

    /**
     * Unlike showError, this does not finish the refresh or load-more spinners, so a MessageState
     * arriving during a pull leaves them for a later SuccessState.
     */
    override fun showEmpty(msg: CharSequence) {
        if (this.isLayoutEnabled) {
            loadingLayout.showEmptyWithIcon(msg)
        }
    }

    override fun showError(msg: String, retry: () -> Unit) {
        binding.vpSwipeRefreshLayout.finishRefresh()
        binding.vpSwipeRefreshLayout.finishLoadmore()
        if (this.isLayoutEnabled) {
            loadingLayout.showErrorWithRetry(
                msg,
                retry = retry
            )
        }
    }

    /**
     * 处理页面状态变化
     */
    private fun handleState(state: PageRequestState) {
        when (state) {
            is PageRequestState.SuccessState -> {
                showContent()
                // Load-more is re-enabled or disabled on every success, so a refresh that returns
                // more pages turns it back on after the last page turned it off.
                binding.vpSwipeRefreshLayout.setEnableLoadmore(state.hasMore)
            }

            is PageRequestState.ErrorState -> showError(state.message, state.retry)
            is PageRequestState.LoadingState -> showLoadingDefault(state.message)
            is PageRequestState.MessageState -> showEmpty(state.message)
        }
    }

    /**
     * 返回可滚动的列表视图
     */
    override fun getScrollableView(): View {
        return this.binding.stockListRecycleView
    }

    override fun onSelectionChanged(hasSelection: Boolean, fromPosition: Int?) {
        val vm = wefolioViewModel
        vm?.let {
            // 只有当 fragment 是当前显示时才会调用
            if (vm.currentPage == 1) {
                if (hasSelection) {
                    // A selection with no symbols tracks nothing yet and defers one report to the
                    // next deselection.
                    if(listHelper.symbolIds.isBlank()){
                        // 选中，但是没有选中 标的，需要清空
                        needsClear = true
                    }else{
                        // 选中了数据
                        listHelper.trackTabClick()
                        needsClear = false
                    }
                } else {
                    if (needsClear) {
                        // 上次选中 没有可选代码，这次取消时 需要发送空代码
                        listHelper.trackTabClick()
                        needsClear = false
                    }
                }
            }
        }
    }

    /**
     * Page name reported to the base fragment, used for this step of creating a wefolio from a
     * screener.
     */
    override fun getPageName(): String = "Create_wefolio_step2_screener"
}

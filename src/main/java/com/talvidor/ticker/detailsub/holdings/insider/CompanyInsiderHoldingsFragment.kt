/*
 * Shows a ticker's insider holdings: a horizontal tab strip, an overview card of three change
 * rows, and a sortable list with sticky headers, all inside a scrollable layout with
 * pull-to-refresh and load-more. initParams reads the ticker id and builds three tabs, and
 * initViews wires the adapters and listeners, starts presenter.loadData and shows the loading
 * state. The presenter answers through the CompanyInsiderHoldingsView callbacks: showHoldings,
 * showDetail, setLoading and the load-more state methods. Tab clicks, sort clicks, refresh and
 * load-more are all forwarded to the presenter. newPresenter reads mTickerId, so the ticker
 * argument must be parsed before the presenter is created.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.CompanyInsiderDetailData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.SimpleDividerDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.baseui.views.loading.applyHeightToViews
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChangeColorizer
import com.talvidor.ticker.databinding.FragmentCompanyInsiderHoldingsBinding
import com.talvidor.ticker.detailsub.holdings.HoldingItem
import com.talvidor.views.table.StickyHeadersLinearLayoutManager
import java.math.BigDecimal

class CompanyInsiderHoldingsFragment : BaseViewBindingFragment<FragmentCompanyInsiderHoldingsBinding, CompanyInsiderHoldingsPresenter>(), OnRefreshLoadmoreListener, ScrollableViews.Scrollable, CompanyInsiderHoldingsView,
    TabClickListener {
    /**
     * Set only in initParams from the "key_ticker_id" argument; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTickerId: String

    private lateinit var mTabAdapter: TabAdapter
    private lateinit var mDataAdapter: InsiderHoldingsAdapter
    /**
     * Set to "0" in initParams, which highlights the first tab, and updated on every non-null tab
     * click.
     */
    private var selectedTabId: String? = null
    /**
     * The list that the scrollable layout hands the vertical scroll to.
     */
    private lateinit var scrollContainer: RecyclerView
    /**
     * Holds three entries with ids "0", "1" and "2", added in initParams and pushed to the tab
     * adapter by loadData.
     */
    private val tabs: MutableList<MarketCommonTabBean> = mutableListOf()
    /**
     * Lazy and nullable: it stays null if there is no context at first access, and
     * applyChangeColor then falls back to the theme color.
     */
    private val helper: ChangeColorizer? by lazy {
        context?.let { ChangeColorizer(it) }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCompanyInsiderHoldingsBinding {
        return inflateBinding(inflater, container, attachToParent)
    }

    /**
     * The scrollable layout receives this view through setScrollableContainer(this) in initViews,
     * so it always gets the data list.
     */
    override fun getScrollableView(): View {
        return getRecyclerView()
    }

    override fun newPresenter(): CompanyInsiderHoldingsPresenter {
        return CompanyInsiderHoldingsPresenter(mTickerId)
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCompanyInsiderHoldingsBinding {
        return FragmentCompanyInsiderHoldingsBinding.inflate(inflater, container, attachToParent)
    }

    fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun initParams() {
        // Uses the same key that newInstance writes, so a fragment built any other way has no
        // ticker id here.
        mTickerId = getParm("key_ticker_id")
        tabs.add(
            MarketCommonTabBean(
                "0",
                getString(R.string.GGXQ_GS_Shareholder_1020),
                true
            )
        )
        tabs.add(MarketCommonTabBean("1", getString(R.string.GGXQ_GS_Shareholder_1009), true))
        tabs.add(MarketCommonTabBean("2", getString(R.string.GGXQ_GS_Shareholder_1010), true))
        // Must match one of the tab ids above so the tab adapter has a selected item when
        // initViews passes it on.
        selectedTabId = "0"
    }

    override fun initViews() {
        setupTitle()
        initStatusBar()
        scrollContainer = viewBinding.recyclerView
        viewBinding.scrollableLayout.setEnableOneDirectionTouch(true)
        // This fragment receives both onRefresh and onLoadmore, and each one only delegates to the
        // presenter.
        viewBinding.swipeRefreshLayout.setOnRefreshLoadmoreListener(this)
        viewBinding.swipeRefreshLayout.setEnableLoadmore(true)

        viewBinding.tabRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.tabRecyclerView.addItemDecoration(
            DividerDecoration.Builder(requireContext())
                .size(com.talvidor.resource.R.dimen.dd06)
                .margin(0)
                .build()
        )
        mTabAdapter = TabAdapter(requireContext())
        mTabAdapter.setTabClickListener(this)
        mTabAdapter.setSelectedId(selectedTabId)
        viewBinding.tabRecyclerView.adapter = mTabAdapter
        DensityUtils.disableOverScroll(viewBinding.tabRecyclerView)

        // Makes the scrollable layout query this fragment's getScrollableView to decide when it
        // passes vertical scroll to the list.
        viewBinding.scrollableLayout.helper.setScrollableContainer(this)
        // Every scroll position change re-evaluates whether pull-to-refresh may be active.
        viewBinding.scrollableLayout.setOnScrollListener { currentY: Int, _ ->
            syncRefreshWithScroll(currentY)
        }

        viewBinding.recyclerView.layoutManager = StickyHeadersLinearLayoutManager<Any>(requireContext())
        mDataAdapter = InsiderHoldingsAdapter(requireContext())
        // Sort header clicks go straight to the presenter with the column and sort type; the
        // adapter gets new rows only through showHoldings.
        mDataAdapter.setSortListener { columnType, sortType ->
            presenter.changeSort(columnType, sortType)
        }
        viewBinding.recyclerView.adapter = mDataAdapter
        context?.let {
            val dividerDecoration = SimpleDividerDecoration(it)
            // With header and footer turned off, dividers are drawn only between rows.
            dividerDecoration.setDrawHeader(false)
            dividerDecoration.setDrawFooter(false)
            viewBinding.recyclerView.addItemDecoration(dividerDecoration)
        }

        DensityUtils.disableOverScroll(viewBinding.recyclerView)
        // The request starts before showLoading, so the loading state is already shown when the
        // first callback can arrive on a later frame.
        presenter.loadData()

        showLoading()
    }

    /**
     * The two branches are exclusive on isEnableRefresh(): the first needs it false with currentY at 0 and
     * helper.isTop() true, the second needs it true with either condition lost.
     */
    private fun syncRefreshWithScroll(currentY: Int) {
        when {
            // For example, returning to y = 0 at the top re-enables refresh once, and the next
            // move to any y above 0 turns it off again.
            currentY == 0 && viewBinding.scrollableLayout.helper.isTop() && !viewBinding.swipeRefreshLayout.isEnableRefresh() -> {
                viewBinding.swipeRefreshLayout.setEnableRefresh(true)
                viewBinding.swipeRefreshLayout.finishRefresh(false)
            }

            viewBinding.swipeRefreshLayout.isEnableRefresh() && (currentY != 0 || !viewBinding.scrollableLayout.helper.isTop()) -> viewBinding.swipeRefreshLayout.setEnableRefresh(
                false
            )
        }
    }

    /**
     * Only repopulates the tab strip; list rows and overview values arrive through showHoldings
     * and showDetail.
     */
    override fun loadData() {
        mTabAdapter.replaceItems(tabs)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        presenter.refreshData()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun showHoldings(viewModelList: List<HoldingItem>) {
        // An empty result clears the adapter before the empty state is shown.
        if (viewModelList.isEmpty()) {
            mDataAdapter.replaceItems(viewModelList)
            viewBinding.childLoadingLayout.applyHeightToViews()
            viewBinding.childLoadingLayout.showEmptyWithIcon()
        } else {
            mDataAdapter.replaceItems(viewModelList)
        }
        // Runs on both branches, so finishRefresh() and finishLoadmore() are reached even when the list is empty.
        showContent()
        viewBinding.swipeRefreshLayout.finishRefresh()
        viewBinding.swipeRefreshLayout.finishLoadmore()
    }

    /**
     * A null bean is ignored. Otherwise the field and the adapter highlight are updated before the
     * presenter is told about the new tab.
     */
    override fun onTabClick(position: String?, bean: MarketCommonTabBean?) {
        bean?.let {
            this.selectedTabId = it.id
            mTabAdapter.setSelectedId(it.id)
            presenter.selectTab(it)
        }
    }

    /**
     * Shows the no-more-data footer; showLoadMore resets it so load-more can fire again.
     */
    override fun showNoMoreData() {
        viewBinding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
    }

    override fun showLoadMore() {
        viewBinding.swipeRefreshLayout.resetNoMoreData()
    }

    override fun showLoadMoreError() {
        viewBinding.swipeRefreshLayout.finishLoadmore(false)
    }

    /**
     * A null detail hides the overview card. Otherwise each of the three rows is colored from its
     * change value and then shown in one of two forms: a zero change shows string 1024 with an
     * empty suffix, and a non-zero change shows the formatted change with suffix string 1019.
     */
    override fun showDetail(detail: CompanyInsiderDetailData?) {
        detail?.apply {
            viewBinding.overViewLayout.visibility = View.VISIBLE
            viewBinding.overViewTime.text =
                getString(R.string.GGXQ_GS_Profile_1009, DateUtils2.formatDate(updateTime))

            applyChangeColor(viewBinding.llShareHolder, shareHolderChange)
            // BigDecimal.compareTo ignores scale, so a value such as "0.00" also counts as zero
            // and takes the no-change form.
            if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(shareHolderChange)) == 0) {
                viewBinding.llShareHolder.setData(
                    com.talvidor.core.R.string.icon_share_holder,
                    com.talvidor.resource.R.attr.fz009,
                    R.string.GGXQ_Shareholder_2105_1001,
                    NumberUtils.formatCount(shareHolder),
                    getString(R.string.GGXQ_GS_Shareholder_1024),
                    ""
                )
            } else {
                val formatShareHolderChange = NumberUtils.formatNumberAddPlus(shareHolderChange)
                viewBinding.llShareHolder.setData(
                    com.talvidor.core.R.string.icon_share_holder,
                    com.talvidor.resource.R.attr.fz009,
                    R.string.GGXQ_Shareholder_2105_1001,
                    NumberUtils.formatCount(shareHolder),
                    formatShareHolderChange,
                    getString(R.string.GGXQ_GS_Shareholder_1019)
                )
            }

            // sharesChange is numeric here, while the color helper takes text, so it is passed as
            // its string form.
            applyChangeColor(viewBinding.llShares, sharesChange?.toString())
            if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(sharesChange)) == 0) {
                viewBinding.llShares.setData(
                    com.talvidor.core.R.string.icon_shares,
                    com.talvidor.resource.R.attr.fz012,
                    R.string.GGXQ_GS_Shareholder_1006,
                    NumberUtils.formatNumberAddUnit(shares),
                    getString(R.string.GGXQ_GS_Shareholder_1024),
                    ""
                )
            } else {
                val formattedSharesChange = NumberUtils.formatNumberAddUnit(sharesChange)
                // The plus sign is added only for positive values, and null counts as 0f. For
                // example, 1500f becomes "+" followed by its formatted text, while -1500f keeps
                // the formatter's output unchanged.
                val sharesChangeText = if ((sharesChange ?: 0f) > 0f) {
                    "+$formattedSharesChange"
                } else {
                    formattedSharesChange
                }
                viewBinding.llShares.setData(
                    com.talvidor.core.R.string.icon_shares,
                    com.talvidor.resource.R.attr.fz012,
                    R.string.GGXQ_GS_Shareholder_1006,
                    NumberUtils.formatNumberAddUnit(shares),
                    sharesChangeText,
                    getString(R.string.GGXQ_GS_Shareholder_1019)
                )
            }

            // Same pattern as the shares row, but the change is shown through formatNumberAddUnit
            // with the extra argument 2, and no sign is added.
            applyChangeColor(viewBinding.llOwned, owendChange?.toString())
            if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(owendChange)) == 0) {
                viewBinding.llOwned.setData(
                    com.talvidor.core.R.string.icon_owned,
                    com.talvidor.resource.R.attr.fz013,
                    R.string.GGXQ_GS_Shareholder_1008,
                    NumberUtils.formatOrDefault(owend, "--"),
                    getString(R.string.GGXQ_GS_Shareholder_1024),
                    ""
                )
            } else {
                viewBinding.llOwned.setData(
                    com.talvidor.core.R.string.icon_owned,
                    com.talvidor.resource.R.attr.fz013,
                    R.string.GGXQ_GS_Shareholder_1008,
                    NumberUtils.formatOrDefault(owend, "--"),
                    NumberUtils.formatNumberAddUnit(owendChange, 2),
                    getString(R.string.GGXQ_GS_Shareholder_1019)
                )
            }
        } ?: run {
            viewBinding.overViewLayout.visibility = View.GONE
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // INVISIBLE rather than GONE keeps the list's layout size, which the measurement below
        // reads.
        viewBinding.recyclerView.visibility = if (isLoading) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        viewBinding.childLoadingLayout.visibility = if (isLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (isLoading) {
            val locator = AnchorLocator(viewBinding.recyclerView)
            locator.refresh()
            // Height of the list's global visible rect as reported by the locator after refresh.
            val contentHeight = locator.globalVisibleRect.height()
            val lp = viewBinding.childLoadingLayout.layoutParams as? ViewGroup.MarginLayoutParams
            // Applied only while topMargin is still 0, so the first computed offset is kept on
            // later calls. For example, a content height of 800 and a loading layout height of 100
            // give a top margin of 300.
            if (lp != null && lp.topMargin == 0) {
                lp.topMargin = contentHeight / 2 - viewBinding.childLoadingLayout.measuredHeight
            }
            viewBinding.childLoadingLayout.showLoadingText()
        } else {
            viewBinding.childLoadingLayout.hideAll()
        }
    }

    /**
     * Uses the first entry from resolveColorState. An entry of 0, an empty or null result, or a
     * missing helper all fall back to the theme attribute zx002.
     */
    private fun applyChangeColor(itemView: HoldingsOverviewItemView, valueText: String?) {
        val colorStates = helper?.resolveColorState(valueText)
        if (colorStates != null && colorStates.isNotEmpty()) {
            if (colorStates[0] == 0) {
                itemView.setChangeRatioTextColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.zx002
                    )
                )
            } else {
                itemView.setChangeRatioTextColor(colorStates[0])
            }
        } else {
            itemView.setChangeRatioTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
        }
    }

    companion object {

        /**
         * Puts the ticker id under "key_ticker_id", the key that initParams reads back through
         * getParm.
         */
        fun newInstance(tickerId: String): CompanyInsiderHoldingsFragment {
            val args = Bundle()
            args.putString("key_ticker_id", tickerId)
            val fragment = CompanyInsiderHoldingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a ticker's institutional holdings: three overview cards, a pie chart of held, increased
 * and decreased positions, new and sold-out counts, and a paged, sortable list filtered by a tab
 * strip. initParams reads the ticker id and builds the tabs, and createPresenter then passes that
 * id to the presenter. loadData gives the tabs to the adapter and asks the presenter for data. The
 * presenter answers through the CompanyInstitutionsHoldingsView callbacks (showHoldingDetails,
 * showHoldings, showNoMore and the loading states). Tab clicks, sort changes, pull-to-refresh and
 * load-more all go back to the presenter, and a scroll listener turns pull-to-refresh on only at
 * the top.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionalHoldingDetailsBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.ItemDividerDecoration
import com.talvidor.commonmodule.views.piechartwithledge.PieChartDataFactory
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChangeColorizer
import com.talvidor.ticker.databinding.FragmentCompanyInstitutionsHoldingsBinding
import com.talvidor.ticker.detailsub.holdings.HoldingItem
import com.talvidor.ticker.detailsub.holdings.TickerValueCallback
import com.talvidor.ticker.detailsub.holdings.insider.HoldingsOverviewItemView
import com.talvidor.ticker.detailsub.holdings.insider.TabAdapter
import com.talvidor.ticker.detailsub.holdings.insider.TabClickListener
import com.talvidor.views.table.StickyHeadersLinearLayoutManager
import java.math.BigDecimal

class CompanyInstitutionsHoldingsFragment :
    BaseViewBindingFragment<FragmentCompanyInstitutionsHoldingsBinding, CompanyInstitutionsHoldingsPresenter>(),
    OnRefreshLoadmoreListener, ScrollableViews.Scrollable,
    TickerValueCallback, TabClickListener,
    CompanyInstitutionsHoldingsView {

    /**
     * Set in initParams from the "key_ticker_id" argument, and read by createPresenter, so
     * initParams must run before the presenter is created or this lateinit throws.
     */
    lateinit var mTickerId: String
    /**
     * Starts as "0", the id of the first tab, and is kept in step with the tab adapter's highlight
     * in onTabClick.
     */
    private var selectedTabId: String? = null
    /**
     * Assigned in initView only when a context is present, and then used by setChangeRatioColor
     * for every overview card.
     */
    private lateinit var tickerPriceStyleUtils: ChangeColorizer
    /**
     * Filled with three fixed tabs in initParams and handed to tabAdapter in loadData.
     */
    private val tabs: MutableList<MarketCommonTabBean> = mutableListOf()
    private lateinit var tabAdapter: TabAdapter
    private lateinit var dataAdapter: InstitutionsHoldingsAdapter

    companion object {
        /**
         * The ticker id is stored under the same key that initParams reads back, so both places
         * must keep that key identical.
         */
        fun newInstance(tickerId: String): CompanyInstitutionsHoldingsFragment =
            CompanyInstitutionsHoldingsFragment().apply {
                arguments = Bundle().apply {
                    putString("key_ticker_id", tickerId)
                }
            }
    }

    override fun createPresenter(): CompanyInstitutionsHoldingsPresenter = CompanyInstitutionsHoldingsPresenter(mTickerId)

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCompanyInstitutionsHoldingsBinding =
        FragmentCompanyInstitutionsHoldingsBinding.inflate(inflater, parent, attachToParent)

    /**
     * The ScrollableViews helper registered in initView uses this list to judge whether the
     * content is at its top.
     */
    override fun getScrollableView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun initParams() {
        mTickerId = getParm("key_ticker_id")
        // The tab ids are "0", "2" and "3". onTabClick passes the whole bean to the presenter, so
        // these ids reach it unchanged.
        tabs.add(MarketCommonTabBean("0", getString(R.string.GGXQ_GS_Shareholder_1020), true))
        tabs.add(MarketCommonTabBean("2", getString(R.string.GGXQ_GS_Shareholder_1009), true))
        tabs.add(MarketCommonTabBean("3", getString(R.string.GGXQ_GS_Shareholder_1010), true))
        selectedTabId = "0"
    }

    override fun initView() {
        context?.run {
            tickerPriceStyleUtils = ChangeColorizer(this)
        }

        subjectLayout()
        subTitleLayout()

        viewBinding.scrollableLayout.setEnableOneDirectionTouch(true)
        // Routes pull-to-refresh to onRefresh and load-more to onLoadmore, which forward to the
        // presenter.
        viewBinding.swipeRefreshLayout.setOnRefreshLoadmoreListener(this as OnRefreshLoadmoreListener)
        viewBinding.swipeRefreshLayout.setEnableLoadmore(true)

        viewBinding.tabRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        viewBinding.tabRecyclerView.addItemDecoration(
            DividerDecoration.DividerBuilder(requireContext()).spacingRes(com.talvidor.resource.R.dimen.dd06).color(0)
                .build()
        )
        tabAdapter = TabAdapter(requireContext())
        tabAdapter.setTabClickListener(this)
        // The highlight is set before the adapter is attached, so the first tab shown matches
        // selectedTabId "0".
        tabAdapter.setSelectedId(selectedTabId)
        viewBinding.tabRecyclerView.adapter = tabAdapter
        DensityUtils.setupRecyclerView(viewBinding.tabRecyclerView)

        //配置滑动监听
        viewBinding.scrollableLayout.helper.setScrollableContainer(this as ScrollableViews.Scrollable)
        // The first branch runs only when isEnableRefresh() is false and the second only when it is true, so
        // each state change is applied once per transition, not on every scroll event.
        viewBinding.scrollableLayout.setOnScrollListener { i, i2 ->
            if (i == 0 && viewBinding.scrollableLayout.helper.isTop() && !viewBinding.swipeRefreshLayout.isEnableRefresh()) {
                viewBinding.swipeRefreshLayout.setEnableRefresh(true)
                // Enabling refresh again ends any refresh left pending, marked as not successful,
                // so the header starts from a clean state.
                viewBinding.swipeRefreshLayout.finishRefresh(false)
            } else if (viewBinding.swipeRefreshLayout.isEnableRefresh() && (i != 0 || !viewBinding.scrollableLayout.helper.isTop())) {
                // Once the layout has scrolled away from the top, pull-to-refresh is turned off so
                // drags scroll the content instead.
                viewBinding.swipeRefreshLayout.setEnableRefresh(false)
            }
        }
        viewBinding.recyclerView.setLayoutManager(StickyHeadersLinearLayoutManager<InstitutionsHoldingsAdapter>(requireContext()))
        dataAdapter = InstitutionsHoldingsAdapter(requireContext())
        // The adapter reports sort changes to onValueChanged, which forwards them to
        // presenter.changeSort.
        dataAdapter.setSortListener(this)
        viewBinding.recyclerView.adapter = dataAdapter

        context?.let {
            viewBinding.recyclerView.addItemDecoration(ItemDividerDecoration(it).apply {
                showTop(false)
                showBottom(false)
            })
        }
        DensityUtils.setupRecyclerView(viewBinding.recyclerView)
    }

    /**
     * The page's heading over the overview.
     */
    private fun subjectLayout() {
        viewBinding.title.setText(R.string.GGXQ_GS_Profile_1010)
    }

    /**
     * The heading of the institutions list, over its tab strip.
     */
    private fun subTitleLayout() {
        viewBinding.tvInsiderActivitiesTitle.setText(R.string.GGXQ_GS_Shareholder_1018)
    }

    override fun loadData() {
        // The fixed tabs go to the adapter before the first request, so the strip is filled while
        // data loads.
        tabAdapter.replaceItems(tabs)
        presenter.loadMerged()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        presenter.refreshList()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        presenter.loadMore()
    }

    /**
     * Uses only the first entry of the colorizer's result. A null result, an empty result or a
     * first entry of 0 all fall back to the theme colour zx002. For example, a result whose first
     * entry is 0 gets zx002, and any non-zero entry is used as it is.
     */
    private fun setChangeRatioColor(itemView: HoldingsOverviewItemView, changeRatio: String) {
        val colorStateList = tickerPriceStyleUtils.resolveColorState(changeRatio)
        if (colorStateList != null) {
            if (colorStateList.isNotEmpty()) {
                if (colorStateList[0] == 0) {
                    itemView.setChangeRatioTextColor(
                        ThemeUtils.resolveThemeColor(
                            context, com.talvidor.resource.R.attr.zx002
                        )
                    )
                } else {
                    itemView.setChangeRatioTextColor(colorStateList[0])
                }
            } else {
                itemView.setChangeRatioTextColor(
                    ThemeUtils.resolveThemeColor(
                        context, com.talvidor.resource.R.attr.zx002
                    )
                )
            }
        } else {
            itemView.setChangeRatioTextColor(
                ThemeUtils.resolveThemeColor(
                    context, com.talvidor.resource.R.attr.zx002
                )
            )
        }
    }

    override fun showHoldingDetails(holdings: InstitutionalHoldingDetailsBean?) {
        // A null bean is ignored, so whatever the views show from earlier stays on screen.
        holdings ?: return
        // A null or blank time hides the label instead of showing a formatted empty date.
        if (holdings.updateTime.isNullOrBlank()) {
            viewBinding.tvUpdateTime.visibility = View.GONE
        } else {
            viewBinding.tvUpdateTime.visibility = View.VISIBLE
            viewBinding.tvUpdateTime.text =
                (getString(R.string.GGXQ_GS_Profile_1009, DateUtils2.formatDate(holdings.updateTime)))
        }
        // The pie chart and the new/sold-out section below also sit inside this overview block, so
        // they are updated only when overview is non-null.
        viewBinding.llOverviewLayout.visibility = if (holdings.overview == null) View.GONE else View.VISIBLE
        holdings.overview?.let {
            //持有机构 数量、百分比
            setChangeRatioColor(viewBinding.llInstitutions, it.institutionsChange)
            // BigDecimal.compareTo ignores scale, so "0" and "0.00" both count as no change. No
            // change shows the 1024 text with an empty suffix. Any other value shows the formatted
            // change followed by the 1019 text.
            if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(it.institutionsChange)) == 0) {
                viewBinding.llInstitutions.setData(
                    com.talvidor.core.R.string.icon_institutions, com.talvidor.resource.R.attr.cg006,
                    R.string.GGXQ_GS_Shareholder_1018,
                    NumberUtils.formatNumber(it.institutions),
                    getString(R.string.GGXQ_GS_Shareholder_1024), ""
                )
            } else {
                viewBinding.llInstitutions.setData(
                    com.talvidor.core.R.string.icon_institutions, com.talvidor.resource.R.attr.cg006,
                    R.string.GGXQ_GS_Shareholder_1018,
                    NumberUtils.formatNumber(it.institutions),
                    NumberUtils.formatChange(it.institutionsChange),
                    getString(R.string.GGXQ_GS_Shareholder_1019)
                )
            }
            //股数、百分比
            setChangeRatioColor(viewBinding.llShares, it.sharesChange)
            if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(it.sharesChange)) == 0) {
                viewBinding.llShares.setData(
                    com.talvidor.core.R.string.icon_shares, com.talvidor.resource.R.attr.fz011,
                    R.string.GGXQ_GS_Shareholder_1006,
                    NumberUtils.formatShares(it.shares), getString(R.string.GGXQ_GS_Shareholder_1024), ""
                )
            } else {
                viewBinding.llShares.setData(
                    com.talvidor.core.R.string.icon_shares, com.talvidor.resource.R.attr.fz011,
                    R.string.GGXQ_GS_Shareholder_1006,
                    NumberUtils.formatShares(it.shares), NumberUtils.formatShares(it.sharesChange),
                    getString(R.string.GGXQ_GS_Shareholder_1019)
                )
            }
            //持有比
            setChangeRatioColor(viewBinding.llOwned, it.owendChange)
            val owend = it.owend + "%"
            // A plus sign is added only for positive values, because a negative value already
            // carries its minus. For example "0.3" becomes "+0.3%", "-0.3" becomes "-0.3%", and
            // text that does not parse gets no sign.
            val owendChange = (if ((it.owendChange.toDoubleOrNull() ?: 0.0) > 0) "+" else "") + it.owendChange + "%"
            if (BigDecimal.ZERO.compareTo(NumberUtils.parseBigDecimal(it.owendChange)) == 0) {
                viewBinding.llOwned.setData(
                    com.talvidor.core.R.string.icon_owned, com.talvidor.resource.R.attr.fz013,
                    R.string.GGXQ_GS_Shareholder_1025,
                    owend, getString(R.string.GGXQ_GS_Shareholder_1024), ""
                )
            } else {
                viewBinding.llOwned.setData(
                    com.talvidor.core.R.string.icon_owned, com.talvidor.resource.R.attr.fz013,
                    R.string.GGXQ_GS_Shareholder_1025,
                    owend, owendChange,
                    getString(R.string.GGXQ_GS_Shareholder_1019)
                )
            }
            //圆环图
            val xKey = java.util.ArrayList<String>()
            // The four lists run in parallel: index i in each describes one slice (label, value,
            // value text, colour), in the order held, increased, decreased.
            val yValue = java.util.ArrayList<Long>()
            val yColor = java.util.ArrayList<String>()
            val mOriginColors = java.util.ArrayList<Int>()
            val activePosition = holdings.activePosition
            activePosition?.run {
                xKey.add(getString(R.string.GGXQ_GS_Shareholder_1011))
                yValue.add(held.toLong())
                yColor.add(NumberUtils.formatNumber(held))
                mOriginColors.add(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))

                xKey.add(getString(R.string.GGXQ_GS_Shareholder_1009))
                yValue.add(increased.toLong())
                yColor.add(NumberUtils.formatNumber(increased))
                mOriginColors.add(ColorUtils.getChangeColor(context, true, false))

                xKey.add(getString(R.string.GGXQ_GS_Shareholder_1010))
                yValue.add(decreased.toLong())
                yColor.add(NumberUtils.formatNumber(decreased))
                mOriginColors.add(ColorUtils.getChangeColor(context, false, false))
            }
            // xKey is empty only when activePosition is null, because the block above always adds
            // all three slices together.
            if (xKey.isNotEmpty()) {
                viewBinding.PieChartWithLegdeView.visibility = (View.VISIBLE)
                val pieChartData = PieChartDataFactory.create(
                    xKey, yValue, yColor, mOriginColors
                )
                // create may return null. In that case the centre text is skipped and null is
                // passed to setData.
                pieChartData?.let {
                    val strCenter = getString(R.string.GGXQ_Shareholder_2105_1005)
                    // Each space becomes a line break, so "A B" shows as "A" over "B" in the
                    // ring's centre.
                    it.centerStr = (strCenter.replace(" ", "\n"))
                }
                viewBinding.PieChartWithLegdeView.setData(pieChartData)
            } else {
                viewBinding.PieChartWithLegdeView.visibility = (View.GONE)
            }

            // 新进出货状况
            val newSoldOutPosition = holdings.newSoldOutPosition
            // A missing bean hides the section, so counts from an earlier response are not left
            // showing.
            if (newSoldOutPosition != null) {
                viewBinding.llNewSoldOutLayout.visibility = (View.VISIBLE)
                viewBinding.tickerAnalystsHoldingItemView.setData(
                    newSoldOutPosition.newCount.toString(),
                    newSoldOutPosition.soldOut.toString(),
                    newSoldOutPosition.increased.toString(),
                    newSoldOutPosition.decreased.toString(),
                )
            } else {
                viewBinding.llNewSoldOutLayout.visibility = (View.GONE)
            }
        }
    }

    override fun showHoldings(viewModelList: List<HoldingItem>, updateTime: String?) {
        // Replaces the whole list with the given items. It then ends both the refresh and the
        // load-more indicators, whichever one started the request, and swaps the loading view for
        // the list.
        dataAdapter.replaceItems(viewModelList)
        viewBinding.tvListUpdateTime.text = getString(R.string.GGXQ_GS_Profile_1009, DateUtils2.formatDate(updateTime))
        viewBinding.swipeRefreshLayout.finishRefresh()
        viewBinding.swipeRefreshLayout.finishLoadmore()
        hideLoading()
    }

    /**
     * The list is hidden while a tab loads, so rows from the previous tab are not shown under the
     * spinner.
     */
    override fun showTabLoading() {
        viewBinding.loadingLayout.showLoading()
        viewBinding.loadingLayout.visibility = View.VISIBLE
        viewBinding.recyclerView.visibility = View.GONE
    }

    /**
     * hideLoading runs first because it makes the list visible and hides the loading layout. The
     * next lines must come after it to show the error view in the list's place.
     */
    override fun onUnload() {
        hideLoading()
        viewBinding.loadingLayout.showError()
        viewBinding.loadingLayout.visibility = View.VISIBLE
        viewBinding.recyclerView.visibility = View.GONE
    }

    /**
     * The base class's hide runs first, then the loading layout gives way to the list.
     * showHoldings and onUnload both rely on this order.
     */
    override fun hideLoading() {
        super.hideLoading()
        viewBinding.loadingLayout.visibility = View.GONE
        viewBinding.recyclerView.visibility = View.VISIBLE
    }

    override fun onTabClick(view: String?, item: MarketCommonTabBean?) {
        // A null item is ignored. Otherwise the highlight moves before the presenter loads the new
        // tab.
        item?.run {
            selectedTabId = item.id
            tabAdapter.setSelectedId(selectedTabId)
            presenter.switchTab(item)
        }
    }

    /**
     * The list is refreshed each time the fragment becomes visible to the user, not just on first
     * load.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        presenter.refreshList()
    }

    override fun showNoMore() {
        // Stops further load-more calls until showLoadMore resets the state.
        viewBinding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
    }

    override fun showLoadMore() {
        // Re-enables load-more after an earlier no-more state, for example when a new tab or sort
        // brings in a fresh list.
        viewBinding.swipeRefreshLayout.resetNoMoreData()
    }

    override fun showLoadMoreError() {
        // Ends the load-more indicator as failed, so a later drag can try again.
        viewBinding.swipeRefreshLayout.finishLoadmore(false)
    }

    override fun onValueChanged(item: String?, position: Int) {
        // Both the sort key and the column position reach the presenter unchanged.
        presenter.changeSort(item, position)
    }
}

/*
 * Shows option statistics for one ticker: call/put totals, a pie chart, a flow-volume bar, a
 * sortable per-strike profile list and a date picker. The presenter loads the data and calls back
 * showStatistic or showDates. Header taps go to applySort, and live quote status goes to
 * setFilterType. tickerId must be read from the arguments before createPresenter, because the
 * presenter is built with it. colorScheme is read once and shared by the adapter, the chart, the
 * flow view and the labels. The parent hands in swipeRefreshLayout, which this fragment turns on
 * or off by scroll position.
 */
package com.talvidor.ticker.detail.tab.option.statistic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionCallPutFlow
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionStatisticResponse
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.position.view.HeaderSortListener
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.databus.TalvidorDataBus
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.resource.R as ResR
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionStatisticLayoutBinding
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData
import com.talvidor.commonmodule.views.scollable.ScrollableHelper.ScrollableViewCallback

class OptionStatisticFragment : BaseViewPagerVisibleFragment<OptionStatisticPresenter>(),
    OnRefreshListener,
    ViewBindingInflater<FragmentOptionStatisticLayoutBinding>,
    OptionStatisticPresenter.DataView, ScrollableViewCallback {

    /**
     * The value is read lazily, only once per fragment. A missing service or a null status falls
     * back to 0.
     */
    private val colorScheme: Int by lazy {
        ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.status.orElse(0)
    }

    /**
     * The adapter captures colorScheme when it is first used.
     */
    private val profileAdapter: OptionProfileAdapter by lazy { OptionProfileAdapter(colorScheme) }

    lateinit var viewBinding: FragmentOptionStatisticLayoutBinding
    var tickerId: String = ""
    private var swipeRefreshLayout: WbSwipeRefreshLayout? = null

    override fun readArguments() {
        // The ?: "" covers null arguments, and the default covers a missing key, so tickerId is
        // never null.
        tickerId = arguments?.getString("tickerId", "") ?: ""
    }

    override fun initView() {
        // Tells the scrollable layout which inner view it checks to decide whether the content is
        // at the top.
        viewBinding.scrollableLayout.helper.setCurrentScrollableContainer { viewBinding.profileRecyclerView }
        // Each scroll change updates whether pull-to-refresh is allowed.
        viewBinding.scrollableLayout.setOnScrollListener { currentY, maxY -> handleScrollChanged(currentY, maxY) }

        viewBinding.profileRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        viewBinding.profileRecyclerView.adapter = profileAdapter
        viewBinding.profileRecyclerView.addItemDecoration(
            DividerDecoration.Builder(context)
                .setSize(1)
                .setColor(ResR.attr.zx006.resolveColor())
                .build()
        )

        // The empty view is inflated against the recycler for its layout params but not attached,
        // because the adapter owns it.
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.layout_option_profile_empty_layout, viewBinding.profileRecyclerView, false)
        profileAdapter.setEmptyView(emptyView)

        viewBinding.llDataLayout.setOnClickListener { presenter.showDates() }
        // The volume header starts with sort type 2, and the other headers keep their default.
        viewBinding.tvHeaderTotalVolume.setSortType(2)
        // Each header carries its presenter sort key as a tag. sortChangeListener reads the tag to
        // learn which field was tapped.
        viewBinding.strikesHeader.setTag(R.id.option_statistic_sort_field, OptionStatisticPresenter.getStrikesKey())
        viewBinding.tvHeaderCalls.setTag(R.id.option_statistic_sort_field, OptionStatisticPresenter.getCallsKey())
        viewBinding.tvHeaderPut.setTag(R.id.option_statistic_sort_field, OptionStatisticPresenter.getPutsKey())
        viewBinding.tvHeaderTotalVolume.setTag(R.id.option_statistic_sort_field, OptionStatisticPresenter.getVolumeKey())
        viewBinding.strikesHeader.setOnSortChangeListener(sortChangeListener)
        viewBinding.tvHeaderCalls.setOnSortChangeListener(sortChangeListener)
        viewBinding.tvHeaderPut.setOnSortChangeListener(sortChangeListener)
        viewBinding.tvHeaderTotalVolume.setOnSortChangeListener(sortChangeListener)

        // The inflow column gets right padding and the outflow column gets left padding of the
        // same centerHalf dp as the flow view's half-width. That is 44 dp on small screens and 56
        // dp otherwise.
        val centerHalf = if (DeviceUtils.isSmallScreen()) 44 else 56
        viewBinding.llInflowlayout.setPadding(0, 0, centerHalf.dpToPx(), 0)
        viewBinding.llOutflowlayout.setPadding(centerHalf.dpToPx(), 0, 0, 0)
        viewBinding.newOrderFlowVol.setCenterHalfWidth(centerHalf)
        viewBinding.newOrderFlowVol.setTextSize(11)
    }

    // Pull-to-refresh is only enabled while the content is scrolled to the very top.
    private fun handleScrollChanged(currentY: Int, maxY: Int) {
        // Nothing is toggled until the parent has supplied a refresh layout.
        if (swipeRefreshLayout != null) {
            if (currentY == 0 && viewBinding.scrollableLayout.helper.isTop()) {
                // Refresh is turned on only when it was off. The call returns early so the
                // disabling check below is skipped for this event.
                if (!swipeRefreshLayout!!.isEnableRefresh()) {
                    swipeRefreshLayout?.setEnableRefresh(true)
                    swipeRefreshLayout?.finishRefresh(false)
                    return
                }
            }
            // Any offset from the top turns refresh off, so a pull while scrolled down can't
            // trigger a reload.
            if (swipeRefreshLayout!!.isEnableRefresh() && (currentY != 0 || !viewBinding.scrollableLayout.helper.isTop())) {
                swipeRefreshLayout!!.setEnableRefresh(false)
            }
        }
    }

    private val sortChangeListener = object : HeaderSortListener {
        override fun onSortChange(headerSortView: View?, sortType: Int) {
            // A header with no tag is ignored.
            val sortField = headerSortView?.getTag(R.id.option_statistic_sort_field) as String? ?: return
            presenter.applySort(sortField, sortType)
            // The other headers are cleared to 0, so only the tapped header shows a sort
            // indicator.
            resetSortIndicators(sortField, sortType)
        }
    }

    private fun resetSortIndicators(activeField: String, sortType: Int) {
        if (activeField != OptionStatisticPresenter.getStrikesKey()) viewBinding.strikesHeader.setSortType(0)
        if (activeField != OptionStatisticPresenter.getCallsKey()) viewBinding.tvHeaderCalls.setSortType(0)
        if (activeField != OptionStatisticPresenter.getPutsKey()) viewBinding.tvHeaderPut.setSortType(0)
        if (activeField != OptionStatisticPresenter.getVolumeKey()) viewBinding.tvHeaderTotalVolume.setSortType(0)
    }

    /**
     * The first visible load fetches data and starts observing the activity-scoped realtime data
     * for tickerId, tied to this fragment's lifecycle. Each non-null quote passes its status to
     * the presenter as the filter type.
     */
    override fun onLazyLoad() {
        presenter.loadData()
        val viewModel = TalvidorDataBus.getShareData(activity, TickerRealTimeShareData::class.java)
        viewModel?.observeData(tickerId)?.observe(this, object : SafeObserver<TickerRealtimeViewModel>() {
            override fun onDataReceived(data: TickerRealtimeViewModel?) {
                data?.tickerRealtime?.let { quote ->
                    presenter.setFilterType(quote.status)
                }
            }
        })
    }

    fun loadData() {
        presenter.loadData()
    }

    fun setSwipeRefreshLayout(layout: WbSwipeRefreshLayout?) {
        swipeRefreshLayout = layout
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOptionStatisticLayoutBinding {
        viewBinding = FragmentOptionStatisticLayoutBinding.inflate(inflater, parent, attachToParent)
        return viewBinding
    }

    /**
     * The presenter is built only once and receives tickerId, so readArguments must run first.
     */
    override fun createPresenter(): OptionStatisticPresenter {
        if (presenter == null) {
            presenter = OptionStatisticPresenter(tickerId)
        }
        return presenter
    }

    /**
     * When callPutFlow is null, both totals show "--" and the money-flow subtitle and flow view
     * are hidden. The inflow and outflow labels are colored in either case.
     */
    override fun showStatistic(response: OptionStatisticResponse, dateDesc: String) {
        val flow: OptionCallPutFlow? = response.callPutFlow
        if (flow != null) {
            viewBinding.tvOptionTotalVolume.text = NumberUtils.formatBigNumber(flow.totalVolume)
            viewBinding.tvOptionTotalOpenInterest.text = NumberUtils.formatBigNumber(flow.totalOpenInterest)
            viewBinding.pieChart.bindPieChart(flow, colorScheme)
            viewBinding.newOrderFlowVol.renderFlowVolume(flow, colorScheme, viewBinding.inflowCount, viewBinding.outflowCount)
        }
        // This uses the same color swap as OptionProfileRatioLayout, so the inflow and outflow
        // colors match the bars.
        viewBinding.inflowLabel.setTextColor((if (colorScheme == 1) ResR.attr.fz008 else ResR.attr.fz021).resolveColor())
        viewBinding.outflowLabel.setTextColor((if (colorScheme == 1) ResR.attr.fz021 else ResR.attr.fz008).resolveColor())
        if (response.callPutFlow == null) {
            viewBinding.tvOptionTotalVolume.text = "--"
            viewBinding.tvOptionTotalOpenInterest.text = "--"
        }
        viewBinding.moneyflowSubtile.visibility = if (response.callPutFlow != null) View.VISIBLE else View.GONE
        viewBinding.newOrderFlowVol.visibility = if (response.callPutFlow == null) View.GONE else View.VISIBLE
        viewBinding.tvDate.text = DateUtils2.formatDateFromCloud(dateDesc)
        // Null profiles leave the current list unchanged.
        response.callPutProfiles?.let { profileAdapter.setList(it) }
    }

    override fun onReload() {
        reloadData()
    }

    /**
     * The chart is reset before a full reload, so old chart data isn't shown during loading.
     */
    fun reloadData() {
        presenter.resetChart()
        notifyReload()
    }

    fun onRetry() {
        onRefreshRequested()
    }

    /**
     * Unlike onRefresh, this also scrolls to the top before refreshing.
     */
    fun onRefreshRequested() {
        presenter.scrollToTop()
        notifyRefresh()
    }

    // The page's data is loaded again from the start, with the loading view.
    private fun notifyReload() {
        presenter.loadData()
    }

    // The page's data is refreshed in place.
    private fun notifyRefresh() {
        presenter.refreshData()
    }

    override fun getScrollableView(): ScrollableLayout {
        return viewBinding.scrollableLayout
    }

    override fun getTrackPageName(): String = "Stock_option_volumeStatistics"

    /**
     * Produces report params carrying only the ticker id.
     */
    fun buildReportParams(): String {
        return ReportParams.from("ticker_id", tickerId).create()
    }

    /**
     * The popup is 120 dp wide and drops below the date row, shifted 32 dp left and 4 dp down. A
     * picked date goes to presenter.selectDate.
     */
    override fun showDates(dates: List<String>, selectedIndex: Int) {
        val popup = DateSelectPopup(context)
        popup.setItems(dates, selectedIndex)
        popup.setItemClickListener { _, _, date ->
            presenter.selectDate(date)
        }
        popup.setWidth(120.dpToPx())
        popup.showAsDropDown(viewBinding.llDataLayout, -32.dpToPx(), 4.dpToPx())
    }

    private class DateSelectPopup(context: Context?) : SimpleListPopup<String>(context) {
        /**
         * A null item is formatted as an empty string.
         */
        override fun getItemText(item: String?): String = DateUtils2.formatDateFromCloud(item.orEmpty())
    }

    /**
     * A pull on the refresh layout refreshes the data in place without scrolling.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.refreshData()
    }

    companion object
}

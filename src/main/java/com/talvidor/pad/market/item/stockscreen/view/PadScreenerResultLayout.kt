/*
 * Shows screener results in a table with a fixed header column, a header strip that scrolls
 * sideways in step with the rows, load-more paging, an empty view and a loading or error state.
 * The host passes in columns with setHeadListData, rows with showTickerList and paging limits with
 * updateMaxSize. User actions go back to the host as ResultEvent values through the listener:
 * retry, load more and sort changes. The bottom add-portfolio bar switches the adapter in and out
 * of selection mode. maxReached is shared between paging and selection, so leaving selection mode
 * turns load-more back on only while the row cap has not been hit.
 */
package com.talvidor.pad.market.item.stockscreen.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.BottomShadowDivView
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.OnSortChangeListener
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.screener.common.result.ScreenerResultTableAdapter
import com.talvidor.marketmodule.screener.stocks.result.BottomAddPortfolioLayout
import com.talvidor.views.table.TableCustomHorizontalScrollView
import com.talvidor.views.table.TalvidorTableView

/**
 * Its child views are inflated in init, so the lazy findViewById properties below find their views
 * only after construction has finished.
 */
class PadScreenerResultLayout(
    context: Context?,
    attrs: AttributeSet?
): LinearLayout(context, attrs), OnLoadmoreListener, BottomAddPortfolioLayout.Listener {
    private val tvResultCount by lazy { findViewById<TalvidorTextView>(com.talvidor.pad.market.R.id.tvResultCount) }
    private val llContentLayout by lazy { findViewById<LinearLayout>(com.talvidor.pad.market.R.id.mLlContentLayout) }
    private val tableFixedLayout by lazy { findViewById<LinearLayout>(com.talvidor.pad.market.R.id.mTableFixedLayout) }
    private val tableScrolledLayout by lazy { findViewById<TableCustomHorizontalScrollView>(com.talvidor.pad.market.R.id.mTableScrolledLayout) }
    private val tableDivider by lazy { findViewById<View>(com.talvidor.pad.market.R.id.table_divider) }
    private val swipeRefreshLayout by lazy { findViewById<WbSwipeRefreshLayout>(com.talvidor.pad.market.R.id.mSwipeRefreshLayout) }
    private val talvidorTableView by lazy { findViewById<TalvidorTableView>(com.talvidor.pad.market.R.id.mTalvidorTableView) }
    private val llEmptyLayout by lazy { findViewById<LinearLayout>(com.talvidor.pad.market.R.id.mLlEmptyLayout) }
    private val loadingLayout by lazy { findViewById<LoadingLayout>(com.talvidor.pad.market.R.id.loadingLayout) }
    private val bottomGradientBg by lazy { findViewById<BottomShadowDivView>(com.talvidor.pad.market.R.id.bottom_gradient_bg) }
    private val bottomAddPortfolio by lazy { findViewById<BottomAddPortfolioLayout>(com.talvidor.pad.market.R.id.mBottomAddPortfolio) }

    /**
     * Receives every request the host must act on; while it is null, retry, load-more and sort
     * requests are dropped.
     */
    var listener: ((ResultEvent) -> Unit)? = null
    private var resultAdapter: ScreenerResultTableAdapter? = null
    /**
     * Row cap that setResultCount compares against to pick the limit message; it stays 200 until
     * updateMaxSize replaces it.
     */
    private var maxSize = 200
    /**
     * Read by enableSelection, so leaving selection mode does not turn load-more back on once the
     * cap has been reached.
     */
    private var maxReached = false

    var tickerEntryList: List<TickerData>? = null

    /**
     * Inflation must come before initListeners, because the lazy view properties look up children
     * of the inflated layout; a count of zero keeps the header text from starting blank.
     */
    init {
        View.inflate(context, com.talvidor.pad.market.R.layout.layout_screener_result, this)
        initListeners()
        setResultCount(0)
    }

    private fun initListeners() {
        // Keep the scrolled header in sync with the table's horizontal scroll
        talvidorTableView.setTableItemScrollViewListener { scrollView, l, t, oldl, oldt ->
            tableScrolledLayout.scrollX = (l)
        }
        // Runs once: after the first layout pass it resets the header strip to scroll position
        // zero and removes itself, so later layouts keep the offset synced from the table.
        tableScrolledLayout.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int,
                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                tableScrolledLayout.setScrollX(0)
                tableScrolledLayout.removeOnLayoutChangeListener(this)
            }
        })
        swipeRefreshLayout.setOnLoadmoreListener(this)
        swipeRefreshLayout.setEnableLoadmore(true)
        swipeRefreshLayout.setEnableOverScrollBounce(false)
        swipeRefreshLayout.setEnableOverScrollDrag(false)
        // Only load-more is active; pull-to-refresh is off, so a reload comes from the retry
        // button as ResultEvent.Refresh.
        swipeRefreshLayout.setEnableRefresh(false)
        bottomAddPortfolio.setListener(this)
    }

    /**
     * Changes the caller's list by inserting the chart column at index 0 when it is missing.
     * Columns are compared to the adapter's current ones element by element, so the same three
     * columns in a new order still rebuild the table, while an identical list keeps the existing
     * adapter, its rows and its selection.
     */
    fun setHeadListData(data: MutableList<ScreenerColumn>) {
        // The chart column always comes first
        if (data.firstOrNull()?.id != "wlas.screener.rule.chart") {
            data.add(0, ScreenerColumn("wlas.screener.rule.chart", context.getString(com.talvidor.pad.market.R.string.SC_Rank_411_1015), false))
        }
        // Rebuild the adapter only when the columns differ from the current ones
        val shouldRefresh = resultAdapter == null
            || resultAdapter?.columns == null
            || data.size != resultAdapter?.columns?.size
            || data.filterIndexed { index, item ->
                item != resultAdapter?.columns?.getOrNull(index)
            }.isNotEmpty()
        if (shouldRefresh) {
            resultAdapter = ScreenerResultTableAdapter(context, data)
            // When toggleSelection returns true, the click only updates the selected count and the
            // select-all state of the bottom bar; otherwise the adapter handles it as an ordinary
            // row click.
            resultAdapter?.setOnItemClickListener { view, position ->
                if (resultAdapter?.toggleSelection(position) == true) {
                    setBottomAddPortfolio(resultAdapter?.selectedCount ?: 0)
                    bottomAddPortfolio.setIsSelect(resultAdapter?.isAllSelected() == true)
                } else {
                    resultAdapter?.onItemClicked(
                        view,
                        context,
                        position,
                        context.resources.getString(com.talvidor.pad.market.R.string.SC_Rank_411_1062)
                    )
                }
            }
            resultAdapter?.setSortListener(object : OnSortChangeListener {
                override fun onSortChanged(sortKeyId: String, sortType: SortDirection) {
                    listener?.invoke(ResultEvent.SortChange(sortKeyId, sortType))
                }

                // Only the keyed overload forwards a ResultEvent; this overload is ignored.
                override fun onSortChanged(sortType: SortDirection) {
                }
            })
            talvidorTableView.setAdapter(resultAdapter)
            // Headers are rebuilt from the new adapter, and enableSelection returns the bottom bar
            // to its entry state.
            refreshTableViews()
            enableSelection()
        }
    }

    /**
     * Rows go to the adapter even when the list is null or empty; in that case showEmpty then
     * replaces the content, finishes the pending load-more and resets the count to zero.
     */
    fun showTickerList(tickerList: List<ColumnBase>?) {
        showContent()
        resultAdapter?.setRows(tickerList)
        if (tickerList.isNullOrEmpty()) {
            showEmpty()
        }
    }

    fun notifyAdapterChanged() {
        resultAdapter?.notifyDataSetChanged()
    }

    /**
     * For 12 selected out of 200 the bar shows "12/200" and becomes visible; the header count uses
     * total, so it switches to the limit text when total exceeds maxSize.
     */
    fun updateSelectionSummary(total: Int, selected: Int) {
        setResultCount(total)
        bottomAddPortfolio.setCurListSize(NumberUtils.formatNumber(selected) + "/" + NumberUtils.formatNumber(total))
        bottomAddPortfolio.isVisible = true
    }

    private fun refreshTableViews() {
        tableFixedLayout.removeAllViews()
        tableScrolledLayout.removeAllViews()
        resultAdapter?.createFixedHeaderView(context)?.let { v -> tableFixedLayout.addView(v) }
        resultAdapter?.createScrollHeaderView(context)?.let { v -> tableScrolledLayout.addView(v) }
    }

    /**
     * Load-more stays disabled while maxReached is true, and the adapter shows its cap tip for the
     * same flag.
     */
    fun updateMaxSize(maxReached: Boolean, maxSize: Int) {
        this.maxSize = maxSize
        this.maxReached = maxReached
        resultAdapter?.setMaxSizeTip(maxReached, maxSize)
        swipeRefreshLayout.setEnableLoadmore(!maxReached)
    }

    /**
     * Ends the current load-more as failed without switching load-more off.
     */
    fun disableLoadMore() {
        swipeRefreshLayout.finishLoadmore(false)
    }

    /**
     * On success, load-more works again after an earlier no-more-data state; on failure, the list
     * is marked as having no more data, which stops further load-more triggers.
     */
    fun finishRefresh(success: Boolean) {
        if (success) {
            swipeRefreshLayout.resetNoMoreData()
        } else {
            swipeRefreshLayout.finishLoadmoreWithNoMoreData()
        }
    }

    fun showLoading() {
        loadingLayout.showLoading()
        llContentLayout.isVisible = false
        llEmptyLayout.isVisible = false
    }

    fun showLoadFailed() {
        loadingLayout.showError()
        llContentLayout.isVisible = false
        llEmptyLayout.isVisible = false
        // The retry button is restyled each time the error state appears, as a rounded drawable
        // using the theme colour c609 and the theme's rectangle radius.
        loadingLayout.findViewById<View>(com.talvidor.core.R.id.state_retry).background = DrawableUtils.createRoundDrawable(
            1,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609),
            floatArrayOf(ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.rectangle_bg_radius).toFloat())
        )
        // Retry switches back to the loading state before asking the host to reload, so a second
        // failure has to call showLoadFailed again.
        loadingLayout.setRetryClickListener {
            showLoading()
            listener?.invoke(ResultEvent.Refresh)
        }
    }

    private fun showContent() {
        llContentLayout.isVisible = true
        llEmptyLayout.isVisible = false
        loadingLayout.hideAll()
    }

    private fun showEmpty() {
        llEmptyLayout.isVisible = true
        llContentLayout.isVisible = false
        loadingLayout.hideAll()
        swipeRefreshLayout.finishLoadmore(true)
        setResultCount(0)
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        listener?.invoke(ResultEvent.LoadMore);
    }

    /**
     * With maxSize 200, a count of 250 uses the limit string, filled with both the count and the
     * cap; a count of 150 uses the plain result string.
     */
    private fun setResultCount(count: Int) {
        val countStr = NumberUtils.formatNumber(count)
        val fullStr = if (count > maxSize) {
            context.getString(com.talvidor.pad.market.R.string.Android_screener_result_limit, countStr, maxSize.toString())
        } else {
            context.getString(com.talvidor.pad.market.R.string.Android_screener_result_str, countStr)
        }

        // Highlight the count, the rest of the text uses the secondary color
        val index = fullStr.indexOf(countStr)
        val spannableString = SpannableString(fullStr)

        // When the count starts the string, two spans are enough: the highlighted count, then the
        // rest in the secondary colour; otherwise three spans colour the text before the count,
        // the count itself and the text after it.
        if (index == 0) {
            spannableString.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                0,
                countStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)),
                countStr.length,
                fullStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableString.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)),
                0,
                index,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                index,
                countStr.length + index,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)),
                countStr.length + index,
                fullStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        tvResultCount.text = spannableString
    }

    /**
     * The selected count fills the string's placeholder, and the add button is disabled when
     * nothing is selected.
     */
    private fun setBottomAddPortfolio(listSize: Int) {
        bottomAddPortfolio.setSelectText(String.format(context.getString(com.talvidor.marketmodule.R.string.Android_stock_screener_add_stocks_to_portfolio), "" + listSize))
        bottomAddPortfolio.setAddBtnEnable(listSize != 0)
    }

    /**
     * A submit shows a confirmation toast and then leaves selection mode.
     */
    override fun onSubmit(max: Int) {
        ToastHelper.showToast(com.talvidor.marketmodule.R.string.Portfolio_Holding_Scl_1030)
        enableSelection()
    }

    override fun onSelectAll(selectAll: Boolean) {
        resultAdapter?.selectAll(selectAll)
        setBottomAddPortfolio(resultAdapter?.selectedCount ?: 0)
    }

    override fun onCancel() {
        enableSelection()
    }

    /**
     * Gives the bar the adapter's selected rows; returns null before any adapter exists.
     */
    override fun getSelectPositionList(): List<PortfolioTicker>? = resultAdapter?.getSelectedPositions()

    override fun onEnterEdit() {
        disableSelection()
    }

    /**
     * Leaves selection mode: load-more comes back unless the cap has been reached, and the bar
     * shows its enter-edit entry.
     */
    private fun enableSelection() {
        swipeRefreshLayout.setEnableLoadmore(!maxReached)
        resultAdapter?.exitSelectionMode()
        bottomAddPortfolio.showEnterEdit()
    }

    /**
     * Load-more stays off until enableSelection or updateMaxSize turns it back on; the bar starts
     * at zero selected with adding disabled.
     */
    private fun disableSelection() {
        swipeRefreshLayout.setEnableLoadmore(false)
        resultAdapter?.enterSelectionMode()
        setBottomAddPortfolio(0)
    }

}

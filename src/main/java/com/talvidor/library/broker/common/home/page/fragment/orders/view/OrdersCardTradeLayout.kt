/*
 * Shows one card of trade orders: a header picked by the tab type, a title with a count, and a
 * RecyclerView fed by OrderListAdapter. Callers first call setType to choose the tab, header and
 * saved sort order, then setData with grouped orders. setData keeps an unsorted copy, sorts when a
 * sort is active, and hands the groups to setDataAfterSort, which flattens them into adapter rows
 * and switches the empty state. Tapping the ticker header re-sorts the stored copy without new
 * data. A row click opens the detail screen that fits the tab and order kind, and onResult moves
 * the header views into a ConsecutiveScrollerLayout parent.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersCallback
import com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter.OrderListAdapter
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderFooterItem
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderHeaderItem
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.databinding.LayoutOpenOrdersBinding
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import com.talvidor.library.trade.R as TradeR
import com.talvidor.trade.wefolio.us.ui.detail.WefolioOrderDetailActivity
import com.talvidor.views.skin.listener.SkinChangeListener
import com.talvidor.views.consecutivescroller.ConsecutiveScrollable
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout
import java.util.Collections

open class OrdersCardTradeLayout : LinearLayout, LoadMoreRecyclerAdapter.OnItemClickListener<Any>, ScrollableViews.Scrollable, PreferenceService.PreferenceChangeListener, OrdersCallback, SkinChangeListener, ConsecutiveScrollable {

    /**
     * Tab key such as "open_order" or "fund_today_order". It picks the header layout, title text,
     * detail screen and the AppSettings key used to store the sort order.
     */
    private var tabType: String? = null
    private var accountInfo: AccountInfo? = null
    // 排序类型
    private var sortType = 0
    /**
     * Set in setupRecyclerView during construction, so the non-null assertion in setDataAfterSort
     * holds.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The header's sort control, looked up again on each setType because the header may have been
     * rebuilt. It is null when the current header has no view with that id, and then the safe
     * calls skip all sort UI.
     */
    var tvTickerNameKey: HeaderSortView? = null
    /**
     * Found only in the three headers that also hide the right icon. It is shown only while some
     * displayed row reports canCancel.
     */
    private var placeEmptyView: View? = null
    private var cancelOrderListener: OpenOrderAdapter.OrderActionListener? = null
    /**
     * Number of groups passed to the last setData, not the number of single orders. It is 0 after
     * a null or empty list.
     */
    var count = 0 // 订单数量
        private set
    /**
     * Read only in setDataAfterSort, so a change through setFooterVisible shows on the next
     * setData or sort change.
     */
    private var showFooter = false // 显示底部占位
    var showCancelAll = false
    /**
     * Groups from the last non-empty setData, in the order they arrived. The sort listener sorts a
     * copy of it, so going back to sort type 0 shows the original order again.
     */
    private val orderList: MutableList<OrderGroupItem?> = ArrayList()

    /**
     * Kotlin runs the property initializers before this body, so init() already sees themeService,
     * tradeCallback and stickyViews set.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Inflating with this view as parent adds the layout's views as direct children of the
     * LinearLayout. onResult later moves the ones that come before the RecyclerView.
     */
    private val viewBindingLazy: LayoutOpenOrdersBinding by lazy {
        val binding = LayoutOpenOrdersBinding.inflate(LayoutInflater.from(context), this)
        binding
    }

    /**
     * Created from init, while tabType is still null; setType assigns orderType afterwards.
     */
    private val adapterLazy: OrderListAdapter by lazy {
        val adapter = OrderListAdapter(context, tabType)
        adapter
    }

    private fun init() {
        orientation = VERTICAL
        setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))
        viewBindingLazy.loadingLayout.clearBackgrounds()
        setupRecyclerView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with removal in onDetachedFromWindow. Preference ids 1 and 7 both
        // end in onPreferenceChange.
        TradeTokenStore.getInstance().addListener(tradeCallback)
        themeService?.addListener(1, this)
        themeService?.addListener(7, this)
    }

    override fun onDetachedFromWindow() {
        TradeTokenStore.getInstance().removeListener(tradeCallback)
        themeService?.removeListener(1, this)
        themeService?.removeListener(7, this)
        super.onDetachedFromWindow()
    }

    /**
     * setDataAfterSort only ever gives the adapter a list of OrderItemModel, so this cast matches
     * those rows.
     */
    override fun onItemClick(view: View, data: Any?, position: Int) {
        // 打开订单详情
        openOrderDetail(view, data as OrderItemModel?, position)
    }

    fun setType(type: String, brokerId: AccountInfo?, cancelAllOrder: Boolean = false) {
        // True only when the tab changes. The header views are rebuilt only then; the count, sort
        // listener and subtitle are reset on every call.
        val bAsyn = type != tabType
        accountInfo = brokerId
        tabType = type
        // Runs before tvTickerNameKey is looked up again, so its setSortType reaches the previous
        // header. The new header gets the value further down.
        restoreSortType()
        // Hides the card for IPO orders; a later setData with a non-empty list makes it visible
        // again.
        if (tabType == "ipo_order") {
            visibility = GONE
        }
        adapterLazy.orderType = tabType
        adapterLazy.setAccountInfo(accountInfo)
        adapterLazy.setShowCancel(cancelAllOrder)
        if (bAsyn) {
            viewBindingLazy.headLayout.apply {
                // An unknown tab leaves the header empty, which makes tvTickerNameKey null below.
                removeAllViews()
                when (tabType) {
                    "today_order" -> {
                        LayoutInflater.from(context).inflate(
                            TradeR.layout.layout_today_orders_head,
                            this,
                            true
                        )
                    }
                    "ipo_order" -> {
                        LayoutInflater.from(context).inflate(
                            TradeR.layout.layout_ipo_orders_head,
                            this,
                            true
                        )
                    }
                    "fund_open_order" -> {
                        // Inside apply, findViewById resolves on headLayout, so placeEmpty is
                        // searched only within the header just inflated.
                        viewBindingLazy.ivIconModeRight.visibility = View.GONE
                        LayoutInflater.from(context).inflate(
                            TradeR.layout.layout_fund_open_orders_head,
                            this,
                            true
                        )
                        this@OrdersCardTradeLayout.placeEmptyView =
                            findViewById(TradeR.id.placeEmpty)
                    }
                    "fund_today_order" -> {
                        LayoutInflater.from(context).inflate(
                            TradeR.layout.layout_fund_today_orders_head,
                            this,
                            true
                        )
                    }
                    "fund_position_open_order" -> {
                        viewBindingLazy.ivIconModeRight.visibility = View.GONE
                        LayoutInflater.from(context).inflate(
                            TradeR.layout.layout_fund_position_open_orders_head,
                            this,
                            true
                        )
                        this@OrdersCardTradeLayout.placeEmptyView =
                            findViewById(TradeR.id.placeEmpty)
                    }
                    "open_order" -> {
                        viewBindingLazy.ivIconModeRight.visibility = View.GONE
                        LayoutInflater.from(context).inflate(
                            TradeR.layout.layout_open_orders_head,
                            this,
                            true
                        )
                        this@OrdersCardTradeLayout.placeEmptyView =
                            findViewById(TradeR.id.placeEmpty)
                    }
                }
            }
        }

        // 初始化数量
        updateTitleCount(0)
        tvTickerNameKey = viewBindingLazy.headLayout.findViewById(TradeR.id.tvTickerNameKey)
        tvTickerNameKey?.setFirstUp(true)
        tvTickerNameKey?.setSortType(sortType)
        // Saves the choice under the tab key and sorts a copy of orderList, so the stored list
        // keeps its arrival order. Type 0 skips sorting and shows that arrival order.
        tvTickerNameKey?.setOnSortChangeListener { _: View?, sortType: Int ->
            this.sortType = sortType
            saveSortType(this.sortType)
            val orderList = ArrayList(orderList)

            // 本地排序
            if (this.sortType != 0) {
                sortList(orderList, this.sortType)
            }

            setDataAfterSort(orderList)
        }

        // Resets to title-shown, subtitle-hidden before the fund-account case, so a subtitle from
        // an earlier call does not stay visible.
        viewBindingLazy.subtitleView.visibility = View.GONE
        viewBindingLazy.titleLayout.visibility = View.VISIBLE

        // 资金账户的委托页面，标题进行特殊处理
        if (accountInfo?.isOpenFund == true) {
            // For plain order tabs only the subtitle text is set; it stays hidden unless
            // setSubTittleVisible shows it. Fund tabs swap the title for the subtitle.
            if (tabType == "open_order" || tabType == "today_order") {
                viewBindingLazy.subtitleView.text = context.getString(TradeR.string.Funds_Trd_Prf_1063)
            } else if (tabType == "fund_open_order" || tabType == "fund_today_order") {
                viewBindingLazy.subtitleView.text = context.getString(TradeR.string.Funds_Trd_Prf_1064)
                // 显示tips
                viewBindingLazy.subtitleView.visibility = View.VISIBLE
                viewBindingLazy.titleLayout.visibility = View.GONE
            } else if (tabType == "fund_position_open_order") {
                viewBindingLazy.subtitleView.visibility = View.GONE
                viewBindingLazy.titleLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A count of 3 appends "(3)" and a count of 0 appends nothing. Both fund tabs clear the title,
     * and an unknown tabType leaves the text unchanged.
     */
    fun updateTitleCount(count: Int) {
        val countStr = if (count == 0) "" else "($count)"
        when (tabType) {
            "open_order" -> viewBindingLazy.tvOrdersTitle.text = String.format(
                "%s%s", context.getString(TradeR.string.JY_ZHZB_ZH_1163), countStr
            )
            "today_order" -> viewBindingLazy.tvOrdersTitle.text = String.format(
                "%s%s", context.getString(TradeR.string.JY_ZHZB_ZH_1164), countStr
            )
            "fund_open_order" -> viewBindingLazy.tvOrdersTitle.text = ""
            "fund_today_order" -> viewBindingLazy.tvOrdersTitle.text = ""
            "fund_position_open_order" -> viewBindingLazy.tvOrdersTitle.text = String.format(
                    "%s%s", context.getString(TradeR.string.JY_ZHZB_ZH_1163), countStr
                )
            "ipo_order" -> viewBindingLazy.tvOrdersTitle.text = String.format(
                "%s%s", context.getString(TradeR.string.JY_ZHZB_ZH_1168), countStr
            )
        }
    }

    /**
     * 点击更多的事件监听
     */
    fun setMoreClick(block: suspend () -> Unit) {
        viewBindingLazy.ivIconModeRight.setOnClickListener {

        }
    }

    /**
     * 设置展示的是否展示brokerName
     *
     * @param isShow
     */
    fun setShowBrokerName(isShow: Boolean) {
        adapterLazy.setShowAccountName(isShow)
    }

    /**
     * Sorts source in place by getTickerCompareString, using "" for a null group. Example with
     * sortType 1, "AAPL" against "MSFT": left > right is false, and false xor true gives -1, so
     * AAPL comes first (ascending). Any other non-zero type turns that into 1 and puts MSFT first.
     * Equal strings and thrown exceptions both give 0.
     */
    private fun sortList(source: List<OrderGroupItem?>?, sortType: Int) {
        Collections.sort(source, object : Comparator<OrderGroupItem?> {
            override fun compare(o1: OrderGroupItem?, o2: OrderGroupItem?): Int {
                try {
                    val left = if (o1 == null) "" else o1.getTickerCompareString()
                    val right: String = if (o2 == null) "" else o2.getTickerCompareString()
                    if (left.compareTo(right) == 0) {
                        return 0
                    }
                    return if ((left.compareTo(right) > 0) xor (sortType == 1)) -1 else 1
                } catch (ex: Exception) {
                }
                return 0
            }
        })
    }

    private fun getSortSettingKey(): String {
        // Each tab saves its own sort type under its tab key; a null tab uses a fixed key.
        return if (tabType == null) "_ipo_order_trade_list_sort_type" else tabType!!
    }

    private fun saveSortType(sortType: Int) {
        AppSettings.getInstance().putInt(getSortSettingKey(), sortType)
    }

    private fun restoreSortType() {
        // Falls back to 0 (unsorted) when nothing has been saved for this key.
        sortType = AppSettings.getInstance().getInt(getSortSettingKey(), 0)
        tvTickerNameKey?.setSortType(sortType)
    }

    fun setCancelOrderListener(cancelOrderListener: OpenOrderAdapter.OrderActionListener) {
        this.cancelOrderListener = cancelOrderListener
        // setupRecyclerView passed null at construction; this replaces it on the adapter.
        adapterLazy.setActionListener(this.cancelOrderListener)
    }

    private fun setupRecyclerView() {
        // Row clicks go through onItemClick, so a subclass that overrides openOrderDetail receives
        // them.
        adapterLazy.setItemClickListener { view, data, pos -> onItemClick(view, data, pos) }
        adapterLazy.setActionListener(cancelOrderListener)
        adapterLazy.setHasLoadMore(true)
        layoutManager = LinearLayoutManager(context)
        viewBindingLazy.recyclerView.layoutManager = layoutManager
        viewBindingLazy.recyclerView.adapter = adapterLazy
        DensityUtils.disableOverScroll(viewBindingLazy.recyclerView)
    }

    /**
     * Flattens the groups into rows in the given order, skipping null groups and groups whose
     * datas is null.
     */
    private fun setDataAfterSort(datas: List<OrderGroupItem?>) {
        val finalData: MutableList<OrderItemModel> = ArrayList()
        if (!CollectionUtils.isEmpty(datas)) {
            for (item in datas) {
                item?.datas ?: continue
                finalData.addAll(item.datas)
            }
        }
        if (CollectionUtils.isEmpty(finalData)) {
            // Shown only when not already visible, so repeated empty results do not show it again.
            if (viewBindingLazy.loadingLayout.emptyView.visibility != VISIBLE) {
                viewBindingLazy.loadingLayout.showEmptyWithIcon(
                    resources.getString(TradeR.string.JY_ZHZB_SY_1043),
                    showIcon = true
                )
            }
            viewBindingLazy.recyclerView.visibility = GONE
            viewBindingLazy.emptyLine.visibility = VISIBLE
        } else {
            viewBindingLazy.loadingLayout.hideAll()
            viewBindingLazy.recyclerView.visibility = VISIBLE
            viewBindingLazy.emptyLine.visibility = VISIBLE

            // 所有的委托，添加取消按钮
            if (TradeHelper.isArmsBroker(accountInfo) && tabType == "open_order" && !CollectionUtils.isEmpty(orderList) && hasStockOrder(datas)) {
                finalData.add(CancelAllOrderHeaderItem())
            }
        }

        // The footer goes in only when no cancel-all row was added, so the list ends in at most
        // one of the two.
        if (showFooter) {
            // 添加底部占位
            if (finalData.none { it is CancelAllOrderHeaderItem }) {
                finalData.add(CancelAllOrderFooterItem())
            }
        }

        adapterLazy.setItems(finalData)
        adapterLazy.notifyDataSetChanged()

        // 如果当前是滚动的状态，则需要重置到顶部
        if (ScrollableViews.isScrolled(viewBindingLazy.recyclerView)) {
            layoutManager!!.scrollToPositionWithOffset(0, 0)
        }
        val canCancel = finalData.any { it.canCancel }
        placeEmptyView?.isVisible = canCancel

    }

    /**
     * 是否包含股票的订单
     */
    private fun hasStockOrder(datas: List<OrderGroupItem?>): Boolean {
        if (CollectionUtils.isEmpty(datas)) return false
        datas.forEach {
            if (CollectionUtils.isEmpty(it?.datas)) return@forEach
            it?.datas?.forEach { c ->
                if ("EQUITY" == c.comboTickerType || "stock" == c.comboTickerType) {
                    return true
                }
            }
        }
        return false
    }

    fun setData(orderLists: List<OrderGroupItem?>?, enabledComboOrderNewStyle: Boolean) {
        adapterLazy.setCombinationEnabled(enabledComboOrderNewStyle)
        // Sort icons in the header are hidden whenever there is nothing to sort.
        setSortIconVisible(!orderLists.isNullOrEmpty())
        if (orderLists.isNullOrEmpty()) {
            // The empty path clears the adapter rows but leaves orderList as it was and returns
            // early.
            adapterLazy.getItems().clear()
            adapterLazy.notifyDataSetChanged()
            if (viewBindingLazy.loadingLayout.emptyView.visibility != VISIBLE) {
                viewBindingLazy.loadingLayout.showEmptyWithIcon(
                    resources.getString(TradeR.string.JY_ZHZB_SY_1043),
                    showIcon = true
                )
            }
            viewBindingLazy.recyclerView.visibility = GONE
            viewBindingLazy.emptyLine.visibility = VISIBLE
            placeEmptyView?.isVisible = false
            count = 0
            return
        }
        // count and orderList are updated before sorting, so orderList keeps arrival order while
        // orderLists itself is sorted in place.
        count = orderLists.size
        visibility = VISIBLE
        orderList.clear()
        orderList.addAll(orderLists)
        if (!CollectionUtils.isEmpty(orderList)) {
            if ((sortType != 0)) {
                // 排序
                sortList(orderLists, sortType)
            }
        }
        setDataAfterSort(orderLists)
    }

    override fun getScrollableView(): View {
        return viewBindingLazy.recyclerView
    }

    /**
     * Open for subclasses. A null item opens nothing and sends no report.
     */
    open fun openOrderDetail(view: View, item: OrderItemModel?, position: Int) {
        item?: return
        var triggerEvent : String? = null
        when (tabType) {
            "ipo_order" -> {
                triggerEvent = "IPOStock"
            }
            "today_order" -> {
                triggerEvent = "OrderDetail"
            }
        }
        // A page event is reported only for the IPO and today tabs.
        triggerEvent?.let { TalvidorReportManager.reportPageWithExtra("OrdersTradePageFragment", it, null) }

        // 基金订单
        if (tabType == "fund_open_order"
            || tabType == "fund_today_order"
            || tabType == "fund_position_open_order"
        ) {
            // All three fund tabs open the fund detail, passing -1 as broker id when accountInfo
            // is null.
            FundOrderDetailsActivityLauncher.startActivity(context, accountInfo?.brokerId?:-1, item.orderId)
            return
        }

        if (tabType == "ipo_order") {
            IPOOrderDetailsActivity.start(context, accountInfo, item.orderId, 16)
        } else {
            val order = item.order?:return
            // Uses the layout's account, or else looks one up by the order's brokerId. If neither
            // is found, nothing opens.
            val account: AccountInfo = accountInfo ?: TradeAccountDataManager.getInstance().getAccountByBrokerId(order.brokerId) ?: return
            if (item.isCombinationOrder) {
                // A combination order without a comboId opens nothing.
                if (order.comboId != null) {
                    if (item.isWefolio) {
                        // Uses only the layout's accountInfo, not the fallback account, so nothing
                        // opens when that field is null.
                        accountInfo?.let { WefolioOrderDetailActivity.launch(context, it, order.comboId, false) }
                    } else {
                        CombinationOrderDetailsActivity.start(
                            context,
                            account,
                            order.comboId,
                            "OPTION" == item.comboTickerType
                        )
                    }
                }
            } else {
                // Option tickers and option strategy orders open the option detail with
                // originOrderData's orderId, which is null when that data is missing.
                if ("OPTION" == item.comboTickerType || item.isOptionStrategyOrder) {
                    val optionOrderData = item.originOrderData
                    OptionOrderDetailsActivity.launch(
                        context,
                        account,
                        optionOrderData?.orderId,
                        ""
                    )
                } else {
                    OrderDetailsActivityV2.startWithOrder(context, account, order)
                }
            }
        }
    }

    /**
     * Looked up once at construction; if it is null, the attach and detach calls skip
     * registration.
     */
    private var themeService: PreferenceService? =getService<PreferenceService>(
        PreferenceService::class.java
    )

    override fun onSkinChanged(themeId: Int) {
        viewBindingLazy.loadingLayout.clearBackgrounds()
    }

    override fun onPreferenceChange(id: Int) {
        // Rebinds every row when preference 1 or 7 changes.
        adapterLazy.notifyDataSetChanged()
    }

    private val tradeCallback: TradeStatusListener = object : TradeStatusListener {
        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            // Hides any loading dialog when the trade token expires.
            LoadingDialogManager.hideLoading()
        }
    }


    override fun getCurrentScrollerView(): View {
        return viewBindingLazy.recyclerView
    }

    override fun getScrolledViews(): List<View> {
        return listOf<View>(viewBindingLazy.recyclerView)
    }

    fun setFooterVisible(visible: Boolean) {
        // Only stored here; it takes effect on the next setDataAfterSort.
        showFooter = visible
    }

    /**
     * Header views that onResult moved into the parent. They are no longer children, so
     * setVisibility below copies this card's visibility to them.
     */
    private val stickyViews: MutableList<View> = mutableListOf()
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        stickyViews.forEach {
            it.visibility = visibility
        }
    }

    /**
     * Moves every child before the RecyclerView into the ConsecutiveScrollerLayout parent, just
     * ahead of this card. Example: the card sits at index 2 with children A and B. startIndex is
     * 2, A goes to 2 and pushes the card to 3, then B goes to 3 and the card to 4, so A and B keep
     * their order. Later calls find the RecyclerView as first child and move nothing. With any
     * other parent nothing happens.
     */
    override fun onResult() {
        // Views moved by an earlier call are kept in stickyViews; only the ones moved now are
        // collected here.
        val moved = mutableListOf<View>()
        val parent = parent
        if (parent is ConsecutiveScrollerLayout) {
            val parentLayout = parent
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                // 当前view是可以滚动的view 则不处理后边的view了
                if (view is RecyclerView) {
                    break
                }
                // Moved views take the card's current visibility, which matters when it was hidden
                // for the IPO tab.
                view.visibility = visibility
                stickyViews.add(view)
                moved.add(view)
            }
            val startIndex = parentLayout.indexOfChild(this)

            moved.forEachIndexed { index, view ->
                removeView(view)
                // Views tagged "sticky" are pinned by the parent and get the theme background
                // color.
                val sticky = view.tag == "sticky"
                val lp =
                    ConsecutiveScrollerLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                lp.isSticky = sticky
                if (sticky) {
                    view.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.zx009))
                }
                parentLayout.addView(view, index + startIndex, lp)
            }
        }
    }

    /**
     * 设置标题事件
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // Only the title area gets the listener; clicks elsewhere on the card do not reach it.
        viewBindingLazy.titleLayout.setOnClickListener(onClickListener)
    }

    /**
     * 设置副标题的显示/隐藏
     */
    fun setSubTittleVisible(isVisible: Boolean) {
        viewBindingLazy.subtitleView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置排序icon是否显示
     */
    private fun setSortIconVisible(isVisible: Boolean) {
        // findChildren returns pairs, and the matching HeaderSortView is the second value of each
        // pair.
        val layouts = viewBindingLazy.headLayout.findChildren { it is HeaderSortView }
        for (layout in layouts) {
            val sortView = layout.second as HeaderSortView
            sortView.setSortVisible(isVisible)
        }
    }

    companion object
}

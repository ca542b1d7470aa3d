/*
 * Shows a bottom-sheet dialog that lets the user pick history-order filters and hands them back
 * through a callback when the done button is tapped. The caller sets account and any earlier
 * selection (orderType, dateRange, statusFilter, sideFilter, marketFilter, custom times) before
 * the view is created. onViewCreated then binds the views, shows or hides rows based on the
 * account, and highlights the stored selection. Each tap goes through onClick to one highlight or
 * apply method, which writes the matching field and restyles its group so only one card per group
 * looks selected. The two date groups share orderType and dateRange, so choosing in one clears the
 * other, and custom ranges come from a separate picker dialog.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.widget.shadow.ShadowButton
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutFilterDialogBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R as ResourceR
import java.util.Calendar
import java.util.Date

/**
 * 「历史委托筛选」弹窗
 *
 * 交互说明：
 * 1. 日期：按「下单时间/成交时间」分组，二者互斥，单选日期范围。
 * 2. 状态：单选 {@link #statusFilter}。
 * 3. 买卖方向：单选 {@link #sideFilter}。
 * 4. 市场：单选 {@link #marketFilter}。
 */
class OrderFiltersDialogFragment : AppBottomDialogFragment<LayoutFilterDialogBinding>(), View.OnClickListener {

    // ---- 日期·下单时间 ----
    private lateinit var llPlaceDateContent: LinearLayout
    /**
     * Preset date cards for the order-placed-time group; a tap sets orderType to "ORDER".
     */
    private lateinit var tvPlaceThisYear: TalvidorTextView
    private lateinit var tvPlaceToDay: TalvidorTextView
    private lateinit var tvPlaceLastWeek: TalvidorTextView
    private lateinit var tvPlaceLastMonth: TalvidorTextView
    private lateinit var tvPlaceThreeMonth: TalvidorTextView
    private lateinit var tvPlaceCustomize: TalvidorTextView

    // ---- 日期·成交时间 ----
    private lateinit var llDateContent: LinearLayout
    /**
     * Same presets for the filled-time group; a tap sets orderType to "FILLED". Only one card
     * across both groups is highlighted at a time.
     */
    private lateinit var tvThisYear: TalvidorTextView
    private lateinit var tvToDay: TalvidorTextView
    private lateinit var tvLastWeek: TalvidorTextView
    private lateinit var tvLastMonth: TalvidorTextView
    private lateinit var tvThreeMonth: TalvidorTextView
    private lateinit var tvCustomize: TalvidorTextView

    // ---- 状态 ----
    private lateinit var llStatusContent: LinearLayout
    /**
     * Status cards; each maps to a fixed status string in onClick, and tvOrderAll maps to "all".
     */
    private lateinit var tvOrderAll: TalvidorTextView
    private lateinit var tvPending: TalvidorTextView
    private lateinit var tvWorking: TalvidorTextView
    private lateinit var tvPartialFilled: TalvidorTextView
    private lateinit var tvFilled: TalvidorTextView
    private lateinit var tvCanceled: TalvidorTextView
    private lateinit var tvFailed: TalvidorTextView

    // ---- 买卖方向 ----
    private lateinit var llOrderSide: LinearLayout
    /**
     * Side cards; tvBuyAll stands for the empty side string, and shortLayout wraps tvShortSell so
     * the whole short-sell option can be hidden.
     */
    private lateinit var tvBuyAll: TalvidorTextView
    private lateinit var tvBuy: TalvidorTextView
    private lateinit var tvSell: TalvidorTextView
    private lateinit var shortLayout: FrameLayout
    private lateinit var tvShortSell: TalvidorTextView
    
    // ---- 市场 ----
    private lateinit var llMarket: LinearLayout
    /**
     * llMarketChild holds the market cards whose order and visibility setupViews adjusts; llMarket
     * is the whole row that isMarketSelectable shows or hides.
     */
    private lateinit var llMarketChild: LinearLayout
    private lateinit var tvMarketAll: TalvidorTextView
    private lateinit var llUs: FrameLayout
    private lateinit var tvUs: TalvidorTextView
    private lateinit var hk_market_container: FrameLayout
    private lateinit var tvHk: TalvidorTextView
    private lateinit var llAShare: FrameLayout
    private lateinit var tvAShare: TalvidorTextView

    // ---- 查询 ----
    private lateinit var tvDone: ShadowButton

    // ---- 当前筛选结果 ----
    /** 订单类型：ORDER=下单时间 / FILLED=成交时间 */
    var orderType: String = ""
    /** 时间范围，如 this_year */
    var dateRange: String = ""

    /**
     * Records which date group ("ORDER" or "FILLED") the current customStartTime and customEndTime
     * belong to; it stays null until a date is first chosen, and showCustomDatePicker only
     * pre-fills the picker when it matches the tapped group.
     */
    private var lastOrderType: String? = null
    /** 委托状态筛选 */
    var statusFilter: String = ""
    /** 买卖方向筛选 */
    var sideFilter: String = ""
    /** 市场筛选 */
    var marketFilter: String = ""

    /** 筛选结果回调 */
    var filterCallback: ((
        orderType: String,
        dateRange: String,
        customStartTime: Long,
        customEndTime: Long,
        statusFilter: String,
        sideFilter: String,
        marketFilter: String
    ) -> Unit)? = null

    // 自定义时间取值
    var customStartTime: Long = -1L
    /**
     * Both times stay -1 until a date is chosen. A preset range puts its start millis in
     * customStartTime and sets customEndTime back to -1. A confirmed custom range fills both.
     */
    var customEndTime: Long = -1L
    /**
     * Worked once, on first access (the first time the custom picker opens), as the current
     * calendar year minus the broker's record year. With no account or broker id, -1 is passed as
     * the id. If the record year is two years back, the offset is 2.
     */
    private val yearOffset by lazy {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.get(Calendar.YEAR) - TradeHelper.getBrokerRecordYear(account?.brokerId.orElse(-1))
    }


    /**
     * Must be set before the view is created, because setupViews and isMarketSelectable read it to
     * decide which rows and cards are visible.
     */
    var account: AccountInfo? = null

    /**
     * setupViews must run first: it assigns the lateinit views that every highlight method in
     * initDefaultSelection touches, and reversing the order would throw on the first uninitialized
     * access.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        initDefaultSelection()
    }

    /**
     * 初始化视图：绑定各筛选项的点击，绑定「查询」按钮。
     */
    private fun setupViews(view: View) {
        // Runs before any listener is set, since every field used below is lateinit and assigned
        // there.
        bindViews(view)

        // 日期·成交时间
        tvThisYear.setOnClickListener(this)
        tvToDay.setOnClickListener(this)
        tvLastWeek.setOnClickListener(this)
        tvLastMonth.setOnClickListener(this)
        tvThreeMonth.setOnClickListener(this)
        tvCustomize.setOnClickListener(this)

        // 日期·下单时间
        tvPlaceThisYear.setOnClickListener(this)
        tvPlaceToDay.setOnClickListener(this)
        tvPlaceLastWeek.setOnClickListener(this)
        tvPlaceLastMonth.setOnClickListener(this)
        tvPlaceThreeMonth.setOnClickListener(this)
        tvPlaceCustomize.setOnClickListener(this)

        // 状态
        tvOrderAll.setOnClickListener(this)
        tvPending.setOnClickListener(this)
        tvWorking.setOnClickListener(this)
        tvPartialFilled.setOnClickListener(this)
        tvFilled.setOnClickListener(this)
        tvCanceled.setOnClickListener(this)
        tvFailed.setOnClickListener(this)
        
        // 卖空行
        val isBroker9 = TradeHelper.isBroker9(account)
        // Short selling is hidden for cash accounts, and for broker9 accounts when the HK
        // short-stock feature is off. For example, a margin broker9 account with the feature on
        // shows it, and any cash account hides it.
        shortLayout.visibility = if ((isBroker9 && !UserFeatures.getInstance().isHkShortStockEnabled()) || TradeHelper.isCashAccount(account)) View.GONE else View.VISIBLE

        // 买卖方向
        tvBuyAll.setOnClickListener(this)
        tvBuy.setOnClickListener(this)
        tvSell.setOnClickListener(this)
        tvShortSell.setOnClickListener(this)

        // 市场
        llMarket.visibility = if (isMarketSelectable()) View.VISIBLE else View.GONE
        // The container has to be removed before re-adding, because Android rejects addView for a
        // view that already has a parent. Index 1 puts the HK card right after the first child of
        // the row.
        if (isBroker9) {
            // 港股入口移到第二位
            llMarketChild.removeView(hk_market_container)
            llMarketChild.addView(hk_market_container, 1)
        }
        // These hide individual market cards independently of whether the whole market row is
        // shown by isMarketSelectable.
        llAShare.visibility = if (account?.isAShareOpen == true) View.VISIBLE else View.GONE
        llUs.visibility = if (UsStockGuard.isUsStockOpened(account)) View.VISIBLE else View.GONE
        tvMarketAll.setOnClickListener(this)
        tvHk.setOnClickListener(this)
        tvUs.setOnClickListener(this)
        tvAShare.setOnClickListener(this)

        // 查询
        tvDone.applyDefaultStyle()
        // Uses its own lambda rather than onClick and sends the current field values as they
        // stand, so the custom times are -1 unless a date choice has set them.
        tvDone.setOnClickListener {
            filterCallback?.invoke(orderType, dateRange, customStartTime, customEndTime, statusFilter, sideFilter, marketFilter)
        }
    }

    /** 初始化默认选中项 */
    private fun initDefaultSelection() {
        // Empty values fall back to placed-time "ORDER" and "this_year". Non-empty values set by
        // the caller are kept and highlighted as given.
        if (TextUtils.isEmpty(orderType)) {
            orderType = "ORDER"
        }
        if (TextUtils.isEmpty(dateRange)) {
            dateRange = "this_year"
        }
        // statusFilter defaults to "", which matches no status branch, so no status card is
        // highlighted until one is tapped. The side and market defaults of "" highlight their
        // "all" cards.
        highlightDateRange(orderType, dateRange)
        highlightStatus(statusFilter)
        highlightSide(sideFilter, false)
        highlightMarket(marketFilter)
    }

    /**
     * 根据 orderType 和 dateRange 高亮对应的卡片
     * @param orderType "ORDER"=下单时间, "FILLED"=成交时间
     * @param dateRange 日期范围
     */
    private fun highlightDateRange(orderType: String, dateRange: String) {
        // Stores the values as well as drawing them, so calling this from initDefaultSelection
        // also commits the defaults to the fields.
        this.orderType = orderType
        this.dateRange = dateRange

        // 重置所有
        (0..llDateContent.childCount).forEach { index ->
            val linearLayout = llDateContent.getChildAt(index)
            // Each card sits in a FrameLayout child. Text views are reset to the unselected
            // colour, background and weight, and icon-font views, presumably selection marks, are
            // hidden. Children that are not FrameLayouts, and indexes with no child, are skipped
            // by the type checks.
            if (linearLayout is FrameLayout) {
                (0..linearLayout.childCount).forEach { index ->
                    val view = linearLayout.getChildAt(index)
                    if (view is TalvidorTextView) {
                        view.setTextColor(
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx001)
                        )
                        view.setBackgroundResource(ResourceR.drawable.shape_chart_unselect)
                        view.setBold(false)
                    } else if (view is IconFontTextView) {
                        view.visibility = View.GONE
                    }
                }
            }
        }
        (0..llPlaceDateContent.childCount).forEach { index ->
            val linearLayout = llPlaceDateContent.getChildAt(index)
            // Resets the placed-time group in the same way, so after both loops no card in either
            // group looks selected.
            if (linearLayout is FrameLayout) {
                (0..linearLayout.childCount).forEach { index ->
                    val view = linearLayout.getChildAt(index)
                    if (view is TalvidorTextView) {
                        view.setTextColor(
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx001)
                        )
                        view.setBackgroundResource(ResourceR.drawable.shape_chart_unselect)
                        view.setBold(false)
                    } else if (view is IconFontTextView) {
                        view.visibility = View.GONE
                    }
                }
            }
        }

        // 根据 orderType 选择对应的 LinearLayout
        val isPlace = orderType == "ORDER"

        // 根据 dateRange 选择对应的卡片
        when (dateRange) {
            "this_year" -> {
                // isPlace is true only for exactly "ORDER"; any other orderType picks the
                // filled-time card. A dateRange that matches no branch leaves every card
                // unselected.
                val card = if (isPlace) tvPlaceThisYear else tvThisYear
                card.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                card.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                card.setBold(true)
            }
            "to_day" -> {
                val card = if (isPlace) tvPlaceToDay else tvToDay
                card.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                card.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                card.setBold(true)
            }
            "last_week" -> {
                val card = if (isPlace) tvPlaceLastWeek else tvLastWeek
                card.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                card.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                card.setBold(true)
            }
            "last_month" -> {
                val card = if (isPlace) tvPlaceLastMonth else tvLastMonth
                card.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                card.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                card.setBold(true)
            }
            "three_month" -> {
                val card = if (isPlace) tvPlaceThreeMonth else tvThreeMonth
                card.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                card.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                card.setBold(true)
            }
            "customize" -> {
                val card = if (isPlace) tvPlaceCustomize else tvCustomize
                card.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                card.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                card.setBold(true)
            }
        }
    }

    /**
     * Matches the tapped view by identity against the bound cards. A view that is not one of them
     * falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when {
            // 交叉选择，下单时间、成交时间互斥
            // - 日期
            v == tvThisYear -> applyDateSelection("FILLED", "this_year")
            v == tvToDay -> applyDateSelection("FILLED", "to_day")
            v == tvLastWeek -> applyDateSelection("FILLED", "last_week")
            v == tvLastMonth -> applyDateSelection("FILLED", "last_month")
            v == tvThreeMonth -> applyDateSelection("FILLED", "three_month")
            v == tvCustomize -> showCustomDatePicker("FILLED")
            v == tvPlaceThisYear -> applyDateSelection("ORDER", "this_year")
            v == tvPlaceToDay -> applyDateSelection("ORDER", "to_day")
            v == tvPlaceLastWeek -> applyDateSelection("ORDER", "last_week")
            v == tvPlaceLastMonth -> applyDateSelection("ORDER", "last_month")
            v == tvPlaceThreeMonth -> applyDateSelection("ORDER", "three_month")
            v == tvPlaceCustomize -> showCustomDatePicker("ORDER")
            // - 状态
            v == tvOrderAll -> highlightStatus("all")
            v == tvPending -> highlightStatus("Pending")
            v == tvWorking -> highlightStatus("Working")
            v == tvPartialFilled -> highlightStatus("PartialFilled")
            v == tvFilled -> highlightStatus("Filled")
            v == tvCanceled -> highlightStatus("Cancelled")
            v == tvFailed -> highlightStatus("Failed")

            // - 买卖方向
            v == tvBuy -> highlightSide("BUY", true)
            v == tvSell -> highlightSide("SELL", true)
            v == tvShortSell -> highlightSide("SHORT", true)
            v == tvBuyAll -> highlightSide("", true)
            // - 市场
            v == tvMarketAll -> highlightMarket("")
            v == tvHk -> highlightMarket("HK")
            v == tvAShare -> highlightMarket("ASHARE")
            v == tvUs -> highlightMarket("US")
        }
    }

    /**
     * 以传入的 orderType + dateRange 为基准写回 orderType / dateRange 字段，
     * 非自定义范围时更新起止时间，并调用 highlightDateRange 让对应卡片高亮。
     *
     * @param orderType "ORDER"=下单时间, "FILLED"=成交时间
     * @param range     日期范围
     */
    private fun applyDateSelection(orderType: String, range: String) {
        // lastOrderType is updated together with orderType, so any custom times already stored are
        // now tied to this group.
        this.orderType = orderType
        this.lastOrderType = orderType
        this.dateRange = range
        // For "customize" the existing start and end values are kept, and are only replaced when
        // the picker reports a range.
        if (range != "customize") {
            // The preset's start millis come from OrderDateFilterPopup.rangeToMillis; the end goes
            // back to -1 so a previous custom end does not carry over.
            this.customStartTime = OrderDateFilterPopup.rangeToMillis(range)
            this.customEndTime = -1L
        }
        highlightDateRange(this.orderType, range)
    }

    /**
     * 展示自定义日期选择弹窗。
     *
     * @param orderType  类型：ORDER=下单时间, FILLED=成交时间
     */
    private fun showCustomDatePicker(orderType: String) {
        // Reads lastOrderType before applyDateSelection runs at the end of this method, so
        // pre-filling uses the previous selection. If the last choice was filled-time "last_week"
        // and the filled customize card is tapped, the start is pre-filled when its millis are
        // positive and the end stays null because it is -1.
        val dialog = TradeTimeRangePickerDialogLauncher.newInstance(
            null,
            if (TextUtils.equals(lastOrderType, orderType) && customStartTime > 0) Date(customStartTime) else null,
            if (TextUtils.equals(lastOrderType, orderType) && customEndTime > 0) Date(customEndTime) else null,
            1,
            getString(R.string.History_Filter_CustomSubTitle_0001, "2"),
            yearOffset,
            true
        )

        // onDateRangeSelected overwrites the stored custom times with the picked dates. Dismissing
        // without a pick changes nothing here.
        dialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                this@OrderFiltersDialogFragment.lastOrderType = this@OrderFiltersDialogFragment.orderType
                this@OrderFiltersDialogFragment.dateRange = "customize"
                this@OrderFiltersDialogFragment.customStartTime = fromDate.time
                this@OrderFiltersDialogFragment.customEndTime = toDate.time
            }

            override fun onDialogDismissed() {

            }
        })

        // If no activity or fragment manager is found, the picker is not shown, but the next line
        // still switches the selection to "customize".
        context?.findFragmentActivity()?.supportFragmentManager?.let { dialog.showByClassName(it) }
        // Highlights the customize card in the tapped group straight away and clears the other
        // group, before any range has been picked.
        applyDateSelection(orderType, "customize")
    }

    /**
     * 切换委托状态筛选：单选，高亮选中项。
     */
    private fun highlightStatus(status: String) {
        // Stored before restyling. Any string not listed below, including "", clears every status
        // card and leaves none highlighted.
        this.statusFilter = status

        (0..llStatusContent.childCount).forEach { index ->
            val linearLayout = llStatusContent.getChildAt(index)
            // Same reset pattern as the date groups: a card counts as selected only through its
            // background, text colour and bold style.
            if (linearLayout is FrameLayout) {
                (0..linearLayout.childCount).forEach { index ->
                    val view = linearLayout.getChildAt(index)
                    if (view is TalvidorTextView) {
                        view.setTextColor(
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx001)
                        )
                        view.setBackgroundResource(ResourceR.drawable.shape_chart_unselect)
                        view.setBold(false)
                    } else if (view is IconFontTextView) {
                        view.visibility = View.GONE
                    }
                }
            }
        }

        // 更新各 tv 文字显示态
        when (status) {
            "Cancelled" -> {
                tvCanceled.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvCanceled.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvCanceled.setBold(true)
            }
            "Working" -> {
                tvWorking.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvWorking.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvWorking.setBold(true)
            }
            "all" -> {
                tvOrderAll.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvOrderAll.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvOrderAll.setBold(true)
            }
            "Pending" -> {
                tvPending.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvPending.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvPending.setBold(true)
            }
            "PartialFilled" -> {
                tvPartialFilled.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvPartialFilled.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvPartialFilled.setBold(true)
            }
            "Failed" -> {
                tvFailed.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvFailed.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvFailed.setBold(true)
            }
            "Filled" -> {
                tvFilled.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvFilled.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvFilled.setBold(true)
            }
        }
    }

    /**
     * 切换买卖方向筛选：全部（value=""）、单个直接互斥。
     */
    private fun highlightSide(side: String, ignored: Boolean) {
        // Single choice: "BUY", "SELL", "SHORT", or "" for all. Every card in llOrderSide is reset
        // first, then at most one is restyled.
        this.sideFilter = side

        (0..llOrderSide.childCount).forEach { index ->
            val linearLayout = llOrderSide.getChildAt(index)
            if (linearLayout is FrameLayout) {
                (0..linearLayout.childCount).forEach { index ->
                    val view = linearLayout.getChildAt(index)
                    if (view is TalvidorTextView) {
                        view.setTextColor(
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx001)
                        )
                        view.setBackgroundResource(ResourceR.drawable.shape_chart_unselect)
                        view.setBold(false)
                    } else if (view is IconFontTextView) {
                        view.visibility = View.GONE
                    }
                }
            }
        }

        // Switches on the field that was just assigned, so it always matches the side argument.
        when (sideFilter) {
            "BUY" -> {
                tvBuy.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvBuy.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvBuy.setBold(true)
            }
            "SELL" -> {
                tvSell.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvSell.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvSell.setBold(true)
            }
            "SHORT" -> {
                tvShortSell.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvShortSell.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvShortSell.setBold(true)
            }
            "" -> {
                tvBuyAll.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvBuyAll.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvBuyAll.setBold(true)
            }
        }
    }

    /**
     * 切换市场筛选：全部（value=""）、港股、美股、A 股，互斥。
     */
    private fun highlightMarket(market: String) {
        // Only cards under llMarketChild are reset, which includes the HK container even after
        // setupViews has moved it.
        this.marketFilter = market

        (0..llMarketChild.childCount).forEach { index ->
            val linearLayout = llMarketChild.getChildAt(index)
            if (linearLayout is FrameLayout) {
                (0..linearLayout.childCount).forEach { index ->
                    val view = linearLayout.getChildAt(index)
                    if (view is TalvidorTextView) {
                        view.setTextColor(
                            ThemeUtils.resolveThemeColor(context, ResourceR.attr.zx001)
                        )
                        view.setBackgroundResource(ResourceR.drawable.shape_chart_unselect)
                        view.setBold(false)
                    } else if (view is IconFontTextView) {
                        view.visibility = View.GONE
                    }
                }
            }
        }

        // 更新各 tv 文字显示态
        when (market) {
            "HK" -> {
                tvHk.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvHk.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvHk.setBold(true)
            }
            "US" -> {
                tvUs.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvUs.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvUs.setBold(true)
            }
            "ASHARE" -> {
                tvAShare.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvAShare.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvAShare.setBold(true)
            }
            "" -> {
                tvMarketAll.setBackgroundResource(ResourceR.drawable.shape_chart_select_2)
                tvMarketAll.setTextColor(ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006))
                tvMarketAll.setBold(true)
            }
        }
    }

    /**
     * 判断市场过滤是否可选：
     * 仅 broker9 账户，且开通 A 股或美股时可选。
     */
    private fun isMarketSelectable(): Boolean {
        // True only for broker9 accounts that have A shares open or US stocks opened; every other
        // account, including a null one, hides the market row.
        val isBroker9 = TradeHelper.isBroker9(account)
        if (isBroker9) {
            return account?.isAShareOpen == true || UsStockGuard.isUsStockOpened(account)
        }
        return false
    }

    /**
     * Called first in setupViews; every ID must exist in the inflated layout because the fields
     * are non-null lateinit views.
     */
    private fun bindViews(view: View) {
        llPlaceDateContent = view.findViewById(R.id.llPlaceDateContent)
        tvPlaceThisYear = view.findViewById(R.id.tvPlaceThisYear)
        tvPlaceToDay = view.findViewById(R.id.tvPlaceToDay)
        tvPlaceLastWeek = view.findViewById(R.id.tvPlaceLastWeek)
        tvPlaceLastMonth = view.findViewById(R.id.tvPlaceLastMonth)
        tvPlaceThreeMonth = view.findViewById(R.id.tvPlaceThreeMonth)
        tvPlaceCustomize = view.findViewById(R.id.tvPlaceCustomize)
        llDateContent = view.findViewById(R.id.llDateContent)
        tvThisYear = view.findViewById(R.id.tvThisYear)
        tvToDay = view.findViewById(R.id.tvToDay)
        tvLastWeek = view.findViewById(R.id.tvLastWeek)
        tvLastMonth = view.findViewById(R.id.tvLastMonth)
        tvThreeMonth = view.findViewById(R.id.tvThreeMonth)
        tvCustomize = view.findViewById(R.id.tvCustomize)
        llStatusContent = view.findViewById(R.id.llStatusContent)
        tvOrderAll = view.findViewById(R.id.tvOrderAll)
        tvPending = view.findViewById(R.id.tvPending)
        tvWorking = view.findViewById(R.id.tvWorking)
        tvPartialFilled = view.findViewById(R.id.tvPartialFilled)
        tvFilled = view.findViewById(R.id.tvFilled)
        tvCanceled = view.findViewById(R.id.tvCanceled)
        tvFailed = view.findViewById(R.id.tvFailed)
        llOrderSide = view.findViewById(R.id.llOrderSide)
        tvBuyAll = view.findViewById(R.id.tvBuyAll)
        tvBuy = view.findViewById(R.id.tvBuy)
        tvSell = view.findViewById(R.id.tvSell)
        shortLayout = view.findViewById(R.id.shortLayout)
        tvShortSell = view.findViewById(R.id.tvShortSell)
        llMarket = view.findViewById(R.id.llMarket)
        llMarketChild = view.findViewById(R.id.llMarketChild)
        tvMarketAll = view.findViewById(R.id.tvMarketAll)
        llUs = view.findViewById(R.id.llUs)
        tvUs = view.findViewById(R.id.tvUs)
        hk_market_container = view.findViewById(R.id.hk_market_container)
        tvHk = view.findViewById(R.id.tvHk)
        llAShare = view.findViewById(R.id.llAShare)
        tvAShare = view.findViewById(R.id.tvAShare)
        tvDone = view.findViewById(R.id.tvDone)
    }
}

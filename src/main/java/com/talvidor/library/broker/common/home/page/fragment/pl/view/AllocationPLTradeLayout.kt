/*
 * Shows an account's profit-and-loss breakdown (trading, dividends, margin interest, interest
 * income, other fees and, behind an A/B flag, activity income) as a view that picks one of two
 * inflated layouts at construction. Callers set the dates with setDateRange, set the heading with
 * setPeriodTitle, and fill in values with bindData. Each public method re-runs isPadLayout() and
 * casts viewBinding to the matching binding class. Tapping a row opens that component's detail
 * screen, using the stored account id and dates, while activity income opens a web page instead.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.codec.appendParams
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig
import com.talvidor.library.broker.talvidor.profit.activity.TickerBonusProfitActivity
import com.talvidor.library.broker.talvidor.profit.activity.TickerInterestActivity
import com.talvidor.library.broker.talvidor.profit.activity.TickerInterestReceivableDetailActivity
import com.talvidor.library.broker.talvidor.profit.activity.TickerOtherFeesActivity
import com.talvidor.library.broker.talvidor.profit.activity.TickerTradeProfitActivity
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL.bean.AllocationPLBean
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutAllocationPlTradeBinding
import com.talvidor.library.trade.databinding.LayoutAllocationPlTradePadBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AllocationPLTradeLayout constructor(context: Context?,attributeSet: AttributeSet?): LinearLayout(context,attributeSet){

    /**
     * Holds either LayoutAllocationPlTradePadBinding or LayoutAllocationPlTradeBinding, fixed in
     * init; every later use casts it to one of those two types.
     */
    private var viewBinding : ViewBinding? = null
    /**
     * startDate and endDate are read inside the click lambdas when a row is tapped, so a later
     * setDateRange call changes what the detail screens receive without calling bindData again.
     */
    private var startDate: String? = ""
    private var endDate: String? = ""

    init {

        // The layout chosen here must match the cast made by the later methods, because all of
        // them decide the binding type by calling isPadLayout() again.
        if (isPadLayout()){
            // Passing this as the root attaches the inflated tree to this LinearLayout, and bind()
            // then wraps the returned root view.
            viewBinding = LayoutAllocationPlTradePadBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_allocation_pl_trade_pad, this))
            (viewBinding as LayoutAllocationPlTradePadBinding).tvPlComponentsTitle.setTextSize(0, 17.dpToPx().toFloat())
        }else{
            viewBinding = LayoutAllocationPlTradeBinding.bind(LayoutInflater.from(context).inflate(R.layout.layout_allocation_pl_trade, this))
        }
    }

    /**
     * Only stores the two dates; they reach the detail screens through the click listeners set in
     * bindData.
     */
    fun setDateRange(startDate: String?, endDate: String?, dateType: Int) {
        this.startDate = startDate
        this.endDate = endDate
    }

    /**
     * In the pad layout the period text is always joined to the title; the phone layout splits it
     * out only for dateType 7007. For example, with periodDesc "Q1" and any other dateType, the
     * title becomes "Q1" followed by the resource text and the subtitle is hidden.
     */
    fun setPeriodTitle(periodDesc: String, dateType: Int) {
        if (isPadLayout()){
            (viewBinding as LayoutAllocationPlTradePadBinding).tvPlComponentsTitle.text = String.format("%s%s", periodDesc, context.getString(R.string.JY_ZHZB_YK_1021))
        }else{
            (viewBinding as LayoutAllocationPlTradeBinding).let {
                // Period type 7007 shows the period as a separate subtitle
                if (dateType == 7007) {
                    it.tvPlComponentsSubTitle.visibility = View.VISIBLE
                    it.tvPlComponentsSubTitle.text = periodDesc
                    it.tvPlComponentsTitle.text = context.getString(R.string.JY_ZHZB_YK_1021)
                } else {
                    it.tvPlComponentsSubTitle.visibility = View.GONE
                    it.tvPlComponentsTitle.text = String.format("%s%s", periodDesc, context.getString(R.string.JY_ZHZB_YK_1021))
                }
            }
        }
    }

    /**
     * Returns without touching the views if either argument is null, so values and listeners from
     * an earlier call stay on screen. Otherwise it fills each amount text, colours it by sign, and
     * sets a click listener per row.
     */
    fun bindData(bean: AllocationPLBean?, accountInfo: AccountInfo?) {
        if(null == bean || null == accountInfo){
            return
        }
        // Turns the bean's currency into the id used by formatWithCurrency for every amount below.
        val criTransCurrency = CurrencyUtils.getCurrencyId(bean.currency)
        // Each amount arrives as a string in the bean and is parsed with NumberUtils.parseDouble
        // before formatting and colouring.
        val tradingPl = NumberUtils.parseDouble(bean.tradeProfitLoss)
        val dividendPl = NumberUtils.parseDouble(bean.dividendProfitLoss)
        val interestPl = NumberUtils.parseDouble(bean.interestProfitLoss)
        val interestReceivablePl = NumberUtils.parseDouble(bean.interestIncomeProfitLoss)
        val otherPl = NumberUtils.parseDouble(bean.otherProfitLoss)
        var activityIncome = 0.0
        if (isPadLayout()) {
            (viewBinding as LayoutAllocationPlTradePadBinding).apply {
                tvTradingPl.text = NumberUtils.formatWithCurrency(tradingPl, criTransCurrency)
                // ColorUtils.getChangeColor picks the text colour from the value itself, so the
                // same number drives both the text and its colour.
                tvTradingPl.setTextColor(ColorUtils.getChangeColor(context, tradingPl))
                tvDividends.text = NumberUtils.formatWithCurrency(dividendPl, criTransCurrency)
                tvDividends.setTextColor(ColorUtils.getChangeColor(context, dividendPl))
                tvMarginInterest.text = NumberUtils.formatWithCurrency(interestPl, criTransCurrency)
                tvMarginInterest.setTextColor(ColorUtils.getChangeColor(context, interestPl))
                tvInterestIncome.text = NumberUtils.formatWithCurrency(interestReceivablePl, criTransCurrency)
                tvInterestIncome.setTextColor(ColorUtils.getChangeColor(context, interestReceivablePl))
                tvFeeOthers.text = NumberUtils.formatWithCurrency(otherPl, criTransCurrency)
                tvFeeOthers.setTextColor(ColorUtils.getChangeColor(context, otherPl))

                // The same title string goes to every detail screen opened from this layout,
                // whatever period is selected.
                val dateTypeTitle = context.getString(R.string.JY_ZHZB_YK_1032)
                // The lambda captures accountInfo from this call, so rebinding with another
                // account replaces the listener.
                mTradingLayout.setOnClickNotDoubleListener {
                    TickerTradeProfitActivity.start(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle, 1)
                }
                mLLDividendsPL.setOnClickNotDoubleListener {
                    TickerBonusProfitActivity.launch(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }
                mLLInterestPL.setOnClickNotDoubleListener {
                    TickerInterestActivity.launch(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }
                mLLInterestReceivable.setOnClickNotDoubleListener {
                    TickerInterestReceivableDetailActivity.start(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }
                mLLOtherFeePL.setOnClickNotDoubleListener {
                    TickerOtherFeesActivity.launch(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }

                // The activity-income row is filled and made clickable only when the A/B flag is
                // on; its amount is parsed only in that branch.
                if (ABTestManager.getInstance().isActivityIncomeEnabled) {
                    activityIncome = NumberUtils.parseDouble(bean.activityIncomeProfitLoss)
                    tvActivityIncome.text = NumberUtils.formatWithCurrency(activityIncome, criTransCurrency)
                    tvActivityIncome.setTextColor(ColorUtils.getChangeColor(context, activityIncome))
                    mActivityIncome.visibility = View.VISIBLE
                    mActivityIncome.setOnClickNotDoubleListener {
                        openActivityIncome(accountInfo.secAccountId)
                    }
                }else{
                    // INVISIBLE keeps the row's space in the pad layout, so the other rows keep
                    // their places when the flag is off.
                    mActivityIncome.visibility = View.INVISIBLE
                }
            }
        }else{
            (viewBinding as LayoutAllocationPlTradeBinding).apply {
                tvTradingPl.text = NumberUtils.formatWithCurrency(tradingPl, criTransCurrency)
                tvTradingPl.setTextColor(ColorUtils.getChangeColor(context, tradingPl))
                tvDividends.text = NumberUtils.formatWithCurrency(dividendPl, criTransCurrency)
                tvDividends.setTextColor(ColorUtils.getChangeColor(context, dividendPl))
                tvMarginInterest.text = NumberUtils.formatWithCurrency(interestPl, criTransCurrency)
                tvMarginInterest.setTextColor(ColorUtils.getChangeColor(context, interestPl))
                tvInterestIncome.text = NumberUtils.formatWithCurrency(interestReceivablePl, criTransCurrency)
                tvInterestIncome.setTextColor(ColorUtils.getChangeColor(context, interestReceivablePl))
                tvFeeOthers.text = NumberUtils.formatWithCurrency(otherPl, criTransCurrency)
                tvFeeOthers.setTextColor(ColorUtils.getChangeColor(context, otherPl))

                val dateTypeTitle = context.getString(R.string.JY_ZHZB_YK_1032)
                // The phone branch repeats the pad branch's values and targets; its row listeners
                // use setOnClickListener, and only the activity-income row uses
                // setOnClickNotDoubleListener.
                mTradingLayout.setOnClickListener {
                    TickerTradeProfitActivity.start(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle, 1)
                }
                mLLDividendsPL.setOnClickListener {
                    TickerBonusProfitActivity.launch(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }
                mLLInterestPL.setOnClickListener {
                    TickerInterestActivity.launch(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }
                mLLInterestReceivable.setOnClickListener {
                    TickerInterestReceivableDetailActivity.start(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }
                mLLOtherFeePL.setOnClickListener {
                    TickerOtherFeesActivity.launch(context, accountInfo.secAccountId, startDate, endDate, dateTypeTitle)
                }

                if (ABTestManager.getInstance().isActivityIncomeEnabled) {
                    activityIncome = NumberUtils.parseDouble(bean.activityIncomeProfitLoss)
                    tvActivityIncome.text = NumberUtils.formatWithCurrency(activityIncome, criTransCurrency)
                    tvActivityIncome.setTextColor(ColorUtils.getChangeColor(context, activityIncome))
                    // The phone layout has a separate divider, mActivityIncomeLine, that is shown
                    // and hidden together with the row.
                    mActivityIncomeLine.visibility = View.VISIBLE
                    mActivityIncome.visibility = View.VISIBLE
                    mActivityIncome.setOnClickNotDoubleListener {
                        openActivityIncome(accountInfo.secAccountId)
                    }
                }else{
                    // GONE removes both the row and its divider from the phone layout, so the list
                    // closes up.
                    mActivityIncomeLine.visibility = View.GONE
                    mActivityIncome.visibility = View.GONE
                }
            }
        }
    }

    // The pad layout is used unless the screen is taller than it is wide
    private fun isPadLayout():Boolean{
        // ratio is true for a portrait screen. For example, 1920 high by 1080 wide gives true and
        // the phone layout, while 1600 high by 2560 wide gives false, and the pad layout is used
        // only if isCnLegacy() is also true.
        val ratio = ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)
        return BaseApplication.instance.isCnLegacy() && !ratio
    }

    /**
     * Builds the activity-income web URL for one account and opens it through JumpRouter, with the
     * web view set to silent style, a hidden navigation bar and theme support.
     */
    private fun openActivityIncome(accountId: Long){
        val config = WebViewConfig().apply {
            isSilentStyle = true
            isHideNav = true
            supportTheme = true
        }
        var baseUrl = WealthManagementUrl.PROFITLOSSS_ACTIVITY_INCOME.toUrl()
        // The account id is put into the URL template with String.format, so the template must
        // hold a placeholder that accepts a Long.
        baseUrl = String.format(baseUrl, accountId)
        // The period comes from the int stored under "profit_loss_select_type", falling back to
        // 8008, and ProfitPeriodHelper.getPeriodKey maps it to the value sent as dateType.
        val dateType = ProfitPeriodHelper.getPeriodKey(TradeSpConfig.getInstance().getInt("profit_loss_select_type", 8008))
        // dateStart and dateEnd are read from TradeSpConfig preferences, not from the startDate
        // and endDate fields, so this page can show other dates than the native detail screens.
        val finalData = baseUrl.appendParams("dateType" to dateType,
            "dateStart" to TradeSpConfig.getInstance().getString("profit_loss_start_date", ""),
            "dateEnd" to TradeSpConfig.getInstance().getString("profit_loss_end_date", ""))
        val action = ActionCollection.webUrl(finalData, config)
        // The view's own context is passed to JumpRouter, which opens the web page built from the
        // URL and config.
        JumpRouter.jump(context,action)
    }
}

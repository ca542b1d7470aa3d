/*
 * Shows one period's profit and loss split by market as a ring chart and a legend list beneath it.
 * updateValues rebuilds both from scratch on each call, in the fixed order HK, US, A-share. HK
 * always appears; US and A-share appear when the market is open on mAccountInfo or the value is
 * non-zero. Each market gets one colour from getMarketColor, shared by its pie slice and its
 * legend dot. The title comes from the period type in ProfitPeriodHelper, and tapping a legend row
 * opens AccountPLActivity for that market when mAccountInfo is set.
 */
package com.talvidor.library.broker.wbhk.pl

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.AccountPLActivity
import com.talvidor.library.broker.talvidor.account.views.ProfitLossRatePieChartView
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutWbHkMarketPlBinding
import com.talvidor.library.trade.util.NumberFormatHelper
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * 盈亏详情环形图
 */
class WBHKMarketPLView(
    val mContext: Context, attrs: AttributeSet?
) : FrameLayout(mContext, attrs) {

    /**
     * Inflated with attachToParent true on first access, which happens in init, so the layout
     * becomes this FrameLayout's child during construction.
     */
    private val viewBinding by lazy { LayoutWbHkMarketPlBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Read on each updateValues call and at click time, so it must be set before updateValues for
     * the open-market checks to count. It is still null during init, so the A-share row then
     * appears only if its value parses non-zero.
     */
    var mAccountInfo: AccountInfo? = null

    init {
        if (BaseApplication.instance.isCnLegacy()) {
            // The size is applied in raw pixels converted from 17dp, so it follows screen density
            // but ignores the user's font scale.
            viewBinding.tvPlComponentsPieTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17.dpToPx().toFloat())
        }
        // Fills the chart once with empty values so the view has content before real data arrives.
        updateValues("", "", "")
    }

    /**
     * 更新环形图中的数据
     */
    fun updateValues(
        hkProfitLoss: String?,
        usProfitLoss: String?,
        aProfitLoss: String?
    ) {
        // Slices are added in the same order as the legend rows, so slice N and row N always refer
        // to the same market.
        val values = ArrayList<ProfitLossRatePieChartView.PieValue>()
        // 先移除所有的 LegendItem
        viewBinding.legendContent.removeAllViews()

        // 港股始终显示
        addEntry(values, "HK", hkProfitLoss)

        val isUsStockOpened = UsStockGuard.isUsStockOpened(mAccountInfo)
        // A US value that is non-zero still shows even when the market is not open, so existing
        // profit or loss is never hidden.
        if (isUsStockOpened || NumberUtils.parseFloat(usProfitLoss) != 0f) {
            addEntry(values, "US", usProfitLoss)
        }

        if (mAccountInfo?.isAShareOpen == true || NumberUtils.parseFloat(aProfitLoss) != 0f) {
            addEntry(values, "ASHARE", aProfitLoss)
        }

        viewBinding.pieChartView.setData(values.toTypedArray())
        // Re-reads the shared selectType, so each data refresh also resets the title to the
        // currently selected period.
        setCharType(ProfitPeriodHelper.selectType)
    }

    /**
     * 根据周期类型设置标题
     */
    fun setCharType(charType: Int) {
        val periodTitle = ProfitPeriodHelper.getPeriodSummary(context, charType)
        // The title is the period summary, a space, then the fixed profit-and-loss label.
        viewBinding.tvPlComponentsPieTitle.text = periodTitle + " " + context.getString(R.string.HK_Trade_YK_001)
    }

    /**
     * 添加一个圆环数据
     */
    private fun addEntry(
        values: MutableList<ProfitLossRatePieChartView.PieValue>, market: String,
        profitLossValue: String?
    ) {
        // 放到 LegendContent 中
        addLegendRow(market, profitLossValue, getMarketCurrencyId(market))
        // 放到环形图的数据列表中
        values.add(
            ProfitLossRatePieChartView.PieValue(
                NumberUtils.parseFloat(profitLossValue),
                getMarketColor(market)
            )
        )
    }

    /**
     * 添加一个LegendItem
     */
    private fun addLegendRow(
        market: String,
        profitLossValue: String?,
        currencyId: Int
    ) {
        // Inflated without a parent, so the row's own root layout params are dropped; the params
        // built below replace them.
        val legendItem = LayoutInflater.from(
            mContext
        ).inflate(R.layout.layout_profit_allocation_item, null) as LinearLayout
        val legendCircle = legendItem.findViewById<View>(R.id.iv_profit_allocation_item)
        val marketName =
            legendItem.findViewById<View>(R.id.iv_title_profit_allocation_item) as TalvidorTextView
        val expandIcon =
            legendItem.findViewById<View>(R.id.iv_expand_profit_allocation_item) as IconFontTextView
        expandIcon.visibility = View.VISIBLE
        val profitLoss =
            legendItem.findViewById<View>(R.id.tv_profit_allocation_item_value) as TalvidorAutoResizeTextView
        val circleColor = getMarketColor(market)
        // Any market other than the three known ones keeps the HK label.
        var marketNameLabel = context.getString(R.string.HK_Trade_YK_002)
        when (market) {
            "HK" -> {
                marketNameLabel = context.getString(R.string.HK_Trade_YK_002)
            }
            "US" -> {
                marketNameLabel = context.getString(R.string.HK_Trade_YK_004)
            }
            "ASHARE" -> {
                marketNameLabel = context.getString(R.string.HK_Trade_YK_003)
            }
        }
        marketName.text = marketNameLabel
        legendCircle.background = DrawableUtils.getCircleDrawable(circleColor)
        // An empty value is replaced with "0" before parsing. The unit threshold passed is
        // 100000000 under a Chinese locale and 1000000 otherwise.
        val profitLossValueFormat = NumberFormatHelper.getFormatter().formatWithUnit(
            NumberUtils.parseDouble(if (TextUtils.isEmpty(profitLossValue)) "0" else profitLossValue),
            currencyId,
            if (TradeHelper.isChineseLocale()) 100000000 else 1000000
        )
        // Only values strictly above zero get a "+" prefix: "12.5" becomes "+" plus the formatted
        // text, while "0" and negative values get no added prefix.
        val isPositive = NumberUtils.parseDouble(profitLossValue) > 0
        profitLoss.text = (if (isPositive) "+" else "") + profitLossValueFormat
        profitLoss.setTextColor(
            ColorUtils.getChangeColor(mContext, NumberUtils.parseDouble(profitLossValue))
        )
        // Each legend row is a fixed 48dp tall and fills the width.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(mContext, 48f)
        )
        // The market code is captured per row, so each row opens its own market's details.
        legendItem.setOnClickListener { view: View? -> onMarketClicked(this, market, view) }
        viewBinding.legendContent.addView(legendItem, layoutParams)
        // A divider follows every row, the last one included.
        addDivider()
    }

    /**
     * 在每条 LegendItem 下面添加一条分隔线
     */
    private fun addDivider() {
        val divider = View(mContext)
        val color = ThemeUtils.resolveThemeColor(mContext, com.talvidor.resource.R.attr.zx006)
        divider.setBackgroundColor(color)
        // One raw pixel high, whatever the screen density.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        viewBinding.legendContent.addView(divider, layoutParams)
    }

    /**
     * 获取某一市场的颜色
     */
    private fun getMarketColor(market: String): Int {
        // Unknown markets fall back to the HK colour.
        return when (market) {
            "HK" -> ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            "US" -> ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz010)
            "ASHARE" -> ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.jd009)
            else -> ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
        }
    }

    /**
     * 获取某一市场对应的币种
     */
    private fun getMarketCurrencyId(market: String): Int {
        // Unknown markets fall back to 228, the same id used for HK.
        var currencyId = 228
        when (market) {
            "HK" -> currencyId = 228
            "US" -> currencyId = CurrencyUtils.USD_ID
            "ASHARE" -> currencyId = 143
        }
        return currencyId
    }

    companion object {
        /**
         * 点击了某一个市场
         */
        private fun onMarketClicked(view: WBHKMarketPLView, market: String, v: View?) {
            view.mAccountInfo?.let {
                AccountPLActivity.start(view.context, it, market)
            }
        }
    }
}

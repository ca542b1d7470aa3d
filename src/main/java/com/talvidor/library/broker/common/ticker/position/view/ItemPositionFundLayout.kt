/*
 * Renders one fund position card from an AccountSummaryItem and handles its two taps. Assigning
 * data stores the item and immediately fills the name, a currency-labelled assets title, the
 * market value with its currency symbol, and three P/L figures coloured by sign. Tapping the close
 * area first verifies the trade token, then opens a place-order screen chosen by the account's
 * broker for the first position's ticker. Tapping anywhere else opens the fund position detail and
 * notifies closeListener. While data is unset, neither tap does anything.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.ticker.position.PositionCloseListener
import com.talvidor.library.broker.common.ticker.position.item.AccountSummaryItem
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderActivityLauncher
import com.talvidor.library.broker.wbhk.fund.position.FundPositionDetailActivityLauncher
import com.talvidor.library.broker.talvidor.fund.order.UsFundPlaceOrderActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.CollectionUtils

class ItemPositionFundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvSymbolStock by lazy { findViewById<TalvidorTextView>(R.id.tvSymbolStock) }
    private val layoutClose by lazy { findViewById<StateLinearLayout>(R.id.layoutClose) }

    //资产(币种)
    private val assetsLabel by lazy { findViewById<TalvidorTextView>(R.id.assetsLabel) }
    //市值
    private val tvUnrealized by lazy { findViewById<TalvidorAutofitTextView>(R.id.tvUnrealized) }
    //昨日收益
    private val tvMarketValue by lazy { findViewById<TalvidorTextView>(R.id.tvMarketValue) }
    //未实现盈亏
    private val tvAveragePrice by lazy { findViewById<TalvidorAutoResizeTextView>(R.id.tvAveragePrice) }
    //累计盈亏
    private val tvPositionRatio by lazy { findViewById<TalvidorTextView>(R.id.tvPositionRatio) }

    var closeListener: PositionCloseListener? = null

    /**
     * Every assignment goes straight into setValue, so reassigning refreshes the card; assigning
     * null is stored but leaves the previous text on screen, because setValue returns early.
     */
    var data: AccountSummaryItem? = null
        set(value) {
            field = value
            setValue(value)
        }

    init {
        View.inflate(context, R.layout.layout_trade_item_fund, this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        layoutClose.setOnClickListener { openOrderDialog() }
        setOnClickListener { openPositionDetail() }
    }

    fun setValue(currentData: AccountSummaryItem?){
        if (currentData == null) return
        tvSymbolStock.text = currentData.name?:" -- "
        assetsLabel.text =
            String.format(
                "%s(%s)",
                resources.getString(R.string.Funds_Trd_Prf_1070)
                ,CurrencyUtils.getCurrencyName(currentData.currency)
            )
        // The currency symbol and the formatted market value are joined with no separator between
        // them.
        tvUnrealized.text =
            String.format(
                "%s%s",
                CurrencyUtils.getCurrencySymbol(currentData.currency)
                ,NumberUtils.formatAmount(currentData.marketValue)
            )
        bindColoredValue(tvMarketValue, currentData.yesterdayProfitLoss)
        bindColoredValue(tvAveragePrice, currentData.unrealizedProfitLoss)
        bindColoredValue(tvPositionRatio, currentData.totalProfitLoss)
    }

    /**
     * Text and colour come from the same raw string: formatValue produces the text, while
     * getChangeType classifies it and getColorBySign turns that class into a colour.
     */
    private fun bindColoredValue(view: TextView, value: String?) {
        view.text = NumberUtils.formatValue(value)
        view.setTextColor(ColorUtils.getColorBySign(context, ColorUtils.getChangeType(value)))
    }

    private fun openOrderDialog() {
        // The item is captured at tap time, and the token callback uses this captured value rather
        // than re-reading the property.
        data?.also { data ->
            TradeTokenGuard.verifyToken(
                context,
                object : TradeTokenGuard.TokenCallback {
                    override fun onSuccess() {
                        // Only the first position is used; a missing or empty list, or a missing
                        // account, ends the flow without any feedback.
                        if (data.item != null && !CollectionUtils.isEmpty(data.item?.positions)) {
                            val eventTickerId =
                                data.item?.positions?.firstOrNull()
                            if (data.accountInfo == null || eventTickerId == null) return
                            // Checks run in order and the first match wins: isArmsBroker and
                            // isSingaporeBroker accounts share the US fund order screen with two
                            // false flags, isBroker9 uses the other launcher with one flag, and
                            // any other broker opens nothing.
                            if (TradeHelper.isArmsBroker(data.accountInfo)) {
                                UsFundPlaceOrderActivityLauncher.startActivity(
                                    context,
                                    data.accountInfo?.brokerId ?: 0,
                                    eventTickerId.ticker,
                                    false,
                                    false
                                )
                            } else if (TradeHelper.isSingaporeBroker(data.accountInfo)) {
                                UsFundPlaceOrderActivityLauncher.startActivity(
                                    context,
                                    data.accountInfo?.brokerId ?: 0,
                                    eventTickerId.ticker,
                                    false,
                                    false
                                )
                            } else if (TradeHelper.isBroker9(data.accountInfo)) {
                                FundPlaceOrderActivityLauncher.startActivity(
                                    context,
                                    data.accountInfo?.brokerId ?: 0,
                                    eventTickerId.ticker,
                                    false
                                )
                            }
                        }
                    }

                    // A failed token check is ignored, so the tap simply has no effect.
                    override fun onFailure() {
                    }
                })
        }
    }

    private fun openPositionDetail() {
        val eventAccountInfo = data?.accountInfo
        if (eventAccountInfo == null) return
        // The detail screen opens only when a first position exists, but closeListener fires
        // whenever the account is present, even when nothing was opened.
        val eventPosition = data?.item?.positions?.firstOrNull()
        if (eventPosition != null) {

            FundPositionDetailActivityLauncher.startActivity(
                context,
                eventPosition.ticker.getTickerId(),
                eventAccountInfo
            )
        }
        closeListener?.onClose()
    }
}

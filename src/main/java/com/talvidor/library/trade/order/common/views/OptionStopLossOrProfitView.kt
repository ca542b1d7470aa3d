/*
 * Draws the take-profit and stop-loss legs of an option combo order, using the base
 * StopLossOrProfitView layout. Callers supply the two legs in profitOrder and lossOrder, and the
 * bid and ask depth in mBidList and mAskList. Each update method fills its row only when its leg
 * is non-null. The profit row uses the leg's lmtPrice and the stop row uses its auxPrice, and each
 * then writes a P&L line from getPnlText. getParentPrice supplies the reference price for the
 * parent order, preferring the average fill price and then the best quote.
 */
package com.talvidor.library.trade.order.common.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.OptionOrderData
import com.talvidor.library.trade.order.common.manager.TimeInForceManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder

class OptionStopLossOrProfitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : StopLossOrProfitView(context, attrs, defStyleAttr, defStyleRes) {

    var profitOrder: ComboOrder? = null
    var lossOrder: ComboOrder? = null
    var mBidList: List<TickerQuote.DepthLevel>? = null
    var mAskList: List<TickerQuote.DepthLevel>? = null

    /**
     * Closing a position always counts as tip mode. Otherwise it is true only when fieldsObjV2 is
     * an OptionOrderData whose combo master order is filled; any other type, or null, gives false.
     */
    override fun isPositionTipMode(): Boolean {
        if (isClosePosition) {
            return true
        }
        return (fieldsObjV2 as? OptionOrderData)?.isComboOrderMasterFilled.orFalse()
    }

    override fun updateLmtProfit() {
        profitOrder?.let {
            binding.lmtProfitLayout.isVisible = true
            // The side colour tints the icon text, and the icon background is that same colour at
            // a 0.1 alpha ratio.
            val color = TradeOrderUtils.getSideColorDefault(context, it.action)

            binding.ivProfitIcon.setTextColor(color)
            binding.ivProfitIcon.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.applyAlphaRatio(
                    0.1f, color
                )
            )

            //卖出看跌合约[17 May '24 647.00 Put]
            //卖看跌合约[17 May '24 647.00 Put]
            it.ticker?.let { ticker ->
                binding.tvLmtProfitTitle.text = ticker.disSymbol
            }
            binding.tvLmtProfitAction.text = TradeOrderUtils.getSideText(context, it.action)
            binding.tvLmtProfitAction.setTextColor(color)

            //卖出1张 @限价
            //卖出1手 @限价
            binding.tvLmtProfitQuantity.text = NumberUtils.formatQuantity(it.quantity) + " @" + TradeHelper.getOrderTypeName(
                context, it.orderType
            )

            //限价 $6.91 有效期：当日有效
            val currencyId = fieldsObjV2?.ticker?.currencyId.orElse(CurrencyUtils.DEFAULT_CURRENCY_ID)
            // The price is formatted to 2 decimals in the ticker's currency. It falls back to
            // CurrencyUtils.DEFAULT_CURRENCY_ID when the ticker or its currencyId is null.
            binding.tvLmtProfitPrice.text = NumberUtils.formatPrice(it.lmtPrice, currencyId, 2, false)
            binding.tvLmtBottomTime.text = TimeInForceManager.getInstance().getTimeInForceText(it.timeInForce)
            // This writes the bottom P&L description from the leg's lmtPrice and quantity.
            resetLayouts()
        }
    }

    override fun updateLineViews() {
        // The double line shows only when both legs exist. For example, with only lossOrder set,
        // the single line shows instead.
        if (lossOrder == null || profitOrder == null) {
            binding.doubleLineView.isVisible = false
            binding.singleLineView.isVisible = true
        } else {
            binding.doubleLineView.isVisible = true
            binding.singleLineView.isVisible = false
        }
        // When modifying a close-position order, the single line is hidden as well. With one leg
        // missing, neither line then shows.
        if (isClosePosition) {
            if (fieldsObjV2?.isModify == true) {
                binding.singleLineView.isVisible = false
            }
        }
    }

    override fun updateStopLoss() {
        lossOrder?.let {
            binding.stopLossLayout.isVisible = true
            val color = TradeOrderUtils.getSideColorDefault(context, it.action)

            binding.ivStopLossIcon.setTextColor(color)
            binding.ivStopLossIcon.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.applyAlphaRatio(
                    0.1f, color
                )
            )
            //买入看涨合约[17 May '24 647.00 Call]
            //买入看涨合约[17 May '24 647.00 Call]
            it.ticker?.let { ticker ->
                binding.tvStopLossTitle.text = ticker.disSymbol
            }
            binding.tvStopLossAction.text = TradeOrderUtils.getSideText(context, it.action)
            binding.tvStopLossAction.setTextColor(
                TradeOrderUtils.getSideColorDefault(
                    context, it.action
                )
            )
            //卖出1张 @限价
            //卖出1手 @限价
            binding.tvStopLossQuantity.text = NumberUtils.formatQuantity(it.quantity) + " @" + TradeHelper.getOrderTypeName(
                context, it.orderType
            )

            //限价 $6.91 有效期：当日有效
            val currencyId = fieldsObjV2?.ticker?.currencyId.orElse(CurrencyUtils.DEFAULT_CURRENCY_ID)

            // The stop row shows auxPrice, the trigger price, rather than lmtPrice.
            binding.tvStopLossPrice.text = NumberUtils.formatPrice(it.auxPrice, currencyId, 2, false)
            binding.tvStopBottomTime.text = TimeInForceManager.getInstance().getTimeInForceText(it.timeInForce)
            // This writes the stop-loss P&L description from auxPrice and quantity.
            inflateParentOrder()
        }
    }

    private fun resetLayouts() {
        profitOrder?.let {
            binding.tvLmtProfitBottomDesc.text = getPnlText(it.lmtPrice, it.quantity)
        }
    }

    private fun inflateParentOrder() {
        lossOrder?.let {
            binding.tvStopLossBottomDesc.text = getPnlText(it.auxPrice, it.quantity)
        }
    }

    override fun getParentPrice(): String? {
        // A non-null average fill price wins over every other source.
        if (fieldsObjV2?.mAvgFilledPrice != null) {
            return fieldsObjV2?.mAvgFilledPrice
        }
        // For a market parent order there is no limit price, so the best quote is used. A BUY
        // takes the first ask level and any other action takes the first bid level. A null or
        // empty list yields null, not the base price.
        if (fieldsObjV2?.mOrderType == "MKT") {
            if (fieldsObjV2?.mOptionAction == "BUY") {
                return mAskList?.firstOrNull()?.price
            } else {
                return mBidList?.firstOrNull()?.price
            }
        }
        // This covers non-market orders with no fill, which use the base class's price.
        return super.getParentPrice()
    }

}

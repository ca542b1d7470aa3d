/*
 * Turns a held position into the arguments for a closing order, and builds the menu of close
 * choices for a ticker. computeCloseArgs works out a side, a quantity string and an order type,
 * then hands them to a lambda; closePosition only adapts that lambda to CloseActionCallback. The
 * quantity rules are tried in a fixed order: broker-9 lot rounding for A-share and HK tickers,
 * then the Arms broker crypto and fractional rules, then the general fractional-or-whole-share
 * rule. buildCloseOptions picks one of two menu builders by broker, and each builds a new list of
 * CloseSelectItem keys with localized labels.
 */
package com.talvidor.library.broker.common.ticker.position.helper

import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.position.menu.CloseSelectItem
import com.talvidor.library.trade.R
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.math.BigDecimal
import java.math.RoundingMode

object CloseOrderHelper {
    /**
     * computeCloseArgs always passes posOrderType as a non-null string, which is empty when no
     * special order type is chosen.
     */
    interface CloseActionCallback {
        fun onCloseAction(posAction: String, posQuantity: String, posOrderType: String?)
    }

    /**
     * Nothing reaches the callback for a zero position, because computeCloseArgs returns before
     * calling its lambda.
     */
    fun closePosition(position: Position, accountInfo: AccountInfo, preCallBack: CloseActionCallback) {
        computeCloseArgs(position, accountInfo) { action, quantity, orderType ->
            preCallBack.onCloseAction(action, quantity, orderType)
        }
    }

    fun computeCloseArgs(
        position: Position,
        accountInfo: AccountInfo,
        jumpToClose: (posAction: String, posQuantity: String, posOrderType: String?) -> Unit
    ) {
        var positionQuantity = NumberUtils.toBigDecimal(position.position)
        // A negative quantity is a short, so closing it buys; zero or positive sells. No later
        // branch changes the side.
        var posAction = if (BigDecimal.ZERO.compareTo(positionQuantity) > 0) "BUY" else "SELL"
        var posOrderType = ""
        // A flat position returns without calling jumpToClose at all, so the caller gets no
        // signal.
        if (BigDecimal.ZERO.compareTo(positionQuantity) == 0) {
            return
        }
        // Broker 9 closes A-share and HK tickers by board lots; with a lot size of 0 the quantity
        // stays whole and the order type stays empty.
        if (TradeHelper.isBroker9(accountInfo) && (ColorUtils.isAShareRegion(position.ticker.regionId) || ColorUtils.isHkRegion(position.ticker.regionId))) {
            // 按整手数量平仓
            if (position.tickerLotSize != 0) {
                val lotSize = NumberUtils.toBigDecimal(position.tickerLotSize)
                val totalPositionQuantity = NumberUtils.toBigDecimal(position.position)
                // divideAndRemainder truncates toward zero: 250 shares with lot 100 give (2, 50),
                // and -250 give (-2, -50).
                val (pushPosition, remainPosition) = totalPositionQuantity.divideAndRemainder(lotSize)
                // Only an HK holding smaller than one lot becomes an LMTO odd-lot order, and then
                // the remainder is the whole holding, e.g. 50 with lot 100 gives 50. intValueExact
                // throws ArithmeticException if the quantity has a fraction or exceeds the Int
                // range.
                if (ColorUtils.isHkRegion(position.ticker.regionId) && totalPositionQuantity.abs().intValueExact() < position.tickerLotSize) {
                    //港股零股 零股
                    positionQuantity = remainPosition
                    posOrderType = "LMTO"
                } else {
                    // Whole lots only: 250 with lot 100 becomes 200, and an A-share holding under
                    // one lot becomes 0.
                    positionQuantity = pushPosition.multiply(lotSize)
                }
            }
            // The sign is dropped because the side carries it; toPlainString after
            // stripTrailingZeros gives "200" rather than "2E+2".
            val posQuantity = positionQuantity.abs().stripTrailingZeros().toPlainString()
            jumpToClose(posAction, posQuantity, posOrderType)
            return
        }

        if (TradeHelper.isArmsBroker(accountInfo)) {
            // Crypto closes the full quantity, fraction included, with an empty order type.
            if (ColorUtils.isCrypto(position.ticker)) {
                val posQuantity = positionQuantity.abs().stripTrailingZeros().toPlainString()
                jumpToClose(posAction, posQuantity, "")
                return
            }

            // A fractional Arms holding closes only its remainder after whole lots, at market:
            // with lot 1, 10.5 gives 0.5. A lot size of 0 makes divideAndRemainder throw. Integral
            // Arms holdings fall through to the general rule.
            if (!NumberUtils.isInteger(position.position)) {
                // 零股部分按市价平仓
                val lotSize = NumberUtils.toBigDecimal(position.tickerLotSize)
                val zeroPositionQuantity = NumberUtils.toBigDecimal(position.position).divideAndRemainder(lotSize)[1].abs()
                val posQuantity = zeroPositionQuantity.stripTrailingZeros().toPlainString()
                jumpToClose(posAction, posQuantity, "MKT")
                return
            }
        }

        // Fractional holdings in accounts that support US fractional shares close in full at
        // market. Everything else is truncated toward zero with an empty order type, e.g. 10.7
        // becomes 10 and -3.5 becomes 3 after abs.
        if (accountInfo.isSupportUsFract() && !NumberUtils.isInteger(position.position)) {
            // 支持美股零股的账户使用市价单
            posOrderType = "MKT"
        } else {
            positionQuantity = positionQuantity.setScale(0, RoundingMode.DOWN)
        }
        val posQuantity = positionQuantity.abs().stripTrailingZeros().toPlainString()
        jumpToClose(posAction, posQuantity, posOrderType)
    }

    /**
     * Arms broker accounts get the default menu. Every other account gets the HK-style menu,
     * non-HK tickers included.
     */
    fun buildCloseOptions(
        accountInfo: AccountInfo,
        closePosAction: String,
        ticker: TickerBase,
        hasOddLot: Boolean,
        hasBoardLot: Boolean
    ): MutableList<CloseSelectItem> {
        if (TradeHelper.isArmsBroker(accountInfo)) {
            return buildDefaultOptions(accountInfo, closePosAction, ticker, hasOddLot, hasBoardLot)
        }
        return buildHkOptions(accountInfo, closePosAction, ticker, hasOddLot, hasBoardLot)
    }

    private fun buildDefaultOptions(
        accountInfo: AccountInfo,
        closePosAction: String,
        tickerBase: TickerBase,
        hasOddLot: Boolean,
        hasBoardLot: Boolean
    ): MutableList<CloseSelectItem> {
        val items = mutableListOf<CloseSelectItem>()
        // BUY means closing a short, so the single-entry label depends on the side.
        val actionName =
            if ("BUY" == closePosAction) getFormattedString(R.string.JY_XD_12_1118) else getFormattedString(R.string.JY_XD_12_1119)
        // Crypto and close-all-only tickers get one close_all entry and never a profit_loss entry.
        if (ColorUtils.isCrypto(tickerBase) || ExchangeUtils.isCloseAllOnly(tickerBase)) {
            items.add(CloseSelectItem("close_all", actionName))
        } else {
            // With both odd and board lots, the two entries get their own labels; a single kind of
            // lot reuses the side label.
            if (hasOddLot) {
                if (hasBoardLot) {
                    items.add(CloseSelectItem("board_lots", getFormattedString(R.string.JY_XD_Quick_Trade_1158)))
                    items.add(CloseSelectItem("odd_lots", getFormattedString(R.string.JY_XD_Quick_Trade_1159)))
                } else {
                    items.add(CloseSelectItem("odd_lots", actionName))
                }
            } else {
                items.add(CloseSelectItem("board_lots", actionName))
            }
            // profit_loss is withheld when the holding is odd lots only.
            if (accountInfo.isSupportStopLossProfit() && (!hasOddLot || hasBoardLot)) {
                items.add(CloseSelectItem("profit_loss", getFormattedString(R.string.JY_XD_ZHDD_1004)))
            }
        }
        return items
    }

    private fun buildHkOptions(
        accountInfo: AccountInfo,
        closePosAction: String,
        tickerBase: TickerBase,
        hasOddLot: Boolean,
        hasBoardLot: Boolean
    ): MutableList<CloseSelectItem> {
        val items = mutableListOf<CloseSelectItem>()
        val actionName =
            if ("BUY" == closePosAction) getFormattedString(R.string.JY_XD_12_1118) else getFormattedString(R.string.JY_XD_12_1119)
        if (ColorUtils.isHkRegion(tickerBase.regionId)) {
            // Odd-lot entries appear only when LMTO is a supported order type for this account and
            // ticker; otherwise a holding with odd lots still gets just board_lots.
            if (hasOddLot && containsAction(accountInfo, tickerBase, "LMTO")) {
                if (hasBoardLot) {
                    items.add(CloseSelectItem("board_lots", getFormattedString(R.string.HK_Odd_Lot_Trade_1011)))
                    items.add(CloseSelectItem("odd_lots", getFormattedString(R.string.HK_Odd_Lot_Trade_1006)))
                } else {
                    items.add(CloseSelectItem("odd_lots", actionName))
                }
            } else {
                items.add(CloseSelectItem("board_lots", actionName))
            }
        } else {
            // Non-HK tickers get one close_all entry, but unlike the default menu they may still
            // get profit_loss below.
            items.add(CloseSelectItem("close_all", actionName))
        }
        // This needs a board-lot part or no odd lots, a region that isSupportedRegion accepts, and
        // the A/B test flag for the account.
        if ((!hasOddLot || hasBoardLot) && ColorUtils.isSupportedRegion(tickerBase.regionId) && BrokerABTestManager.getInstance().supportsEquityStopLossProfit(
                accountInfo
            )
        ) {
            items.add(CloseSelectItem("profit_loss", getFormattedString(R.string.JY_XD_ZHDD_1004)))
        }
        return items
    }

    private fun containsAction(accountInfo: AccountInfo, tickerBase: TickerBase, action: String): Boolean {
        // A null list of supported order types counts as not containing the action.
        return OrderTypeUtils.getSupportedOrderTypes(accountInfo, tickerBase)?.contains(action) ?: false
    }
}

/*
 * Tracks position data for the asset card and derives an unrealized profit-and-loss total from the
 * quotes held by the PositionOverviewState base. refreshPositions stores the groups. When price
 * push is enabled, it also rebuilds the stock and option ticker id lists, clears cached quotes,
 * and requests quotes for newly seen ids. calculateUnrealizedPnl then sums gains over the
 * positions that have a quote.
 */
package com.talvidor.library.broker.common.apphome

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionOverviewState
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback
import com.talvidor.library.trade.util.TradeHelper
import java.math.BigDecimal
import java.math.RoundingMode

class AssetPositionState(
    uiRefreshListener: PositionPageCallback,
) : PositionOverviewState<List<PositionGroup>>(uiRefreshListener) {
    override fun isSupportedBrokerId(brokerId: Int): Boolean = TradeHelper.isSupportedBrokerId(brokerId)

    fun refreshPositions(positionGroups: List<PositionGroup>?, refreshQuote: Boolean) {
        super.setData(positionGroups)
        if (!TradeHelper.isPricePushEnabled()) return
        // Snapshots of the previous ids decide whether any ticker is new. For example, old stocks
        // [1, 2] and new positions 2 and 3 give stockIds [2, 3] and hasNewStock true, because of
        // 3.
        val oldStockIds = stockIds.toMutableList()
        val oldOptionIds = optionIds.toMutableList()
        stockIds.clear()
        optionIds.clear()
        var hasNewStock = false
        var hasNewOption = false
        positionGroups?.forEach {
            it.positions?.forEach { position ->
                val tickerId = NumberUtils.getIntOrDefault(position.tickerId, -1)
                if (position.isStock() && tickerId != -1 && !stockIds.contains(tickerId)) {
                    if (!oldStockIds.contains(tickerId)) hasNewStock = true
                    stockIds.add(tickerId)
                }
                if (position.isOption() && tickerId != -1 && !optionIds.contains(tickerId)) {
                    if (!oldOptionIds.contains(tickerId)) hasNewOption = true
                    optionIds.add(tickerId)
                }
            }
        }
        quotes.clear()
        lastCloseTime = System.currentTimeMillis()
        // Quotes are requested only when the page is visible, the caller asked for them and a new
        // id appeared.
        if (uiRefreshListener?.isPageVisible() == true) {
            if (hasNewStock && refreshQuote) requestStockQuotes()
            if (hasNewOption && refreshQuote) requestOptionQuotes()
        }
    }

    // 获取盈亏总额
    fun calculateUnrealizedPnl(positionGroups: List<PositionGroup>?, brokerId: Int): BigDecimal {
        // For each position with a quote and valid numbers, pnl is (quote price - lastPrice) ×
        // position × multiplier. Options use their contract multiplier, falling back to 100. For
        // example, quote 2.50, lastPrice 2.00 and 3 contracts give 0.50 × 3 × 100 = 150.00. The
        // sum is rounded half-up to two decimals, and unsupported brokers give zero.
        if (!isSupportedBrokerId(brokerId)) return BigDecimal.ZERO
        var unrealizedPnl = BigDecimal.ZERO
        positionGroups?.forEach {
            it.positions?.forEach { position ->
                val quote = quotes[position.tickerId]
                if (quote != null) {
                    val currentPrice = getQuotePrice(quote, position.isOption())
                    if (NumberUtils.isValidNumber(currentPrice) && NumberUtils.isValidNumber(position.lastPrice) && NumberUtils.isValidNumber(
                            position.position
                        )
                    ) {
                        val priceDiff = NumberUtils.toBigDecimal(currentPrice).subtract(NumberUtils.toBigDecimal(position.lastPrice))
                        val multiplier = if (position.isOption()) NumberUtils.getBigDecimalOrDefault(
                            position.optionContractMultiplier,
                            "100"
                        ) else BigDecimal.ONE
                        val pnl = priceDiff.multiply(NumberUtils.toBigDecimal(position.position)).multiply(multiplier)
                        unrealizedPnl = unrealizedPnl.add(pnl)
                    }
                }
            }
        }
        return unrealizedPnl.setScale(2, RoundingMode.HALF_UP)
    }
}

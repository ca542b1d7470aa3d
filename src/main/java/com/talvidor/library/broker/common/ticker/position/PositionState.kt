/*
 * Models a loaded list of trade items or an empty position result.
 */
package com.talvidor.library.broker.common.ticker.position

import com.talvidor.library.trade.model.TradeMultiItem

sealed class PositionState {
    class Loaded(val data: List<TradeMultiItem>) : PositionState()
    object Empty : PositionState()
}

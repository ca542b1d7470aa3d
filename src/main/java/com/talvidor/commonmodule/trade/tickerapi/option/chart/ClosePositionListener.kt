/*
 * Callback invoked with the position group chosen for closing.
 */
package com.talvidor.commonmodule.trade.tickerapi.option.chart

import com.talvidor.commonmodule.trade.model.PositionGroup

interface ClosePositionListener {

    fun onClosePosition(position: PositionGroup?)
}

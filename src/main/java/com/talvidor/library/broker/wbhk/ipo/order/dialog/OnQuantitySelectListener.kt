/*
 * Callback contract that a quantity dialog uses to report the chosen level.
 */
package com.talvidor.library.broker.wbhk.ipo.order.dialog

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo

interface OnQuantitySelectListener {
    fun onQuantitySelected(level: SimpleTickerInfo.QuantityLevel)
}

/*
 * Binds a click handler with an action description through bindClickLog, using the tag
 * "TradeViewTag".
 */
package com.talvidor.library.trade.ext

import android.view.View
import com.talvidor.commonmodule.support.bindClickLog

fun <V : View> V.setTradeClick(actionDesc: String, onClick: (V) -> Unit) {
    this.bindClickLog(actionDesc, "TradeViewTag", onClick)
}

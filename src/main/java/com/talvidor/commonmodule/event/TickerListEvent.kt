/*
 * Event with a fixed integer type and an optional, mutable ticker list payload.
 */
package com.talvidor.commonmodule.event

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData

class TickerListEvent(val eventType: Int) {

    var tickerList: WefolioTickerListData? = null

    companion object
}

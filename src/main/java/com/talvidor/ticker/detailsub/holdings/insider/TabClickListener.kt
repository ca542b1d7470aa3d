/*
 * Receives tab taps from TabAdapter with a tab id and the tapped bean.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean

interface TabClickListener {
    fun onTabClick(tabId: String?, item: MarketCommonTabBean?)
}

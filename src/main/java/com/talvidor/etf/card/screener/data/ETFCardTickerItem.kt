/*
 * Wraps one ETFCardTicker as a ListItem for screener lists; the ticker stays null until set.
 */
package com.talvidor.etf.card.screener.data

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.etf.network.pojo.ETFCardTicker

class ETFCardTickerItem  : ListItem() {
    var etfCardTicker: ETFCardTicker? = null
}

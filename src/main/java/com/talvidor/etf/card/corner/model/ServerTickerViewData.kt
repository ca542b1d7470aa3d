/*
 * A list item carrying one server ticker, which the corner view holder binds and opens on click.
 */
package com.talvidor.etf.card.corner.model

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.wealth.pojo.WealthHomePageTicker

class ServerTickerViewData(
) : ListItem() {
    var serverData: WealthHomePageTicker? = null
}

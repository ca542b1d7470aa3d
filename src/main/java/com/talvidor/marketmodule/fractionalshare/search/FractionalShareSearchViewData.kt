/*
 * Holds the display fields for one search row; the ViewModel fills them from a ticker and from
 * preferences, and the row view reads them.
 */
package com.talvidor.marketmodule.fractionalshare.search

import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.bean.TickerBase

class FractionalShareSearchViewData : PositionItem() {
    var tickerSymbol: String? = null

    var tickerName: String? = null

    var disExchangeCode: String? = null

    var exchangeCode: String? = null

    var tickerId: String? = null

    var isNameOverSymbol = false

    var tickerBase: TickerBase? = null

    /**
     * Search keyword that the row view colors in its texts.
     */
    var mKeyWords: String? = null

    var brokerIds: List<Int>? = null

    var brokerFractionMap: HashMap<Int, Boolean>? = null

    var isShowTipsDialog = false

    var isNeedJudgmentUSOption = false

    var portfolioListName = ""

    /**
     * Index into the FontSchemeManager size arrays; 1 stays when no PreferenceService is
     * available.
     */
    var fontScheme: Int = 1
}

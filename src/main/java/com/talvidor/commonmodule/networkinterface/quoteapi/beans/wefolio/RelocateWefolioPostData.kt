package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * The body of a wefolio relocation: the wefolio and the new weight, reason and direction of each
 * of its tickers.
 */
class RelocateWefolioPostData : Serializable {
    var wefolioId: String? = null
    var tickerList: List<RelocateWefolioTickerItemPostData>? = null
}

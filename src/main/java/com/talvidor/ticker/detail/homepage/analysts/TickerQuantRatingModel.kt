/*
 * Loads quantitative rating info for one ticker through the quote gateway and keeps it for the UI,
 * along with a radar toolkit that is created lazily. sendNetworkRequest starts the call, and
 * onDataLoadFinish passes the result on to onQuantRatingLoaded.
 */
package com.talvidor.ticker.detail.homepage.analysts

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.QuantRatingInfo
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.ticker.detail.tab.stock.toolkits.item.QuantRatingRadar

class TickerQuantRatingModel(
    private val tickerId: String
) : SinglePageModel<FastjsonQuoteGwInterface, QuantRatingInfo>() {

    var quantRatingInfo: QuantRatingInfo? = null
        private set
    private val toolkitLazy = lazy { QuantRatingRadar() }
    val toolkit: QuantRatingRadar by toolkitLazy

    override fun sendNetworkRequest() {
        (mApiService as FastjsonQuoteGwInterface).getQuantRatingInfo(tickerId)
    }

    override fun onDataLoadFinish(code: Int, msg: String?, data: QuantRatingInfo?) {
        onQuantRatingLoaded(code, msg, data as? QuantRatingInfo)
    }

    protected fun onQuantRatingLoaded(code: Int, msg: String?, info: QuantRatingInfo?) {
        // Code 1 counts as success. On any other code the stored info and the toolkit data stay as
        // they were, but the UI still gets the code and message.
        if (code == 1) {
            quantRatingInfo = info
            // The toolkit only receives rating info that carries a history
            toolkit.quantRatingInfo = quantRatingInfo?.takeIf { it.history != null }
        }
        sendMessageToUI(code, msg, isDataEmpty)
    }
}

package com.talvidor.ticker.detailsub.model.option

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.EasyTickerOptionExpireDateBean
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel

/**
 * Loads the option expiry dates for one ticker. The last successfully loaded list is cached.
 */
class EasyTickerOptionExpireDateModel(
        private val tickerId: String
) : FastjsonSinglePageModel<FastjsonQuoteGwInterface, List<EasyTickerOptionExpireDateBean>>() {

    private var expireDates: List<EasyTickerOptionExpireDateBean>? = null

    override fun sendNetworkRequest() {
        mApiService.getEasyOptionExpireDates(tickerId)
    }

    override fun onDataLoadFinish(code: Int, errorMsg: String?, data: List<EasyTickerOptionExpireDateBean>?) {
        onExpireDatesLoaded(code, errorMsg, data)
    }

    fun getExpireDates(): List<EasyTickerOptionExpireDateBean>? {
        return expireDates
    }

    protected fun onExpireDatesLoaded(code: Int, errorMsg: String?, expireDates: List<EasyTickerOptionExpireDateBean>?) {
        // Only a code of 1 replaces the cached list. Any other code keeps the previous list, so
        // after one success the empty flag sent to the UI stays false.
        if (code == 1) {
            this.expireDates = expireDates
        }
        sendMessageToUI(code, errorMsg, this.expireDates == null)
    }
}

/*
 * Loads an option's NBBO inside quote and keeps it in nbboData, wrapped as a BidAskSnapshot.
 * Replies pass through onDataLoadFinish into handleNbboResponse, which logs the payload, updates
 * the snapshot and notifies the UI.
 */
package com.talvidor.commonmodule.option.model

import android.util.Log
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.InsideQuote
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.ticker.detail.bidask.BidAskSnapshot

class OptionGetNbboModel(private val optionTickerId: String?) : SinglePageModel<FastjsonQuoteGwInterface, InsideQuote>() {

    var nbboData: BidAskSnapshot? = null
        private set

    override fun sendNetworkRequest() {
        optionTickerId?.let {
            val service: FastjsonQuoteGwInterface = getApiService()
            service.getOptionNbboData(it)
        }
    }

    override fun onDataLoadFinish(responseCode: Int, message: String?, `object`: InsideQuote?) {
        val responseData = `object` as InsideQuote?
        handleNbboResponse(responseCode, message, responseData)
    }

    protected fun handleNbboResponse(responseCode: Int, message: String?, responseData: InsideQuote?) {
        Log.i("wb_option", "responseData==>$responseData")
        // The snapshot changes only when the response code is 1. Any other code keeps the previous
        // nbboData, which starts as null.
        if (responseCode == 1) {
            nbboData = BidAskSnapshot(responseData)
        }
        // The last argument marks the result as empty whenever the payload is null, whatever the
        // code.
        sendMessageToUI(responseCode, message, responseData == null)
    }

}

/*
 * Requests position overlap data from the quote gateway and keeps the last stored result as a list
 * of SearchResultTuple. onDataLoadFinish casts the payload and passes it to handleLoadResult. That
 * method stores the list only when the code is 1 and then notifies the UI in every case.
 * getPositions reads the stored list, which is null until a load ends with code 1.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.vm

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultTuple
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

class SelectIndexOrStockModel : SinglePageModel<FastjsonQuoteGwInterface, Any>() {

    private var positions: ArrayList<SearchResultTuple>? = null

    private val cacheFileName: String = "position_overlap"

    override fun onDataLoadFinish(code: Int, msg: String?, data: Any?) {
        handleLoadResult(code, msg, data as ArrayList<SearchResultTuple>?)
    }

    fun getPositions(): ArrayList<SearchResultTuple>? {
        return positions
    }

    override fun sendNetworkRequest() {
        (mApiService as FastjsonQuoteGwInterface).positionOverlap
    }

    override fun getCacheFileName(): String {
        return this.cacheFileName
    }


    /**
     * The msg argument arrives here as errorCode and is sent to the UI whatever the code; any
     * other code leaves the previously stored list unchanged.
     */
    protected fun handleLoadResult(msgWhat: Int, errorCode: String?, positions: ArrayList<SearchResultTuple>?) {
        if (msgWhat == 1) {
            this.positions = positions
        }
        sendMessageToUI(msgWhat, errorCode, false)
    }
}

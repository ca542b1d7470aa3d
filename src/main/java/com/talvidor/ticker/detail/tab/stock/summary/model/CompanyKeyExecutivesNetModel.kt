/*
 * Asks the quote gateway for one ticker's key executives. Each delivered result replaces
 * executives, and the UI is told whether the reply was empty. Unlike the sector model, a null
 * reply clears the stored value.
 */
package com.talvidor.ticker.detail.tab.stock.summary.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyKeyExecutives
import com.talvidor.core.framework.baseui.model.SinglePageModel

class CompanyKeyExecutivesNetModel(private var tickerId: String) : SinglePageModel<FastjsonQuoteGwInterface, CompanyKeyExecutives>() {

    override fun onDataLoadFinish(type: Int, msg: String?, data: CompanyKeyExecutives?) {
        onExecutivesLoaded(type, msg, data as CompanyKeyExecutives?)
    }

    /**
     * Volatile, so the value written in onExecutivesLoaded is seen by readers on other threads.
     */
    @Volatile
    var executives: CompanyKeyExecutives? = null
        private set

    override fun sendNetworkRequest() {
        val api = apiService as FastjsonQuoteGwInterface
        api.getKeyExecutivesList(tickerId)
    }

    protected fun onExecutivesLoaded(type: Int, msg: String?, data: CompanyKeyExecutives?) {
        executives = data
        // Sends true as the empty flag only when no executives object came back.
        sendMessageToUI(type, msg, data == null)
    }
}

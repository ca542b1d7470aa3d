/*
 * Asks the quote gateway for one ticker's company profile. When the base class delivers the
 * result, it is stored in profile and the UI is told whether it came back empty. A null profile is
 * reported as empty.
 */
package com.talvidor.ticker.detail.tab.stock.summary.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyProfileHome
import com.talvidor.core.framework.baseui.model.SinglePageModel

class CompanyAboutDetailNetModel(private val tickerId: String) : SinglePageModel<FastjsonQuoteGwInterface, CompanyProfileHome>() {


    override fun onDataLoadFinish(type: Int, msg: String?, data: CompanyProfileHome?) {
        onProfileLoaded(type, msg, data as CompanyProfileHome?)
    }

    /**
     * Volatile, so a write from the load callback is seen by any thread that later reads profile.
     */
    @Volatile
    var profile: CompanyProfileHome? = null
        private set

    override fun sendNetworkRequest() {
        val api = mApiService as FastjsonQuoteGwInterface
        api.getCompanyAboutDetail(tickerId)
    }

    protected fun onProfileLoaded(type: Int, msg: String?, profile: CompanyProfileHome?) {
        this.profile = profile
        // The last argument is true only when no profile arrived, and the stored value is then
        // cleared to null.
        sendMessageToUI(type, msg, profile == null)
    }
}

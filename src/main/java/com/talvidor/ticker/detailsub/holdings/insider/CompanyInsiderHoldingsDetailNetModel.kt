/*
 * Fetches insider detail data for one ticker through the quote gateway service and keeps the
 * latest result. sendNetworkRequest issues the call with tickerId, onDataLoadFinish forwards the
 * response to onDetailLoaded, and getDetailData returns what was stored there.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.CompanyInsiderDetailData
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel

class CompanyInsiderHoldingsDetailNetModel : FastjsonSinglePageModel<FastjsonQuoteGwInterface, CompanyInsiderDetailData>() {
    var tickerId: String? = null
    private var pageSize: Int? = null
    /**
     * Volatile, so a value written on the callback thread is visible to a UI thread calling
     * getDetailData.
     */
    @Volatile
    private var detailData: CompanyInsiderDetailData? = null

    @Suppress("SameParameterValue")
    protected fun onDetailLoaded(code: Int, msg: String?, data: CompanyInsiderDetailData?) {
        // Stored before sendMessageToUI, so a listener reading getDetailData on that notification
        // sees the new data; the third argument is whether the data is null.
        this.detailData = data
        sendMessageToUI(code, msg, data == null)
    }

    override fun sendNetworkRequest() {
        mApiService.getInsiderDetail(tickerId, pageSize?.toString())
    }

    fun getDetailData(): CompanyInsiderDetailData? {
        return this.detailData
    }

     override fun onDataLoadFinish(code: Int, msg: String?, data: CompanyInsiderDetailData?) {
        onDetailLoaded(code, msg, data)
    }
}

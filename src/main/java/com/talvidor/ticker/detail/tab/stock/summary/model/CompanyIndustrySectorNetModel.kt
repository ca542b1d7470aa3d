/*
 * Asks the quote gateway for one ticker's industry sectors and keeps them in one result object.
 * Only a non-empty response replaces the stored list. A null or empty response keeps the earlier
 * list but is still reported to the UI as empty.
 */
package com.talvidor.ticker.detail.tab.stock.summary.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.ticker.detail.tab.stock.summary.bean.CompanyIndustrySectorResult

class CompanyIndustrySectorNetModel(private var tickerId: String) : SinglePageModel<FastjsonQuoteGwInterface, List<SectorInfo>>() {

    /**
     * Never null: it starts as an empty result and is then changed in place.
     */
    var sectors: CompanyIndustrySectorResult = CompanyIndustrySectorResult()
        private set

    @Suppress("UNCHECKED_CAST")
    override fun onDataLoadFinish(type: Int, msg: String?, data: List<SectorInfo>?) {
        onSectorsLoaded(type, msg, data as List<SectorInfo>?)
    }

    override fun sendNetworkRequest() {
        val api = mApiService as FastjsonQuoteGwInterface
        api.getCompanyIndustrySector(tickerId)
    }

    protected fun onSectorsLoaded(type: Int, msg: String?, d: List<SectorInfo>?) {
        // On a null or empty reply, the earlier list is kept rather than overwritten.
        if (!d.isNullOrEmpty()) {
            this.sectors.sectors = d
        }
        // For example, an empty list leaves sectors as it was and sends true as the empty flag.
        sendMessageToUI(type, msg, d == null || d.isEmpty())
    }
}

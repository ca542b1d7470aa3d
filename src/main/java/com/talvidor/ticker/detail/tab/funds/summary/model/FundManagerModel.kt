/*
 * Fetches the managers of one fund in a single request keyed by ticker id and keeps them in
 * managers. A successful reply replaces the whole list. The listener is always told the data is
 * not empty, so callers must check isDataEmpty themselves.
 */
package com.talvidor.ticker.detail.tab.funds.summary.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.FundManagerBean
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FundManagerModel(private val mTickerId: String) :
    SinglePageModel<FastjsonQuoteGwInterface, List<FundManagerBean>>() {

    val managers = ArrayList<FundManagerBean>()

    override fun getCacheFileName(): String? {
        return null
    }

    override fun onDataLoadFinish(code: Int, msg: String?, data: List<FundManagerBean>?) {
        handleManagersResponse(code, msg, data)
    }

    override fun sendNetworkRequest() {
        val param = HashMap<String, String>()
        param["tickerId"] = mTickerId
        mApiService.getFundBriefManager(param)
    }

    public override fun isDataEmpty(): Boolean {
        return managers.isEmpty()
    }

    private fun handleManagersResponse(
        code: Int,
        msg: String?,
        list: List<FundManagerBean>?
    ) {
        if (code == 1) {
            list?.let {
                // Runs only for a non-null list on success. A null list keeps whatever managers
                // were loaded before.
                managers.clear()
                managers.addAll(it)
            }
        }
        // The flag is always false, so FundManagerPresenter checks isDataEmpty itself rather than
        // relying on the callback argument.
        sendMessageToUI(code, msg, false)
    }

}

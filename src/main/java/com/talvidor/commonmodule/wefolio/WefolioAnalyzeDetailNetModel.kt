/*
 * Requests analysis details for a list of wefolio ids, keeps the last result in details and then
 * reports to the UI. Nothing is sent when wefolioIds is null or empty.
 */
package com.talvidor.commonmodule.wefolio

import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.wefolio.WefolioAnalyzeDetailData
import com.talvidor.core.framework.baseui.model.SinglePageModel

class WefolioAnalyzeDetailNetModel : SinglePageModel<WefolioGwApiInterface, List<WefolioAnalyzeDetailData>>() {

    var wefolioIds: List<String>? = null

    var details: List<WefolioAnalyzeDetailData>? = null
        private set

    override fun sendNetworkRequest() {
        val ids = wefolioIds
        if (ids.isNullOrEmpty()) return
        (apiService as WefolioGwApiInterface).getWefolioAnalyzeDetail(ids)
    }

    override fun onDataLoadFinish(
        requestCode: Int,
        prompt: String?,
        data: List<WefolioAnalyzeDetailData>?
    ) {
        onDetailsLoaded(requestCode, prompt, data)
    }

    protected fun onDetailsLoaded(
        requestCode: Int,
        prompt: String?,
        data: List<WefolioAnalyzeDetailData>?
    ) {
        details = data
        // A null list is reported as empty; an empty but non-null list is not.
        sendMessageToUI(requestCode, prompt, data == null)
    }
}

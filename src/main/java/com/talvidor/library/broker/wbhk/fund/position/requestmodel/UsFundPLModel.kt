/*
 * Requests the profit-and-loss trend of one fund through USFundApiInterface. It sends tickerId in
 * a JSON body with the account id as a separate argument, then passes the list to onSuccess.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USFundApiInterface
import okhttp3.RequestBody.Companion.toRequestBody

class UsFundPLModel(
    private val accountId: Long?,
    private val tickerId: String?,
    private val onSuccess: (info: List<FundPLTrendInfo>?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<USFundApiInterface, List<FundPLTrendInfo>>(failure) {
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        // A null or empty tickerId returns early, so nothing is sent.
        if (tickerId.isNullOrEmpty()) {
            return
        }
        val jsonObj = HashMap<String, Any?>()
        // The guard above has already excluded null and empty, so the value written is tickerId
        // itself.
        jsonObj["tickerId"] = tickerId.orEmpty()
        val requestBody =
            TradeGson.toJson(jsonObj).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
        apiService.getFundPLTrend(accountId.orElse(0L), requestBody)
    }


    override fun initPageIndex(): Int {
        return 1
    }
}

/*
 * Fetches the position details of one fund through USFundApiInterface by posting tickerId in a
 * JSON body, with the account id passed separately, and hands the FundPositionDetailInfo to
 * onSuccess.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USFundApiInterface
import okhttp3.RequestBody.Companion.toRequestBody

class UsFundPositionDetailModel(
    private val accountId: Long,
    private val tickerId: String,
    private val onSuccess: (info: FundPositionDetailInfo?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<USFundApiInterface, FundPositionDetailInfo>(failure) {
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        // Values are non-null by type; unlike UsFundPLModel there is no empty check, so an empty
        // tickerId is still sent.
        val jsonObj = HashMap<String, Any>()
        jsonObj["tickerId"] = tickerId
        val requestBody =
            TradeGson.toJson(jsonObj).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)

        apiService.queryFundPositionDetails(accountId, requestBody)
    }

    override fun initPageIndex(): Int {
        return 1
    }
}

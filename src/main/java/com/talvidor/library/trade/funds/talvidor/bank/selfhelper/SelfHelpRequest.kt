/*
 * Sends the unfreeze request for a frozen account as a JSON body that carries the image keys and
 * the user's note. The body goes either to the card endpoint or to the PayPal endpoint, chosen by
 * requestType. loadSuccess passes the base class's response string, or an empty string if it is
 * null, to successCallback. Loading state and failures are reported through the callbacks handed
 * to TradeRequestModel.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class SelfHelpRequest(
    private val requestType: Int,
    private val secAccountId: Long,
    private val relationshipId: String,
    private val content: String,
    private val imageKeys: List<String>,
    private val successCallback: (String) -> Unit,
    requestState: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : TradeRequestModel<USTradeApiInterface, String>(failure, requestState) {
    override fun loadSuccess(t: String?) {
        // Reads the inherited response field rather than the parameter t.
        successCallback(response.orEmpty())
    }

    override fun sendNetworkRequest() {
        val map = mutableMapOf<String, Any>(
        ).apply {
            put("imageKeys", imageKeys)
        }
        // 1 is a bank card (ACH), 2 is PayPal
        if (requestType == 1) {
            map["comments"] = content
            map["achId"] = relationshipId
            apiService.applyUnfreeze(
                secAccountId,
                map.toJson2().toRequestBody(MediaTypes.JSON)
            )
        } else if (requestType == 2) {
            map["comment"] = content
            map["id"] = relationshipId
            apiService.applyUnfreezePayPal(
                secAccountId,
                map.toJson2().toRequestBody(MediaTypes.JSON)
            )
        }
    }
}

/*
 * Requests the account number of one bank account. It sends the id and type in a JSON body
 * together with a security verification object, and passes the securities account id as a separate
 * argument. The success callback receives the BankAccountInfo only when the response is not null.
 * No cache name or timeout is set here, unlike the details request.
 */
package com.talvidor.lite.deposit.ui.bank.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.BankAccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRequest
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import okhttp3.RequestBody.Companion.toRequestBody

class LiteBankAccountNumRequest(
    private val secAccountId: Long,
    private val bankAccountType: String,
    private val bankAccountId: String,
    private val securityVerify: TransferRequest.SecurityVerification,
    private val success: (BankAccountInfo) -> Unit,
    requestState: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> },
) : TradeRequestModel<USTradeApiInterface, BankAccountInfo>(failure, requestState) {
    override fun loadSuccess(msg: String?) {
        response?.let { success(it) }
    }

    override fun sendNetworkRequest() {
        // The map keys become the JSON field names, so renaming them changes the request sent to
        // the server.
        val params: MutableMap<String, Any> = HashMap()
        params["securityVerification"] = securityVerify
        params["type"] = bankAccountType
        params["id"] = bankAccountId
        // TradeGson serialises the map, including the nested verification object, and the body is
        // tagged with the shared JSON media type.
        val requestBody = TradeGson.toJson(params).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
        apiService.queryAchAcctNumber(secAccountId, requestBody)
    }
}

/*
 * Builds a funds-transfer create call and hands the returned TransferRecord to the success
 * callback. The constructor values are put into a map and serialized to a JSON body. secAccountId
 * is passed both as the first API argument and as destSecAccountId in that body.
 */
package com.talvidor.lite.deposit.ui.talvidor.request

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.lite.deposit.request.LiteDepositInterface
import com.talvidor.lite.deposit.request.bean.TransferRecord
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class LiteTalvidorTransferCreateRequest(
        private val secAccountId: Long,
        private val origSecAccountId: Long,
        private val serialId: String,
        private val amount: String,
        private val type: String = "FUNDS",

        private val success: (TransferRecord) -> Unit,
        parentFailure: (Int, String) -> Unit = { _, _ -> },
        parentState: (LoadState) -> Unit = {}) : AppRequestModel<LiteDepositInterface, TransferRecord>(parentFailure, parentState) {

    override fun loadSuccess(prompt: String?) {
        // success is not called when response is null.
        response?.let { success(it) }
    }

    override fun sendNetworkRequest() {
        // The map keys become the JSON field names, and amount is sent as the string it was given.
        val map = mapOf("destSecAccountId" to secAccountId,
                "origSecAccountId" to origSecAccountId,
                "type" to type,
                "serialId" to serialId,
                "amount" to amount)
        apiService.assetsTransferCreate(secAccountId, map.toJson2().toRequestBody(MediaTypes.JSON))
    }
}

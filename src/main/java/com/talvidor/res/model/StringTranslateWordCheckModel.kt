/*
 * Asks the server to check words: resourceMap alone is serialized as the JSON body, and the codes
 * the server returns are handed to success.
 */
package com.talvidor.res.model

import com.talvidor.commonmodule.networkinterface.actapi.beans.StringTranslateWordCheckResponse
import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class StringTranslateWordCheckModel(
    private val resourceMap: Map<String, String>,
    private val success: (codeList: List<String>) -> Unit,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<AppFintechApiInterface, StringTranslateWordCheckResponse>(failure) {
    override fun loadSuccess(prompt: String?) {
        // A missing response or codeList gives an empty list, so a null list looks the same to the
        // caller as no flagged codes.
        success(response?.codeList.orEmpty())
    }

    override fun sendNetworkRequest() {
        apiService.translateWordCheck(
            resourceMap.toJson2().toRequestBody(MediaTypes.JSON)
        )
    }
}

/*
 * Sends a translation or correction submission as one JSON body. The type field is "translate" or
 * "correct" depending on isTranslate, and resourceMap and fileUrl are always included. The
 * response type is Void, so success carries no data.
 */
package com.talvidor.res.model

import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class StringTranslateSubmitModel(
    private val isTranslate: Boolean,
    private val resourceMap: Map<String, String>,
    private val locale: String = "",
    private val fileUrl: String = "",
    private val success: () -> Unit,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<AppFintechApiInterface, Void>(failure) {
    override fun loadSuccess(prompt: String?) {
        success()
    }

    override fun sendNetworkRequest() {
        apiService.translateSubmit(
            hashMapOf<String, Any>(
                "type" to if (isTranslate) "translate" else "correct",
                "resourceMap" to resourceMap,
                "fileUrl" to fileUrl
            ).also {
                // Only translations carry a locale, so a correction leaves the key out even if a
                // locale was passed in.
                if (isTranslate) {
                    it["locale"] = locale
                }
            }.toJson2().toRequestBody(MediaTypes.JSON)
        )
    }
}

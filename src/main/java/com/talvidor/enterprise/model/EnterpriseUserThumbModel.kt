/*
 * Sends a thumb request for the target named by uuid, action and targetType, then calls success
 * with a PagedData whose payload type is Void. The optional JSON body carries the existPosition
 * flag.
 */
package com.talvidor.enterprise.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.enterprise.networkinterface.enterpriseapi.EnterpriseApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 企业用户点赞模型
 */
class EnterpriseUserThumbModel(
    private var uuid: String? = "",
    private var action: String = "",
    private var targetType: String = "",
    private var existPosition: Boolean? = false, // 是否在股东专区操作
    private val success: (PagedData<Void>) -> Unit,
    private val requestState: (LoadState) -> Unit = {},
    failure: (errCode: Int, msg: String) -> Unit = { _, _ -> },
) : AppRequestModel<EnterpriseApiInterface, Void>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {
        success.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // When existPosition is null no body is sent; otherwise the flag is serialized as a
        // fromShareholder field, so true sends true and the default false still produces a body.
        val body = existPosition?.let {
            val map = hashMapOf(
                Pair("fromShareholder", it),
            )
            JsonUtils.toJson(map).toRequestBody(MediaTypes.JSON)
        }
        mApiService.enterpriseThumbs(action, targetType, uuid ?: "", body)
    }
}

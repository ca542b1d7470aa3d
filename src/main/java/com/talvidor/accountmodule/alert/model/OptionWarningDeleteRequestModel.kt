/*
 * Deletes one or more option alerts in a single request. The caller fills optionIds, and
 * sendNetworkRequest wraps them in a one-key map, serializes it with JsonUtils.toRemoteJson and
 * sends the JSON to deleteOptionWarning.
 */
package com.talvidor.accountmodule.alert.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 删除期权期权预警
 *
 * 支持多选
 */
class OptionWarningDeleteRequestModel(
    private val successCallback: (PagedData<Void>) -> Unit,
    private val requestStateCallback: (requestState: LoadState) -> Unit,
    failure: (errorCode: Int, responseMsg: String) -> Unit = { _, _ -> }
) : AppRequestModel<MultiQuoteGwInterface, Void>(failure, requestStateCallback) {

    // Starts empty and has no setter helper, so assign it before the load starts; an empty list is
    // still sent, because nothing checks for it.
    var optionIds = listOf<String>()

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        // Example: an optionIds list of two ids gives a map whose only key, "optionIds", holds
        // that two-element list.
        val body = hashMapOf<String, Any>().apply {
            put("optionIds", optionIds)
        }
        val json = JsonUtils.toRemoteJson(body)
        val requestBody = json.toRequestBody(MediaTypes.JSON)

        mApiService.deleteOptionWarning(requestBody)
    }
}

/*
 * Fetches recommended circle categories for a keyword, posting it as a JSON body under the txt
 * key. It passes a non-null response to onSuccess and reports load states through requestState.
 */
package com.talvidor.group.search

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class RecommendGroupReqModel(inputKeyWord: String, onSuccess: (List<GroupSearchViewModel.GroupCategory>) -> Unit, requestState: (LoadState) -> Unit) :
    AppRequestModel<GroupApiInterface, List<GroupSearchViewModel.GroupCategory>>(parentRequestState = requestState) {
    private var keyword: String = inputKeyWord
    private val onSuccessCallback = onSuccess
    override fun sendNetworkRequest() {
        val body = JsonUtils.toJson(hashMapOf("txt" to keyword)).toRequestBody(MediaTypes.JSON)
        apiService.querySearchRecommendGroupList(body)
    }

    override fun loadSuccess(prompt: String?) {
        // A null response returns here without calling back.
        onSuccessCallback(response ?: return)
    }
}

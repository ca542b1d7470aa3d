/*
 * Requests groups recommended for a piece of text by posting it as a JSON body under the key
 * "txt", and hands the result to the success callback as paged data with the first-page flag and
 * hasMore.
 */
package com.talvidor.group.post.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class PostRecommendGroupModel(text: String, success: (PagedData<List<GroupBean>>?) -> Unit,
                              failure: (errCode: Int, errMsg: String) -> Unit) :
    AppRequestModel<GroupApiInterface, List<GroupBean>>(failure) {

    /**
     * Mutable and read when each request is built, so a new value applies to the next request.
     */
    var text  = text
    private val successCallback = success
    private var failureCallback = failure

    override fun loadSuccess(prompt: String?) {
        // Any non-empty result keeps paging open; only a null or empty response ends it.
        hasMore = !(response ?: emptyList()).isEmpty()
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        val map =  hashMapOf("txt" to text)
        apiService.queryPostEditRecommendGroupList(
            JsonUtils.toJson(map).toRequestBody(
                MediaTypes.JSON
            ))
    }
}

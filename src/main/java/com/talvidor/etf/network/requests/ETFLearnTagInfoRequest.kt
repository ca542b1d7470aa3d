/*
 * Builds and sends the learn-tag lookup for a list of tag codes, then passes the parsed list back
 * to the caller. The caller sets the codes with setTagCodeList before the request is sent.
 * sendNetworkRequest turns the codes and fixed filter values into a JSON body. loadSuccess passes
 * the base model's parsed response to the success callback, and throws if that response is null.
 */
package com.talvidor.etf.network.requests

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.etf.network.interfaces.ETFIndexUATApiInterface
import com.talvidor.etf.network.pojo.LearnCodeInfo
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class ETFLearnTagInfoRequest(
    successCallBack: (List<LearnCodeInfo>) -> Unit,
    requestState: (state: LoadState) -> Unit,
) : AppRequestModel<ETFIndexUATApiInterface, List<LearnCodeInfo>>(parentRequestState = requestState) {

    private val onSuccess = successCallBack
    private var tagCodeList: List<String>? = null

    fun setTagCodeList(tagCodeList: List<String>?) {
        this.tagCodeList = tagCodeList
    }

    /**
     * raw is ignored; the callback receives the parsed result in response.
     */
    override fun loadSuccess(raw: String?) {
        onSuccess.invoke(response!!)
    }

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, Any>()
        // A null or empty code list skips the API call entirely, so no body is built.
        tagCodeList?.takeIf { it.isNotEmpty() }?.let { list ->
            params["tagCodeList"] = list
            params["type"] = 2
            params["domain"] = true
            params["pageSize"] = 1
            val body = RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(params))
            apiService.getLearnTagInfo(body)
        }
    }
}

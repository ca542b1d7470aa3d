/*
 * Submits a user vote. Callers set the uuid and option orders before the request runs. The result
 * string is stored and passed on to the UI.
 */
package com.talvidor.commonmodule.comment.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 投票数据提交Model
 */
class VoteOptionPostModel : SinglePageModel<SocialApiInterfaceV7, String>() {

    private var uuid: String? = null
    private var optionOrders: List<Int>? = null
    private var response: String? = null

    override fun onDataLoadFinish(code: Int, msg: String?, baseBean: String?) {
        handleVoteResult(code, msg, baseBean as String?)
    }

    fun setUuid(uuid: String?) {
        this.uuid = uuid
    }

    fun setOptionOrders(optionOrders: List<Int>?) {
        this.optionOrders = optionOrders
    }

    override fun sendNetworkRequest() {
        val data = mutableMapOf<String, Any>()
        // A null uuid or option list is left out of the JSON rather than sent as null, so with
        // neither set the body is an empty object.
        uuid?.let { data["uuid"] = it }
        optionOrders?.let { data["optionOrders"] = it }
        val param = JsonUtils.toJson(data).toRequestBody(MediaTypes.JSON)
        mApiService.postUserVote(param)
    }

    protected fun handleVoteResult(i: Int, s: String?, baseBean: String?) {
        this.response = baseBean
        // The last argument is true when no response body came back.
        sendMessageToUI(i, s, null == this.response)
    }

}

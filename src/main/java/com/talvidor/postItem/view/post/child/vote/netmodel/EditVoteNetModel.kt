/*
 * Sends a vote post's edit data to addOrUpdateVotePost as a JSON request body. The result goes to
 * handleResult, which copies a returned uuid back into editData and then notifies the UI. editData
 * must be set before the request runs, since its JSON is built at send time.
 */
package com.talvidor.postItem.view.post.child.vote.netmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.EditVotePostResultData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

/**
 * 编辑投票贴的网络请求
 */
class EditVoteNetModel : SinglePageModel<SocialApiInterfaceV7, Any>() {

    var editData: VotePostEditData? = null

    override fun sendNetworkRequest() {
        val body: RequestBody =
            RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(editData))
        (apiService as SocialApiInterfaceV7).addOrUpdateVotePost(body)
    }

    override fun onDataLoadFinish(responseCode: Int, prompt: String?, data: Any?) {
        handleResult(responseCode, prompt, data as EditVotePostResultData?)
    }

    protected fun handleResult(responseCode: Int, prompt: String?, data: EditVotePostResultData?) {
        data?.let {
            // editData is updated only when responseCode is 1 and the uuid is not blank, so a
            // later send carries that uuid.
            if (responseCode == 1 && !it.uuid.isNullOrBlank()) {
                editData?.uuid = data.uuid
            }
        }
        sendMessageToUI(responseCode, prompt, data == null)
    }
}

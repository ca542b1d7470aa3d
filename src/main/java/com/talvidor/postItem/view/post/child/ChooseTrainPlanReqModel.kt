/*
 * Sends the given plan uuid to the choosePlan endpoint as a JSON body; the response type is Void?
 * and a successful load triggers no further work.
 */
package com.talvidor.postItem.view.post.child

import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class ChooseTrainPlanReqModel(
    uuid: String
) : AppRequestModel<EduApiInterface, Void?>() {
    private val planUuid: String = uuid

    override fun sendNetworkRequest() {
        // The single-entry map serialises to a JSON object such as {"planUuid":"abc"} for uuid
        // "abc".
        val requestParam = mapOf(
            "planUuid" to planUuid
        )
        apiService.choosePlan(
            requestParam.toJson2().toRequestBody(MediaTypes.JSON)
        )
    }

    override fun loadSuccess(prompt: String?) {
    }
}

/*
 * Requests the direction counts for the fixed group "following" and passes the response, which may
 * be null, to the success callback.
 */
package com.talvidor.dynamicmodule.community.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.DirectionCountBean
import com.talvidor.core.framework.baseui.model.AppRequestModel

class SummaryCountV2Model(
    private var success: (result: DirectionCountBean?) -> Unit = {},
    private var failure: (resultCode: Int, message: String) -> Unit = { _, _ -> }) :
    AppRequestModel<SocialApiInterface, DirectionCountBean>(failure) {
    override fun loadSuccess(prompt: String?) {
        // Only the response is forwarded here. The prompt is ignored.
        success(response)
    }

    override fun sendNetworkRequest() {
        val body = HashMap<String, String>()
        body["group"] = "following"
        mApiService.directionCount(body)
    }
}

/*
 * Asks the social API whether the post window is open for this user by sending
 * grayType=postWindow. A non-null response is handed to successCallback.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.PostCreateGrayOpen
import com.talvidor.core.framework.baseui.model.AppRequestModel

class PostCreateCheckModel : AppRequestModel<SocialApiInterfaceV8, PostCreateGrayOpen>() {
    override fun sendNetworkRequest() {
        apiService.getSocialUserGrayCheck(
            mapOf(
                "grayType" to "postWindow",
            )
        )
    }

    /**
     * Called with the response on success. It does nothing until assigned.
     */
    private var successCallback: (PostCreateGrayOpen) -> Unit = {}

    override fun loadSuccess(prompt: String?) {
        // A null response skips the callback, so nothing is reported.
        response?.let(successCallback)
    }
}

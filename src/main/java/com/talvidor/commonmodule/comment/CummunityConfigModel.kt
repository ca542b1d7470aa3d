/*
 * Requests the social config group through commandsConfig and forwards the outcome to the
 * constructor callbacks. On success the response, which may be null, goes to success. On failure
 * the code and prompt go to failure, with a null prompt turned into an empty string.
 */
package com.talvidor.commonmodule.comment

import com.talvidor.commonmodule.config2.SocialConfigGroup
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.core.framework.baseui.model.AppRequestModel

class CummunityConfigModel(
    success: (SocialConfigGroup?) -> Unit,
    failure: (errorCode: Int, msg: String?) -> Unit
) :
    AppRequestModel<SocialApiInterfaceV8, SocialConfigGroup>(failure) {
    private val successCallback = success
    /**
     * The failure callback is also passed to the base class constructor.
     */
    private val failureCallback = failure

        override fun loadSuccess(prompt: String?) {
        successCallback.invoke(response)
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        failureCallback.invoke(responseCode, prompt.orEmpty())
    }

    override fun sendNetworkRequest() {
        apiService.commandsConfig()
    }
}

/*
 * Fetches the language dictionary and passes its language list to successCallback. A missing
 * response or a null langs field gives an empty list, so the callback never receives null.
 * Failures go to the failure lambda given to the base class.
 */
package com.talvidor.dynamicmodule.community.usercenter.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedLang
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedLangDicts
import com.talvidor.core.framework.baseui.model.AppRequestModel

class LangDicModel(
    private val successCallback: (List<FeedLang>) -> Unit = {},
    failure: ((code: Int, msg: String) -> Unit) = { _, _ ->
    }
) : AppRequestModel<SocialApiInterfaceV7, FeedLangDicts>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(response?.langs ?: emptyList())
    }

    // The response is not handled here; loadSuccess reads it later from the base class's response.
    override fun sendNetworkRequest() {
        apiService.langDict()
    }
}

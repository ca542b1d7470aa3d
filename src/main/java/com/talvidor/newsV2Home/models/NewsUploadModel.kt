/*
 * Reports a read news item through the social API. Nothing is sent while newsId is null, and the
 * success callback fires only when a non-null response arrives.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.core.framework.baseui.model.AppRequestModel

class NewsUploadModel(
    var newsId: String? = null,
    private val successCallback: (() -> Unit)? = null,
) : AppRequestModel<SocialApiInterfaceV8, String>() {

    override fun sendNetworkRequest() {
        newsId?.let {
            apiService.newsReadUpload(it)
        }
    }

    override fun loadSuccess(prompt: String?) {
        response?.let {
            successCallback?.invoke()
        }
    }
}

/*
 * Sends a read-upload request for one news id, which updateNewsId can replace before the next
 * send. The optional callback runs once a non-null response arrives.
 */
package com.talvidor.ticker.news.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.core.framework.baseui.model.AppRequestModel

class NewsUploadModel(
    private var newsId: String? = null,
    private val successCallback: (() -> Unit)? = null
) : AppRequestModel<SocialApiInterfaceV8, String>() {

    fun updateNewsId(newsId: String?) {
        this.newsId = newsId
    }

    override fun sendNetworkRequest() {
        // With a null id no request is sent.
        newsId?.let { getApiService().newsReadUpload(it) }
    }

    override fun loadSuccess(msg: String?) {
        response?.let {
            successCallback?.invoke()
        }
    }
}

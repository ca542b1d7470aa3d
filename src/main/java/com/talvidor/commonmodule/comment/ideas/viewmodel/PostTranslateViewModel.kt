/*
 * Requests a translation of one post and stores the result on the shared TranslateData.
 * sendNetworkRequest posts a JSON body built from that object; the base model then calls
 * onDataLoadFinish, which passes the outcome to handleTranslateResult to store the bean and notify
 * the UI.
 */
package com.talvidor.commonmodule.comment.ideas.viewmodel

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TranslateData
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class PostTranslateViewModel(val translateData: TranslateData) : FastjsonSinglePageModel<SocialApiInterfaceV7, PostTranslationBean>() {

    override fun onDataLoadFinish(code: Int, msg: String?, data: PostTranslationBean?) {
        handleTranslateResult(code, msg, data)
    }

    override fun sendNetworkRequest() {
        // A null detectLang is sent as an empty string rather than as null.
        val postBody = mapOf(
            "uuid" to translateData.postId,
            "subjectType" to translateData.subjectType,
            "detectLangs" to translateData.detectLang.orEmpty(),
        )

        (mApiService as SocialApiInterfaceV7)
            .translatePost(JsonUtils.toJson(postBody).toRequestBody(MediaTypes.JSON))
    }

    protected fun handleTranslateResult(code: Int, msg: String?, data: PostTranslationBean?) {
        // Only code 1 with non-null data replaces the stored bean, so a failed call keeps whatever
        // postTranslationBean held before.
        if (code == 1) {
            if (data != null) {
                translateData.postTranslationBean = data
            }
        }
        // The UI is notified on every outcome, and the flag is true whenever no bean came back,
        // even when code is 1.
        sendMessageToUI(code, msg, data == null)
    }
}

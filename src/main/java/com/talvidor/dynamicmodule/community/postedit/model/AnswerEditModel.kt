/*
 * Submits an edit of an existing answer to editAnswer as a JSON body holding the answer uuid,
 * entrance, text, the linked question uuid and detected languages. The request is sent only from
 * inside the LanguageDetector callback, so it goes out after detection returns. On finish, the
 * status goes to the UI through sendMessageToUI; the returned UuidResponse is not kept.
 */
package com.talvidor.dynamicmodule.community.postedit.model

import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UuidResponse
import com.talvidor.commonmodule.utils.language.LanguageDetector
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class AnswerEditModel(
        private val questionUuid: String,
        private val answerUuid: String,
        private val entrance: String,
        private val answer: String
) : SinglePageModel<SocialApiInterfaceV7, UuidResponse>() {

    fun getAnswer(): String = answer

    override fun sendNetworkRequest() {
        // Detection runs on the HTML-stripped text, with null becoming an empty string. The "txt"
        // field still carries the raw answer, markup included.
        LanguageDetector.detectLanguages(PostViewMapper.stripHtml(answer) ?: "") {
            // The callback argument `it` is the detection result. It is sent as "detectLangs".
            apiService.editAnswer(
                    JsonUtils.toJson(
                            mapOf(
                                    "uuid" to this.answerUuid,
                                    "entrance" to this.entrance,
                                    "txt" to getAnswer(),
                                    "linkFaqs" to listOf(this.questionUuid),
                                    "detectLangs" to it,
                            )
                    ).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    override fun onDataLoadFinish(statusCode: Int, errorMsg: String?, data: UuidResponse?) {
        sendMessageToUI(statusCode, errorMsg, isDataEmpty())
    }
}

/*
 * Creates a new question by posting its title, optional detail and detected languages as JSON to
 * createQuestion. Language detection runs first, and the request is sent only from its callback.
 * When the load finishes, the returned uuid is stored so callers can read it through getUuid, and
 * the status is sent to the UI.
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

class QuestionSubmitModel(
        private val title: String,
        private val detail: String?
) : SinglePageModel<SocialApiInterfaceV7, UuidResponse>() {

    private var uuid: String? = null

    fun getTitle(): String = title

    fun getDetail(): String? = detail

    fun getUuid(): String? = uuid

    override fun sendNetworkRequest() {
        // Detection input is the title, a space, then the HTML-stripped detail. For example, a
        // title of "Q" with a null detail gives "Q ".
        LanguageDetector.detectLanguages("$title ${PostViewMapper.stripHtml(detail) ?: ""}") {
            apiService.createQuestion(
                JsonUtils.toJson(
                    mutableMapOf<String, Any?>(
                        "title" to getTitle(),
                    ).apply {
                        // The "txt" key is added only for non-blank detail. A detail of "  "
                        // therefore sends only the title and detectLangs.
                        if (!getDetail().isNullOrBlank()) {
                            set("txt", getDetail())
                        }
                        put("detectLangs", it)
                    }
                ).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    override fun onDataLoadFinish(statusCode: Int, errorMsg: String?, data: UuidResponse?) {
        // The uuid is stored before the UI is notified, so a UI handler reacting to the message
        // can already read it. A failed load sets it back to null.
        this.uuid = data?.uuid
        sendMessageToUI(statusCode, errorMsg, isDataEmpty())
    }
}

/*
 * FAQ detail built on SubjectBean, with nullable parts that are all null until set.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FaqDetailBean() : SubjectBean() {
    var content: FaqContentBean? = null
    var publisher: PublisherBean? = null
    var counter: CounterBean? = null
    var observer: ObserverBean? = null
    var userAnswerVo: UserAnswerBean? = null
    var link: PostDetailBean.PostLinkBean? = null
    var translateData: TranslateData? = null

    /**
     * Gson maps JSON "title" to question and "txt" to description; both may stay null.
     */
    class FaqContentBean @JvmOverloads constructor(
        @SerializedName("title")
        val question: String? = null,
        @SerializedName("txt")
        val description: String? = null
    ) : Serializable

    /**
     * Records whether the user answered, that answer's uuid, and an invite count starting at 0.
     */
    class UserAnswerBean @JvmOverloads constructor(
        var hasAnswer: Boolean = false,
        var answerUuid: String? = null,
        val inviteNums: Long = 0L
    ) : Serializable
}

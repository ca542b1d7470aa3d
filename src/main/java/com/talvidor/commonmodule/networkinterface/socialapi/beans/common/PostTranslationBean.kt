/*
 * Holds a translated post as nested Serializable value types: the post's text, optional link lists
 * and a vote component. Every field is nullable, so readers must handle absent data, and isAnswer
 * is the only hand-written logic.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class PostTranslationBean @JvmOverloads constructor(
    val uuid: String? = null,
    val subjectType: Int? = null,
    val subType: String? = null,
    val content: String? = null,
    val title: String? = null,
    val link: Link? = null,
    val componentVo: ComponentVo? = null,

    ) : Serializable {
    /**
     * Compares with the literal "answer", so a null or differently cased subType gives false.
     */
    fun isAnswer() = subType == "answer"

    data class Link @JvmOverloads constructor(
        val textHypes: List<TextLink>? = null,
        val faqs: List<FaqLink>? = null,
    ) : Serializable {
        data class TextLink @JvmOverloads constructor(
            val uuid: String? = null,
            val title: String? = null,
        ) : Serializable

        data class FaqLink @JvmOverloads constructor(
            val uuid: String? = null,
            val content: FaqContent?,
        ) : Serializable {
            data class FaqContent(
                val title: String? = null,
            ) : Serializable
        }
    }

    data class ComponentVo @JvmOverloads constructor(
        val type: Int? = null,
        val voteVos: List<VoteBean>? = null

    ) : Serializable

    data class VoteBean @JvmOverloads constructor(
        val subject: String? = null,
        val options: List<VoteOption>?,
    ) : Serializable

    data class VoteOption @JvmOverloads constructor(
        val order: Int? = null,
        val title: String? = null,
    ) : Serializable
}

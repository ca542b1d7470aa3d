/*
 * Serializable holder of an FAQ question and answer, by id and text, with every field defaulting
 * to null.
 */
package com.talvidor.commonmodule.navigation

import java.io.Serializable

data class FaqParam @JvmOverloads constructor(
    val faqQuestionUuId: String? = null,
    var faqQuestion: String? = null,
    var faqAnswerUuId: String? = null,
    var faqAnswerContent: String? = null
) : Serializable

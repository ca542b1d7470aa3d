package com.talvidor.commonmodule.feedback.network.model

import java.io.Serializable

/**
 * A new feedback or a reply to one (suggestionId set): the text, its category, the uploaded
 * files and, when the user agrees, the uploaded app and trade logs. suggestionId holds the new
 * feedback's id once it is created.
 */
class FeedBackRequest : Serializable {
    var content: String? = null
    var guideTypeRecordId: String? = null
    var type: String = ""
    var filekeys: List<FeedBackUploadResult>? = null
    var logUrl: String? = null
    var tradeLogUrl: String? = null
    var suggestionId: String? = null
}

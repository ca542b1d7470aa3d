package com.talvidor.commonmodule.feedback.network.model

import java.io.Serializable

/**
 * A feedback category the user picks; its id goes with the feedback as guideTypeRecordId.
 */
class FeedBackCategory : Serializable {
    var id: String? = null
    var name: String? = null
}

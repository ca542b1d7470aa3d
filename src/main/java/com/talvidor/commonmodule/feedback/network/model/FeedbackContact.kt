package com.talvidor.commonmodule.feedback.network.model

import java.io.Serializable

/**
 * A customer service phone line of one broker.
 */
class FeedbackContact : Serializable {
    var brokerName: String? = null
    var phone: String? = null
}

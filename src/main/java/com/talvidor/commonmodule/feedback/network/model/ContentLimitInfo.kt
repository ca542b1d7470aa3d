package com.talvidor.commonmodule.feedback.network.model

import java.io.Serializable

/**
 * The server's limits for a feedback: text length, number of attached files and the size of one
 * file (bytes). The defaults apply until the server's answer arrives.
 */
class ContentLimitInfo : Serializable {
    var contentLimit: Int = 500
    var fileLimit: Int = 5
    var maxUploadSize: Long = 10L * 1024 * 1024
}

package com.talvidor.commonmodule.feedback.network.model

import java.io.Serializable

/**
 * The server's answer to one uploaded feedback file: where the file now lives.
 */
class FeedBackUploadResult : Serializable {
    var url: String? = null
}

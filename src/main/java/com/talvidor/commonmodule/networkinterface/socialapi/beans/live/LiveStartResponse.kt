package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * The room of a live that was just started and the topic its bullets (chat) come on.
 */
class LiveStartResponse : Serializable {
    var sessionId: String? = null
    var bulletTopic: String? = null
}

package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * The room of a live that was just started and the topic its bullets (chat) come on.
 */
class LiveStartResponse : Serializable {
    var sessionId: Int = 0
    var bulletTopic: String = ""

    /**
     * 1 when the live started.
     */
    var result: Int = 0
    var channelName: String = ""
    var liveDesc: String = ""
    var livePoster: String = ""
    var shareUrl: String = ""

    /**
     * Where the screen or camera stream is pushed to.
     */
    var pushStreamUrl: String? = null

    fun pushUrl(): String = pushStreamUrl.orEmpty()
}

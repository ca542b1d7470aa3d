package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import com.talvidor.commonmodule.livemqtt.LiveUserVo
import java.io.Serializable

/**
 * A live stream of the hot rank: its channel, poster, description and page, when it started and
 * whether it is on, its audience and subscribers, and its host (userVo).
 */
class LiveHotRankResponse : Serializable {
    var sessionId: String? = null
    var channelName: String = ""
    var livePoster: String = ""
    var liveDesc: String = ""
    var descUrl: String = ""
    var liveStartTime: Long = 0
    var liveStatus: Int = 0
    var streamStatus: Int = 0
    var audienceCount: Int = 0
    var subscribeCount: Int = 0
    var isSubscribe: Boolean = false
    val userVo: LiveUserVo = LiveUserVo()
}

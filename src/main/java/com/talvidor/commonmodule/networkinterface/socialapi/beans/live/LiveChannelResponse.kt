package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import com.talvidor.commonmodule.livemqtt.LiveUserVo
import java.io.Serializable

/**
 * A host's live channel: its name and description, the room (sessionId) with its stream address and
 * bullet topic, the start and end of the live, its status, and the host.
 */
class LiveChannelResponse : Serializable {
    var sessionId: Int = 0
    var channelName: String = ""
    var liveDesc: String = ""
    var userDesc: String = ""
    var descUrl: String = ""
    var shareUrl: String = ""
    var livePoster: String = ""
    var pullStreamUrl: String = ""
    var bulletTopic: String = ""
    var liveStartTime: Long = 0
    var liveEndTime: Long = 0
    var liveStatus: Int = 0

    /**
     * 1 for a landscape (camera) stream shown fitted; other values fill the player.
     */
    var liveMode: Int = 0
    var userVo: LiveUserVo = LiveUserVo()
    var audienceCount: Int = 0
    var audienceList: List<LiveUserVo> = emptyList()

    /**
     * How long the live ran, in milliseconds (0 before it has ended).
     */
    fun timeInterval(): Long = if (liveEndTime > liveStartTime) liveEndTime - liveStartTime else 0L
}

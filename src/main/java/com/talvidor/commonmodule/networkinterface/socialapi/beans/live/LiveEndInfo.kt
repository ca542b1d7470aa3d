package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import com.talvidor.commonmodule.livemqtt.LiveUserVo
import java.io.Serializable

/**
 * The summary of an ended live: the host (pushUserVo), whether the viewer is the host or follows
 * them, its status, start and duration (milliseconds), and its audience, new followers, points,
 * bullets and likes.
 */
class LiveEndInfo(var pushUserVo: LiveUserVo = LiveUserVo()) : Serializable {
    var isPublisher: Boolean = false
    var isFollow: Boolean = false
    var liveStatus: Int = 0
    var liveStartTime: Long = 0
    var liveDuration: Long = 0
    var liveEndTime: Long = 0
    var audienceCount: Int = 0
    var followingByLive: Int = 0
    var pointCount: Int = 0
    var bulletCount: Int = 0
    var thumbCount: Int = 0

    fun endTime(): Long = if (liveEndTime > 0) liveEndTime else liveStartTime + liveDuration
}

package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import com.talvidor.commonmodule.livemqtt.LiveUserVo
import java.io.Serializable

/**
 * The audience of a live room as pushed over the room's topic: how many watch and the first few
 * viewers.
 */
class LiveAudienceNotify : Serializable {
    var audienceCount: Int = 0
    var audienceList: List<LiveUserVo> = emptyList()
}

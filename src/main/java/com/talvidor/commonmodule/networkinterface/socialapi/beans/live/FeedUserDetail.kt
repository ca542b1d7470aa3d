package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import com.talvidor.commonmodule.livemqtt.LiveUserVo
import java.io.Serializable

/**
 * A user's social profile: the user, their counters, the tabs their page shows, and the viewer's
 * relation to them: me when it is the viewer's own profile, meFollow above 0 when the viewer
 * follows them, meBlack -1 when the viewer blocked them. meBlackTemp holds a block change not yet
 * confirmed by the server.
 */
class FeedUserDetail : Serializable {
    var userVo: LiveUserVo = LiveUserVo()
    var countVo: CountVo = CountVo()
    var tabSets: List<String>? = null
    var me: Boolean = false
    var meFollow: Int = 0
    var meBlack: Int = 0
    /**
     * Codes of the feed languages the user picked (FeedLang.code).
     */
    var langs: List<String> = arrayListOf()

    @Transient
    var meBlackTemp: Int = 0
}

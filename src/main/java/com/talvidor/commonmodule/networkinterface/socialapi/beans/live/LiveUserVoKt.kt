package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import com.talvidor.commonmodule.livemqtt.LiveUserVo

/**
 * A copy of this user as the host (pushing user) of a live, for the live end page.
 */
fun LiveUserVo.mapToPushUserInfo(): LiveUserVo {
    val source = this
    return LiveUserVo().apply {
        userUuid = source.userUuid
        sign = source.sign
        point = source.point
        showDesc = source.showDesc
        showType = source.showType
        liveStatus = source.liveStatus
        nickStatus = source.nickStatus
        nickName = source.nickName
        avatarUrl = source.avatarUrl
        bgImage = source.bgImage
        meFollow = source.meFollow
        userSubType = source.userSubType
    }
}

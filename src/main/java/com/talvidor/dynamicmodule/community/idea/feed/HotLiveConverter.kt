/*
 * Converts a hot-live feed bean into a LiveHotRankResponse for rank-list display. Nullable nested
 * fields fall back to 0, an empty string or false, while the remaining fields are copied as they
 * stand.
 */
package com.talvidor.dynamicmodule.community.idea.feed

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotLiveBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse

/**
 * 热门直播数据转为LiveHotRankResponse
 * */
internal fun HotLiveBean.toLiveHotRank(): LiveHotRankResponse {
    return LiveHotRankResponse().apply {
        audienceCount = (counter?.views ?: 0).toInt()
        channelName = content?.title ?: ""
        livePoster = content?.titleImage?.url ?: ""
        liveDesc = content?.extTxt ?: ""
        liveStartTime = createTime
        // The this@ label is needed because the apply receiver has a property of the same name;
        // without it the response's own value would be assigned to itself.
        liveStatus = this@toLiveHotRank.liveStatus
        descUrl = url ?: ""
        streamStatus = this@toLiveHotRank.streamStatus
        // Subscribed only when the follow flag is exactly 1. A null observer or any other value
        // gives false.
        isSubscribe = observer?.follow == 1
        subscribeCount = (counter?.followers ?: 0).toInt()
        sessionId = this@toLiveHotRank.sessionId

        userVo.avatarUrl = this@toLiveHotRank.publisher?.avatarUrl ?: ""
        userVo.userUuid = this@toLiveHotRank.publisher?.userUuid ?: ""
        userVo.nickName = this@toLiveHotRank.publisher?.nickName ?: ""
    }

}

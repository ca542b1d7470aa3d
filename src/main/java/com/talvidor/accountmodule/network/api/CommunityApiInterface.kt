package com.talvidor.accountmodule.network.api

import com.talvidor.accountmodule.message.notice.NoticeSetData
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import d.b_2
import d.b.a_2
import d.b.f
import d.b.o
import d.b.t
import okhttp3.ac

/**
 * Every endpoint in this interface goes to the host configured for NEW_SOCIALAPI.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
interface CommunityApiInterface {

    /**
     * 获取需要推送的类型
     */
    @f(a = "/api/social/feed/user/message/push/info")
    fun getCommunityNoticeSetting(@t(a = "type") type: Int?): b_2<NoticeSetData>

    /**
     * 保存需要推送的类型
     */
    @o(a = "/api/social/feed/user/message/push/save")
    fun saveCommunityNoticeSetting(@a_2 body: ac): b_2<String>

}

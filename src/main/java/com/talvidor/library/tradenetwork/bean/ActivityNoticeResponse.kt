package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

/*
 * 活动 公告
 */
class ActivityNoticeResponse(
    val data: List<ActivityNotice>
) : Serializable

package com.talvidor.library.tradenetwork.bean

import java.io.Serializable

/*
 * 活动 公告
 */
class ActivityNotice(
    val type: Int?,
    val activityId: Long?,
    val title: String?,
    val content: String?,
    val buttonName: String?,
    val linkUrl: String?
) : Serializable

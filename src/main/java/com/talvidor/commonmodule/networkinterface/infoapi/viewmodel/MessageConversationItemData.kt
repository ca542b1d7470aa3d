/*
 * Holds one message conversation entry; every property is nullable and defaults to null, so
 * callers pass only what they have. viewType and viewStatus are transient fields, which
 * serializers honoring that flag skip.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

import kotlin.jvm.Transient

data class MessageConversationItemData @JvmOverloads constructor(
    val id: Long? = null,
    val type: Int? = null,
    var title: String? = null,
    var url: String? = null,
    val content: String? = null,
    var source: String? = null,
    val createTime: String? = null,
    val messageProtocolUri: String? = null,
    val from: Int? = null,
    val callBackPre: String? = null,
    val vid: String? = null,
    val bizType: Int? = null,
    var actionButton: List<MessageConversationItemActionButtonData>? = null,
    var comment: Int? = null,
    var needComment: Boolean? = null,
    var fromButtonId: String? = null,
    var img: String? = null,
    // 前端自定义的一些字段
    // 3:反馈
    @Transient
    var viewType: Int? = null,
    @Transient
    var viewStatus: Int? = null,
    val data: CommunityMessageExtData? = null
)

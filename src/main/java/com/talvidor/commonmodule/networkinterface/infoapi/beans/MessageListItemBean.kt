/*
 * Data row for one message list entry, read from JSON with Gson; the annotated fields map JSON
 * keys onto renamed properties.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans

import com.google.gson.annotations.SerializedName

data class MessageListItemBean @JvmOverloads constructor(
    val roleAvatar: String?,
    val roleName: String?,
    val roleDesc: String?,
    val msgCreateTime: String?,
    val msgContent: String?,
    val catalog: Int?,//消息一级分类id
    val reject: Int = 0, //0禁用，1不禁用
    @SerializedName("msgUnreadNum")var unReadCount: Int,//未读数量
    @SerializedName("top")val topFlag: Int,//是否使用置顶功能 做点击置顶
    @SerializedName("msgType")val messageType: Int,//消息类型
    @SerializedName("remind")val remindFlag: Int,//是否接收提醒 0 不接收 1接收
    @SerializedName("email")val emailFlag: Int,//是否接收邮件 0 不接收 1接收

    )

package com.talvidor.accountmodule.message.notice

import java.io.Serializable

/**
 * One serializable notification entry with a code, info text and on/off switch. toString labels it
 * CommunityNoticeSetItemData.
 */
data class NoticeSetItemData(
    val code: String?,
    val info: String?,
    var messageSwitch: Boolean?
): Serializable {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("CommunityNoticeSetItemData(").append("code=").append(code).append(", info=")
            .append(info).append(", messageSwitch=").append(messageSwitch).append(")")
        return sb.toString()
    }
}

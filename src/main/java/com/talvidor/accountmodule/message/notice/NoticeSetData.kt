/*
 * Serializable notification-settings group: a type, a push switch and its item entries. toString
 * prints it under the label CommunityNoticeSetData.
 */
package com.talvidor.accountmodule.message.notice

import java.io.Serializable

data class NoticeSetData(
    val type: Int?,
    var pushSwitch: Boolean?,
    val messages: List<NoticeSetItemData>?
): Serializable {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("CommunityNoticeSetData(").append("type=").append(type).append(", pushSwitch=")
            .append(pushSwitch).append(", messages=").append(messages).append(")")
        return sb.toString()
    }
}

/*
 * Mutable serializable group record that presents its nested content, counter and observer objects
 * through the IJoinGroupInfo properties, so callers can read the title, avatar, member count and
 * identity without touching the nested types.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class LinkGroupData(
    var uuid: String = "",
    var createTime: Long = 0,
    var allowPost: Boolean = false,
    var content: GroupContent = GroupContent(),
    var region: Int = 6,
    var observer: GroupObserver = GroupObserver(),
    var counter: GroupCounter = GroupCounter(),
    var groupPolicy: Int = 0,//0没有正在申请中内容
    var groupStatus: Int = 1,//3dealed和1通过，就可以当作审核通过
    var unReadPosts: Int = 0
) : IJoinGroupInfo, Serializable {
    override val groupTitle: String
        get() = content.title
    override val groupUuid: String
        get() = uuid
    /**
     * Falls back to 0 when no joiners count is available.
     */
    override val groupMemberCount: Int
        get() = counter?.joiners?.toInt() ?: 0
    override val groupAvatar: String
        get() = content.titleImage.url
    override val identify: Int?
        get() = observer?.groupIdentity
}

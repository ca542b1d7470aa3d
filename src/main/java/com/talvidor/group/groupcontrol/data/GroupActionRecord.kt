/*
 * Holds one group action record, defaulting to empty strings and id zero; Serializable so it can
 * be passed between components.
 */
package com.talvidor.group.groupcontrol.data

import java.io.Serializable

data class GroupActionRecord(
        var msg: String = "",// 留言备注
        var actionType: String = "",// 操作类型
        var createTime: String = "",// 创建时间
        var groupUuid: String = "",// 组 uuid
        var id: Int = 0,// 操作记录 id
        var title: String = "", // 操作描述
        var updateTime: String = ""// 更新时间
): Serializable {
    /**
     * Prints with the name Record rather than the class name.
     */
    override fun toString(): String {
        return "Record(msg=$msg, actionType=$actionType, createTime=$createTime, groupUuid=$groupUuid, id=$id, title=$title, updateTime=$updateTime)"
    }
}

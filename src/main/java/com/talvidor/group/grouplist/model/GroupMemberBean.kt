/*
 * Holds one group member's profile and status in mostly string-valued fields, each with a default
 * so any can be omitted. It is Serializable, and it satisfies MemberHolder by handing back itself.
 */
package com.talvidor.group.grouplist.model

import com.talvidor.group.actions.MemberHolder
import java.io.Serializable

data class GroupMemberBean(
        var userUuid: String = "",//用户uuid
        var thumbUps: String = "0",//点赞总数
        var identity: String = "3",//用户身份
        var blocked: String = "0",//被禁言
        var createTime: String = "",//入圈时间
        var hostDays: String = "",
        var groupUuid: String = "",//圈子的uuid
        var nickname: String = "",
        var sign: String = "",
        var avatarUrl: String = "",
        var viewType:Int = 0,
        var showType:String="",
        var userSubType: Int = -1
)  : MemberHolder,Serializable  {
    /**
     * Returns this same instance rather than a copy.
     */
    override fun getMemberBean(): GroupMemberBean {
        return this
    }

}

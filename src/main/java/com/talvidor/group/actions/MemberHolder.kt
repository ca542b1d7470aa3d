package com.talvidor.group.actions

import com.talvidor.group.grouplist.model.GroupMemberBean

/**
 * Represents a member holder.
 */
interface MemberHolder {
    /**
     * Supplies the target member whose identity string MemberActions branches on.
     */
    fun getMemberBean(): GroupMemberBean
}

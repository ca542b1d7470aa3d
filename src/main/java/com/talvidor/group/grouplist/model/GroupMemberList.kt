/*
 * Pairs a member count with member rows, defaulting to zero and an empty list.
 */
package com.talvidor.group.grouplist.model

import java.io.Serializable

data class GroupMemberList(
        var total: Int = 0,   //总的成员数
        var rows: List<GroupMemberBean> = ArrayList(),
):Serializable

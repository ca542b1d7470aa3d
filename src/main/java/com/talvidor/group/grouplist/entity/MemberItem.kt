/*
 * Wraps one group member as a non-header list row, exposing its bean through MemberHolder and
 * choosing its reminder text by the member's identity code.
 */
package com.talvidor.group.grouplist.entity

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.grouplist.model.GroupMemberBean

/**
 * 群成员
 */
open class MemberItem(val bean: GroupMemberBean, private var viewType: Int = ListItemBase.ListItemBase_member) :
    ListItemBase(false, viewType) {
    /**
     * Starts expanded unless the two-argument constructor passes false.
     */
    var isExpanded = true

    constructor(data: GroupMemberBean, expanded: Boolean) : this(data) {
        isExpanded = expanded
    }

    override fun getMemberBean(): GroupMemberBean {
        return bean
    }

    override fun remindText(): String {
        // Identity "1" formats hostDays into its string, "2" takes no argument, and any other
        // value, empty included, formats thumbUps instead.
        return when (bean.identity) {
            "1" -> getFormattedString(R.string.Coomunity_Act_Remind_1007, bean.hostDays)
            "2" -> getFormattedString(R.string.Coomunity_Act_Remind_1009)
            else -> getFormattedString(R.string.Community_Operate_User_1001, bean.thumbUps)
        }
    }

    open fun roleTitle(): String {
        return ""
    }
}

/*
 * Member row variant that also supplies a role title and, unlike MemberItem, leaves the reminder
 * empty for identities other than "1" and "2".
 */
package com.talvidor.group.grouplist.entity

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.grouplist.model.GroupMemberBean

/**
 * 角色身份
 */
class MemberRoleItem(dataBean: GroupMemberBean) : MemberItem(dataBean) {
    override fun roleTitle(): String {
        // Only identities "1" and "2" have a title; any other value yields an empty string.
        return when (bean.identity) {
            "1" -> getFormattedString(R.string.Community_Group_Roledfine_1001)
            "2" -> getFormattedString(R.string.Community_Group_Roledfine_1002)
            else -> ""
        }
    }

    override fun remindText(): String {
        return when (bean.identity) {
            "1" -> getFormattedString(R.string.Coomunity_Act_Remind_1007, bean.hostDays)
            "2" -> getFormattedString(R.string.Coomunity_Act_Remind_1009)
            else -> ""
        }
    }
}

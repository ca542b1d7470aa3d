/*
 * Base row for a sectioned member list, carrying the header flag read through SectionEntity and a
 * layout view type.
 */
package com.talvidor.group.grouplist.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.talvidor.group.actions.MemberHolder
import com.talvidor.group.grouplist.model.GroupMemberBean

open class ListItemBase(override val isHeader: Boolean, private var viewType: Int) : SectionEntity, MemberHolder {
    companion object {
        const val ListItemBase_header = 1
        const val ListItemBase_member = 2
    }

    fun getViewType(): Int = viewType

    /**
     * Rows without a member get a new empty bean on each call.
     */
    override fun getMemberBean(): GroupMemberBean {
        return GroupMemberBean()
    }

    open fun remindText(): String {
        return ""
    }
}

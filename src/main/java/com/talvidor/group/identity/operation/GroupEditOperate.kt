/*
 * Defines the group-edit menu entry with a label, id 5 and report tag "Edit". gotoGroupEdit builds
 * the edit screen's launcher from the group's uuid, category and profile and a name-tip item
 * picked by index, then opens that screen.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.actions.NameTipOptions
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.groupcontrol.fragment.GroupInfoEditFragmentLauncher
import java.io.Serializable

/**
 * 圈子编辑
 */
class GroupEditOperate : OperateItem(
    getFormattedString(R.string.Community_Operate_Act_1005), 5, "Edit"
),
    Serializable {
    fun gotoGroupEdit(
        context: Context?,
        groupUuid: String = "",
        groupCategory: GroupCategory,
        nameTipIndex: Int,
        groupProfile: String = ""
    ) {
        val item = NameTipOptions.buildNameTipItem(nameTipIndex)
        val fragmentLauncher = GroupInfoEditFragmentLauncher.newInstance(
            groupUuid,
            groupCategory,
            item,
            groupProfile
        )
        // With a null context the launcher is still built, but nothing is opened and no error is
        // reported.
        context?.let { it.jumpToFragment(null, fragmentLauncher) }
    }
}

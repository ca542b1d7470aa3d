/*
 * Operation item that opens the group black-list screen. It builds GroupBlackListFragment through
 * its launcher from the group uuid and identify value, then jumps to it.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.grouplist.fragment.GroupBlackListFragment
import com.talvidor.group.grouplist.fragment.GroupBlackListFragmentLauncher
import java.io.Serializable

class BlackListMenu : OperateItem(
    getFormattedString(R.string.Community_Operate_Act_1004),
    4, "Blacklist"
), Serializable {
    fun gotoBlackList(context: Context?, groupUuid: String = "", identify: Int) {
        // When context is null the call does nothing and raises no error.
        if (context != null) {
            val fragment: GroupBlackListFragment = GroupBlackListFragmentLauncher.newInstance(groupUuid, identify)
            FragmentJump.jumpToFragment(context, null, fragment)
        }
    }

}

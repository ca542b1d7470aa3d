/*
 * Holds the operate item with id 6 and the tag "Notification". Calling gotoGroupMsgActivity opens
 * the group message fragment for one group through the context's jumpToFragment helper.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.groupcontrol.fragment.GroupMsgFragmentLauncher
import java.io.Serializable

class GroupMessageAction : OperateItem(
    getFormattedString(R.string.Community_Operate_Act_1006), 6, "Notification"
), Serializable {
    fun gotoGroupMsgActivity(context: Context?, groupUuid: String = "") {
        // A null context makes the call a no-op. When groupUuid is omitted, an empty string is
        // passed to the launcher.
        context?.let {
            val launcher = GroupMsgFragmentLauncher.newInstance(groupUuid)
            it.jumpToFragment(null, launcher)
        }
    }
}

/*
 * Maps the caller's group identity id to the list of group-level operation items shown to that
 * caller. Only the id returned by getIdentityId matters, and the builders ignore everything else
 * about the identity.
 */
package com.talvidor.group.actions

import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.operation.BlackListMenu
import com.talvidor.group.identity.operation.GroupEditOperate
import com.talvidor.group.identity.operation.GroupMessageAction
import com.talvidor.group.identity.operation.GroupReportAction
import com.talvidor.group.identity.operation.GroupShareAction
import com.talvidor.group.identity.operation.GroupShieldAction
import com.talvidor.group.identity.operation.OperateItem

/**
 * Builds group-level operation lists based on caller identity.
 */
object IdentityActions {
    fun buildActions(identity: GroupIdentity): ArrayList<OperateItem> {
        // Ids 1 and 2 yield six items, while 3, 4 and any other id yield only share, report and
        // shield. For example, id 2 gives share, report, shield, blacklist, edit and message, in
        // that order.
        return when (identity.getIdentityId()) {
            1 -> buildFullActions()
            2 -> buildAdminMenu()
            3 -> buildLimitedActions()
            4 -> buildBasicActions()
            else -> buildDefaultMenu()
        }
    }

    /**
     * Every call creates a new list and new item instances, so a caller can add to or remove from
     * the result without affecting later calls.
     */
    private fun buildFullActions(): ArrayList<OperateItem> = arrayListOf(
        GroupShareAction(),
        GroupReportAction(),
        GroupShieldAction(),
        BlackListMenu(),
        GroupEditOperate(),
        GroupMessageAction()
    )

    private fun buildAdminMenu(): ArrayList<OperateItem> = arrayListOf(
        GroupShareAction(),
        GroupReportAction(),
        GroupShieldAction(),
        BlackListMenu(),
        GroupEditOperate(),
        GroupMessageAction()
    )

    private fun buildLimitedActions(): ArrayList<OperateItem> = arrayListOf(
        GroupShareAction(),
        GroupReportAction(),
        GroupShieldAction()
    )

    private fun buildBasicActions(): ArrayList<OperateItem> = arrayListOf(
        GroupShareAction(),
        GroupReportAction(),
        GroupShieldAction()
    )

    private fun buildDefaultMenu(): ArrayList<OperateItem> = arrayListOf(
        GroupShareAction(),
        GroupReportAction(),
        GroupShieldAction()
    )
}

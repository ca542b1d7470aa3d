/*
 * Builds the operation items offered for one target member from two inputs: the caller's identity
 * id and the target's identity string in its member bean. Every list starts with report and shield
 * items. Callers with id 1 or 2 may also get admin, remove and blacklist items, depending on the
 * target.
 */
package com.talvidor.group.actions

import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.operation.AdminMember
import com.talvidor.group.identity.operation.BlackListMember
import com.talvidor.group.identity.operation.MemberOperate
import com.talvidor.group.identity.operation.MemberRemoveAction
import com.talvidor.group.identity.operation.MemberShieldAction
import com.talvidor.group.identity.operation.ReportMemberOperate

/**
 * Builds member operation lists based on caller identity and target member.
 */
object MemberActions {
    fun buildActions(identity: GroupIdentity, member: MemberHolder): ArrayList<MemberOperate> {
        // Only caller ids 1 and 2 reach the branching builders; any other id gets the two baseline
        // items whatever the target is.
        return when (identity.getIdentityId()) {
            1 -> buildAdminActions(identity, member)
            2 -> buildManagerActions(identity, member)
            else -> buildDefaultActions(member)
        }
    }

    private fun buildAdminActions(identity: GroupIdentity, member: MemberHolder): ArrayList<MemberOperate> {
        val actions = ArrayList<MemberOperate>()
        actions.add(ReportMemberOperate(member))
        actions.add(MemberShieldAction(member))
        // Target identity "1" adds nothing more. "2" passes true to AdminMember and any other
        // value passes false, and each is followed by remove and blacklist items, which also
        // receive the caller's identity.
        when (member.getMemberBean().identity) {
            "1" -> Unit
            "2" -> {
                actions.add(AdminMember(true, member))
                actions.add(MemberRemoveAction(member, identity))
                actions.add(BlackListMember(member, identity))
            }
            else -> {
                actions.add(AdminMember(false, member))
                actions.add(MemberRemoveAction(member, identity))
                actions.add(BlackListMember(member, identity))
            }
        }
        return actions
    }

    private fun buildManagerActions(identity: GroupIdentity, member: MemberHolder): ArrayList<MemberOperate> {
        val actions = ArrayList<MemberOperate>()
        actions.add(ReportMemberOperate(member))
        actions.add(MemberShieldAction(member))
        // Targets "1" and "2" get only the baseline pair. For example, caller id 2 with target "3"
        // ends with four items: report, shield, remove and blacklist.
        when (member.getMemberBean().identity) {
            "1" -> Unit
            "2" -> Unit
            else -> {
                actions.add(MemberRemoveAction(member, identity))
                actions.add(BlackListMember(member, identity))
            }
        }
        return actions
    }

    private fun buildDefaultActions(member: MemberHolder): ArrayList<MemberOperate> = arrayListOf(
        ReportMemberOperate(member),
        MemberShieldAction(member)
    )
}

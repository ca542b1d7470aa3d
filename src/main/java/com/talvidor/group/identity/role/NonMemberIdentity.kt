/*
 * Role with identity id -1, which is also the default identity in BlackListMember. It switches
 * isAllowJoin on, against the base default. Every other answer is false, including
 * postReplyAndComment, which it turns off from the base default.
 */
package com.talvidor.group.identity.role

import com.talvidor.group.identity.base.GroupIdentity
import java.io.Serializable

class NonMemberIdentity : GroupIdentity(), Serializable {
    override fun isAllowBeRemove() = false

    override fun isAllowPulledBlack(identity: GroupIdentity): Boolean {
        return false
    }

    override fun isAllowExitGroup() = false

    override fun isAllowEditGroupInfo() = false

    override fun isAllowJoin() = true

    override fun hasGroupBlackMember() = false

    override fun relieveGroupBlack(): Boolean {
        return false
    }

    override fun removeMember(): Boolean {
        return false
    }

    override fun removeAppointMember(identity: GroupIdentity): Boolean {
        return false
    }

    override fun postReplyAndComment() = false

    override fun allowShowBlackList() = false
    override fun postRefining() = false
    override fun appointAndRemoveAdmin() = false
    override fun getIdentityId() = -1
}

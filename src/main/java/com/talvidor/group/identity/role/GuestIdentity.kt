/*
 * Role with identity id 4 that answers false to nearly every permission question, including
 * postReplyAndComment, which it turns off from the base default.
 */
package com.talvidor.group.identity.role

import com.talvidor.group.identity.base.GroupIdentity
import java.io.Serializable

class GuestIdentity : GroupIdentity(), Serializable {
    override fun isAllowBeRemove() = true

    override fun isAllowPulledBlack(identity: GroupIdentity): Boolean {
        // Returns true whatever role is passed in, unlike removeAppointMember, which always
        // returns false.
        return true
    }

    override fun isAllowExitGroup() = false

    override fun isAllowEditGroupInfo() = false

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
    override fun getIdentityId() = 4

}

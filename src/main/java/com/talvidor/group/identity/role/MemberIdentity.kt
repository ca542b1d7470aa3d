/*
 * Role with identity id 3 that may exit the group and use postRefining. It keeps the base
 * defaults, so replies and comments are allowed and joining is not. Every management action is
 * refused, and both checks against another role return false whatever the argument.
 */
package com.talvidor.group.identity.role

import com.talvidor.group.identity.base.GroupIdentity
import java.io.Serializable

class MemberIdentity : GroupIdentity(), Serializable {
    override fun isAllowBeRemove() = false

    override fun isAllowPulledBlack(identity: GroupIdentity): Boolean {
        return false
    }

    override fun isAllowExitGroup() = true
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

    override fun allowShowBlackList() = false
    override fun postRefining() = true
    override fun appointAndRemoveAdmin() = false
    override fun getIdentityId() = 3

}

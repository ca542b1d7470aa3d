/*
 * Role with identity id 1. It holds every management right in the base class, but it cannot be
 * removed, cannot be black-listed and cannot exit the group.
 */
package com.talvidor.group.identity.role

import com.talvidor.group.identity.base.GroupIdentity
import java.io.Serializable

class OwnerIdentity : GroupIdentity(), Serializable {
    override fun isAllowBeRemove() = false

    override fun isAllowPulledBlack(identity: GroupIdentity): Boolean {
        return false
    }

    override fun isAllowExitGroup() = false
    override fun isAllowEditGroupInfo() = true
    override fun hasGroupBlackMember() = true
    override fun relieveGroupBlack(): Boolean {
        return true
    }

    override fun removeMember(): Boolean {
        return true
    }

    override fun removeAppointMember(identity: GroupIdentity): Boolean {
        // Only another id-1 role is excluded, so admins (id 2) and members (id 3) both give true.
        return identity.getIdentityId() != 1
    }

    override fun allowShowBlackList() = true
    override fun postRefining() = true
    override fun appointAndRemoveAdmin() = true

    override fun getIdentityId() = 1

}

/*
 * Role with identity id 2. Its permissions are fixed except for two checks against another role's
 * id, and it cannot appoint or remove admins.
 */
package com.talvidor.group.identity.role

import com.talvidor.group.identity.base.GroupIdentity
import java.io.Serializable

class AdminIdentity : GroupIdentity(), Serializable {
    override fun isAllowBeRemove() = true
    override fun isAllowPulledBlack(identity: GroupIdentity): Boolean {
        // True only when the other role's id is 1, which is the id OwnerIdentity returns.
        return identity.getIdentityId() == 1
    }

    override fun isAllowExitGroup() = true
    override fun isAllowEditGroupInfo() = true
    override fun hasGroupBlackMember() = true
    override fun relieveGroupBlack(): Boolean {
        return true
    }

    override fun removeMember(): Boolean {
        return true
    }

    override fun removeAppointMember(identity: GroupIdentity): Boolean {
        // False for ids 1 and 2, so another admin is refused. A MemberIdentity (id 3) gives true.
        return identity.getIdentityId() != 1 && identity.getIdentityId() != 2
    }

    override fun allowShowBlackList() = true
    override fun postRefining() = true
    override fun appointAndRemoveAdmin() = false
    override fun getIdentityId() = 2

}

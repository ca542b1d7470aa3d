/*
 * Turns a nullable numeric caller id into a GroupIdentity role object, which the post action
 * builders then query through getIdentityId.
 */
package com.talvidor.group.actions

import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.AdminIdentity
import com.talvidor.group.identity.role.GuestIdentity
import com.talvidor.group.identity.role.MemberIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import com.talvidor.group.identity.role.OwnerIdentity

/**
 * Creates identity objects by caller ID.
 */
object IdentityFactory {
    fun createIdentity(integer: Int?): GroupIdentity {
        // A null id, or any value outside 1 to 4 such as 0 or 7, falls through to
        // NonMemberIdentity.
        return when (integer) {
            1 -> OwnerIdentity()
            2 -> AdminIdentity()
            3 -> MemberIdentity()
            4 -> GuestIdentity()
            else -> NonMemberIdentity()
        }
    }
}

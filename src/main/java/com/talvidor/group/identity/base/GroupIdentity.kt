/*
 * Defines the permission questions a group role must answer, each as a Boolean with either no
 * argument or another role to compare against. Role subclasses return constants or test the other
 * role's getIdentityId. Instances are Serializable, along with their two mutable fields.
 */
package com.talvidor.group.identity.base

import java.io.Serializable

abstract class GroupIdentity : Serializable {
    abstract fun isAllowBeRemove(): Boolean

    abstract fun isAllowPulledBlack(identity: GroupIdentity): Boolean

    abstract fun isAllowExitGroup(): Boolean

    abstract fun isAllowEditGroupInfo(): Boolean

    abstract fun hasGroupBlackMember(): Boolean

    abstract fun relieveGroupBlack(): Boolean

    abstract fun removeMember(): Boolean

    abstract fun removeAppointMember(identity: GroupIdentity): Boolean

    abstract fun allowShowBlackList(): Boolean

    abstract fun postRefining(): Boolean

    abstract fun appointAndRemoveAdmin(): Boolean

    abstract fun getIdentityId(): Int

    open fun isAllowJoin(): Boolean = false

    open fun postReplyAndComment(): Boolean = true

    /**
     * Returns whatever isAllowCreate holds at call time, which is false unless it has been set on
     * this instance.
     */
    fun isAllowToCreateGroup(): Boolean = isAllowCreate


    open var isAllowCreate = false

    open var userUuid = ""
}

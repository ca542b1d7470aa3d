/*
 * Holds an account's approval record, with every field nullable and defaulting to null so a
 * partial payload still builds. The methods turn the raw status strings into booleans and a
 * display name.
 */
package com.talvidor.library.tradenetwork.bean

import com.talvidor.core.ktx.cast.orFalse
import java.io.Serializable

class AccountApprovalInfo(
    val id: String? = null,
    val status: String? = null,
    val approvalTime: String? = null,//审批完成时间
    val lastName: String? = null,
    val firstName: String? = null,
    val email: String? = null,
    private val isFrozen: Boolean? = null,
    private val unFrozenStatus: String? = null,
) : Serializable {

    /**
     * 是否绑定账户
     */
    fun isBind(): Boolean {
        return "APPROVED" == status
    }

    fun fullName(): String? {
        // Null whenever firstName is null, even if lastName is set; otherwise the two names are
        // joined by one space.
        return if (firstName != null) "$firstName $lastName" else null
    }

    fun isFrozen(): Boolean {
        return isFrozen.orFalse()
    }

    /**
     * 账户解冻申请中
     */
    fun isUnfrozenApply(): Boolean {
        return "PENDING" == unFrozenStatus
    }

    /**
     * 解冻账户申请状态
     */
    fun unfreezeStatus(): String? {
        return unFrozenStatus
    }


}

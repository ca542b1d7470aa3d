package com.talvidor.group.identity.operation

import com.talvidor.group.actions.MemberHolder
import java.io.Serializable

/**
 * 操作项
 */
open class MemberOperate(
    var operateName: String = "",
    var id: Int = -1,
    var member: MemberHolder,
) : OperateItemBase(operateName), Serializable

package com.talvidor.group.identity.operation

import java.io.Serializable

/**
 * Common base of the operation rows built from a post (GroupOperateItem) or a member
 * (MemberOperate); each row keeps its own name.
 */
open class OperateItemBase(operateName: String = "") : Serializable

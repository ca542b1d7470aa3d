/*
 * Serializable base holding an operation's label, numeric id and report tag.
 */
package com.talvidor.group.identity.operation

import java.io.Serializable

open class OperateItem(
    var operateName: String = "",
    var id: Int = -1,
    var report: String = ""
) : Serializable {}

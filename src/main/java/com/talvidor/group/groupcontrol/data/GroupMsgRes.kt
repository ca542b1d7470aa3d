/*
 * Holds a total count and list of action records, defaulting empty.
 */
package com.talvidor.group.groupcontrol.data

import java.io.Serializable

data class GroupMsgRes @JvmOverloads constructor(
        var total: Int = 0,
        var rows: MutableList<GroupActionRecord> = mutableListOf()
): Serializable

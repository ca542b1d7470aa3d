/*
 * Pairs a count with a list of group beans, defaulting to zero and empty.
 */
package com.talvidor.group.grouplist.model

import com.talvidor.group.bean.GroupBean
import java.io.Serializable

data class OwnGroup(
        var count: Int = 0,
        var subjects: List<GroupBean> = ArrayList())  : Serializable

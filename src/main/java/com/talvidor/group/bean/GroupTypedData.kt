/*
 * Serializable pair of a string type, empty by default, and an optional group bean.
 */
package com.talvidor.group.bean

import java.io.Serializable

class GroupTypedData(
    var type: String = "",
    var group: GroupBean? = null
) : Serializable {

}

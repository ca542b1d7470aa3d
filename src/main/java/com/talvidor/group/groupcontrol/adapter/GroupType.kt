/*
 * A serializable option with @JvmOverloads defaults: type "", desc "", policy 1.
 */
package com.talvidor.group.groupcontrol.adapter

import java.io.Serializable

data class GroupType @JvmOverloads constructor(var type: String = "", var desc: String = "", var policy: Int = 1) : Serializable{
}

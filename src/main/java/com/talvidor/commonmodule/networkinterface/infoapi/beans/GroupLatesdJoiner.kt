/*
 * Serializable holder of a joiner's user id and avatar, exposed through GroupAvatarSource.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans

import com.talvidor.commonmodule.globalsearch.model2.GroupAvatarSource
import java.io.Serializable

data class GroupLatesdJoiner @JvmOverloads constructor(
    var userId:String = "",
    var userAvator:String = ""
) : GroupAvatarSource, Serializable {
    /**
     * Returns the stored avatar unchanged, which is empty by default.
     */
    override fun getGroupAvatarUrl(): String {
        return userAvator
    }
}

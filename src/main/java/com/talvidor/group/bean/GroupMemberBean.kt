/*
 * Lets a LinkUserBean serve as a GroupAvatarSource.
 */
package com.talvidor.group.bean

import com.talvidor.commonmodule.globalsearch.model2.GroupAvatarSource
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean
import java.io.Serializable

class GroupMemberBean : LinkUserBean(), GroupAvatarSource, Serializable {
    /**
     * A null avatarUrl is returned as an empty string, so this never returns null.
     */
    override fun getGroupAvatarUrl():String{
        return avatarUrl?:""
    }
}

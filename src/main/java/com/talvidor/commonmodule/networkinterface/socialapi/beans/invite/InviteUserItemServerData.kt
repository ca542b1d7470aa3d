/*
 * Wraps one invitable user: LinkUserBean's user fields plus invited and joined flags, and a jump
 * to that user's detail page.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.invite

import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean
import com.talvidor.core.framework.jump.JumpRouter
import java.io.Serializable

data class InviteUserItemServerData @JvmOverloads constructor(var invited: Boolean = false,
                                    var joined: Boolean = false
) : LinkUserBean(), Serializable {

    /**
     * Builds the detail URL from inherited fields, turning userSubType into a string, and routes
     * it through JumpRouter with this view's context.
     */
    fun doJumpUserDetailPage(itemView: View) {
        JumpRouter.jump(
            itemView, itemView.context,
            ActionCollection.userDetailUrl(userUuid, nickName, avatarUrl, showType, userSubType.toString(), showDesc)
        )
    }
}

/*
 * List item holding one invite user's server data and answerType; its view type 119 matches
 * InviteUserViewHolder.
 */
package com.talvidor.commonmodule.invite.viewmodel

import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.InviteUserItemServerData
import com.talvidor.core.framework.baseui.model.ListItem

class InviteRecommendUserViewModel : ListItem() {

    init {
        viewType = 119
    }

    var userDataServerData: InviteUserItemServerData? = null

    var answerType: Int? = null
}

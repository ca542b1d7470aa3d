package com.talvidor.commonmodule.networkinterface.socialapi.beans.invite

import java.io.Serializable

/**
 * One page of the users already invited to answer, and how many were invited in all.
 */
data class AlreadyInvitedListServerData(
    var alreadyInvitedList: List<InviteUserItemServerData?>? = null,
    var alreadyInvitedNum: Int? = 0
) : Serializable

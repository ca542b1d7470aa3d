package com.talvidor.commonmodule.networkinterface.socialapi.beans.invite

import java.io.Serializable

/**
 * One page of the users already invited to answer.
 */
data class AlreadyInvitedListServerData(
    var alreadyInvitedList: List<InviteUserItemServerData?>? = null
) : Serializable

package com.talvidor.commonmodule.invite

import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.InviteUserItemServerData

/**
 * Told when the user taps invite on a row of the invite list.
 */
interface InviteUserActionListener {
    fun onInviteUser(position: Int, user: InviteUserItemServerData)
}

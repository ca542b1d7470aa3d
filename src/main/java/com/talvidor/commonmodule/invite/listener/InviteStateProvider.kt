package com.talvidor.commonmodule.invite.listener

/**
 * Two separate checks: whether inviting is on, and whether invitable; and the call once an invite
 * went through.
 */
interface InviteStateProvider {
    fun isInviteEnabled(): Boolean
    fun isInvitable(): Boolean
    fun onInviteFinished()
}

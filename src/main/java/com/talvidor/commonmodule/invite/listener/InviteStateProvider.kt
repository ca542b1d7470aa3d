package com.talvidor.commonmodule.invite.listener

/**
 * Two separate checks: whether inviting is on, and whether invitable.
 */
interface InviteStateProvider {
    fun isInviteEnabled(): Boolean
    fun isInvitable(): Boolean
}

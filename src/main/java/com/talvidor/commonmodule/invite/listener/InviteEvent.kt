package com.talvidor.commonmodule.invite.listener

/**
 * Posted on the EventBus when users have been invited to the post or group [uuid]; [fromPage]
 * names the page that invited, which skips its own event.
 */
data class InviteEvent(val uuid: String?, val fromPage: String?)

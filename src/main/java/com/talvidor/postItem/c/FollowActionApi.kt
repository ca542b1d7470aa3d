package com.talvidor.postItem.c

/**
 * Sends a post's thumb up (followUser) or thumb down (unfollowUser) for a thumb view that hands
 * the request to its host; the callback gets whether it went through and the server's message.
 */
interface FollowActionApi {
    fun followUser(tickerId: String?, assistsId: String?, callback: (Boolean, String) -> Unit)

    fun unfollowUser(tickerId: String?, assistsId: String?, callback: (Boolean, String) -> Unit)
}

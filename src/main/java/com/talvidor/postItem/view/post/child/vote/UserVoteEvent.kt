/*
 * Event pairing an optional view hash code with optional vote post data.
 */
package com.talvidor.postItem.view.post.child.vote

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData

data class UserVoteEvent(
    val viewHashCode: Int? = null,
    val votePostServerData: VotePostServerData? = null,
)

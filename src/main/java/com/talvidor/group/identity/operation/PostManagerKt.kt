package com.talvidor.group.identity.operation

import com.talvidor.group.groupcontrol.models.PostManagerModel

/**
 * Builds a PostManagerModel and starts it with refresh(); a missing id is sent as "".
 */
fun refreshPosts(
    groupUuid: String?,
    postId: String?, action: Int,
    action1Listener: ((Int) -> Unit),
    errorListener: ((Int, String) -> Unit))
{
    PostManagerModel(groupUuid.orEmpty(), postId.orEmpty(), action, action1Listener, errorListener).refresh()
}

package com.talvidor.group.identity.operation

import com.talvidor.group.groupcontrol.models.PostManagerModel

/**
 * Private to this file; builds a PostManagerModel and starts it with refresh().
 */
private fun requestPostRefresh(
    groupUuid: String?,
    postId: String?, action: Int,
    action1Listener: ((Int) -> Unit),
    errorListener: ((Int, String?) -> Unit))
{
    PostManagerModel(groupUuid,postId, action, action1Listener, errorListener).refresh()
}

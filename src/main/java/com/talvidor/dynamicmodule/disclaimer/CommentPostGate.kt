/*
 * Runs a comment action only after checking the first linked group's posting flag, sending the
 * user through the group join flow first when posting is not allowed.
 */
package com.talvidor.dynamicmodule.disclaimer

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.service.IdeasNavigationService
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkGroupData
import com.talvidor.core.ktx.app.service.getService

/**
 * Helper control commenting permissions
 */
class CommentPostGate {

    /**
     * Calls [callComment] right away if the first group allows posting; otherwise opens the group
     * and calls it once that flow returns.
     */
    fun postIfAllowed(context: Context, groups: List<LinkGroupData>?, callComment: () -> Unit) {
        // Check permission
        var allowed = true
        // Only the first group is checked; a null or empty list lets the comment run immediately.
        if (!groups.isNullOrEmpty()) {
            groups.firstOrNull()?.apply {
                if (!allowPost) {
                    allowed = false
                    // If the service lookup gives null, nothing opens and callComment is never
                    // run.
                    getService(IdeasNavigationService::class.java)?.joinGroup(
                        context,
                        groupUuid,
                        groupTitle,
                        groupAvatar,
                        groupMemberCount,
                        true,
                        identify,
                        true
                    ) { result ->
                        if (result) {
                            // Marking the group object itself lets later calls with the same list
                            // skip the join flow.
                            allowPost = true
                            observer.groupIdentity = 3
                        }
                        callComment()
                    }
                }
            }
        }

        if (allowed) {
            callComment()
        }
    }
}
